/*
 * Shows one reply to a question as a list header, with that reply's own replies paged below it,
 * and lets the user answer either the shown reply or one of the replies under it, with text,
 * smileys and at most one picture. The id to load comes from a serialized replyInfo extra or from
 * the "id" query parameter of a "uri" extra. loadReplies asks the server for 20 items per page,
 * and handleReplyResponse merges each page into replyList, refilling the header when page 1
 * arrives. replyTargetIndex, set by the reply button or a row tap, picks the endpoint and id that
 * sendReply posts. Camera and album pictures come back through onActivityResult into picPath, and
 * finish hands the latest replyInfo back to the caller.
 */
package com.talroza.wireless.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.alibaba.fastjson.JSON;
import com.talroza.huanxin.ExpandGridView;
import com.talroza.huanxin.ExpressionAdapter;
import com.talroza.huanxin.ExpressionPagerAdapter;
import com.talroza.huanxin.SmileUtils;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.BlackboardReplyAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ImageItem;
import com.talroza.wireless.beans.VideoReplyInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.BtnAcceptClickListener;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.utils.ViewUtil;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问详情
 */
public class QuestionReplyDetailActivity extends BaseActivity implements OnLoadMoreListener,
OnRefreshListener
{

    private View headerView;

    private View picsLayout;

    private TextView timeView;

    private TextView contentView;

    private ImageView avatarView;

    private ImageView teacherBadgeView;

    private TextView aliasView;

    private Button acceptBtn;

    /**
     * When true, the host-post tag in the title bar is shown once page 1 arrives; tapping that tag
     * opens the post holding this question.
     */
    private boolean showPostBtn;

    private List<String> expressionNames;

    LinearLayout expressionPanel;

    private InputMethodManager manager;

    /**
     * Built once on first use by showPicDialog and reused for every later show.
     */
    private Dialog picDialog;

    /**
     * Target file handed to the camera; it is lost if the activity is recreated, in which case
     * onActivityResult rebuilds it from lastPicPath.
     */
    private File photoFile;

    private ViewPager expressionPager;

    /**
     * Sent as "id" when paging and as "replyid" when answering the shown reply directly; stays
     * null if neither extra supplies it.
     */
    private String questionId;

    /**
     * The reply shown in the header; replaced by the server copy whenever page 1 arrives, and
     * returned to the caller by finish.
     */
    VideoReplyInfo replyInfo;

    /**
     * Replies under the header in load order; list position p maps to index p - 2 here, as used by
     * onItemClick and sendReply.
     */
    List<VideoReplyInfo> replyList = new ArrayList<VideoReplyInfo>();

    RefreshListView replyListView;

    BlackboardReplyAdapter replyAdapter;

    ImageButton expressionToggleBtn;

    ImageButton keyboardToggleBtn;

    ImageView picPreview;

    EditText inputEdit;

    TextView countView;

    TextView emptyView;

    private TextView hostTagView;

    /**
     * 发送的图片路径
     */
    String picPath = null;

    /**
     * Paths of the re-encoded upload copies made by sendReply; a new list is created for each send
     * that carries a picture.
     */
    ArrayList<String> tempPicPaths;

    /**
     * True only when the activity was recreated from saved state and no new photo has been started
     * since; it tells onActivityResult to use lastPicPath instead of photoFile.
     */
    private boolean isRestoring = false;

    /**
     * Camera target path that takePhoto stores under "last_load_pic"; read back in onCreate when
     * restoring.
     */
    private String lastPicPath = null;

    /**
     * 回复的目标：-1表示直接回复该提问，如果不为-1，则表示回复的replyList的index元素
     */
    int replyTargetIndex = -1;

    /**
     * Found when the dialog is first built; showPicDialog sets its visibility from picPath on each
     * show.
     */
    Button deletePicBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blackboard_reply_detail);
        ThemeManager.getInstance().apply(this);
        // A saved state means this instance was recreated, so the in-memory photoFile is gone and
        // the pending camera path is read back from preferences.
        if (savedInstanceState != null)
        {
            isRestoring = true;
            lastPicPath = PreferenceUtils.getPrefString(this, "last_load_pic", null);
        }
        manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        replyInfo = (VideoReplyInfo) getIntent().getSerializableExtra("replyInfo");
        // With a replyInfo extra the header can be filled at once; with only a uri, it is filled
        // when page 1 arrives.
        if (replyInfo != null)
            questionId = replyInfo.getId() + "";
        else
        {
            String uri = getIntent().getStringExtra("uri");
            if (!StringUtils.isEmpty(uri))
            {
                Uri q = Uri.parse(uri);
                // The uri's "id" query parameter becomes questionId; a uri without one leaves
                // questionId null.
                questionId = q.getQueryParameter("id");
            }
        }
        showPostBtn = getIntent().getBooleanExtra("isShowPostBtn", false);
        initView();
        // Runs after initView because the response handler writes into the list, adapter and
        // header views that initView creates.
        loadReplies();
    }

    @Override
    public void onRefresh()
    {
        if (!TDevice.hasInternet())
        {
            replyListView.onRefreshComplete();
            showToast(R.string.tip_network_error);
        } else
        {
            // Reset to 0 because loadReplies increments before sending, so this request asks for
            // page 1, which makes handleReplyResponse clear the list and refill the header.
            pageid = 0;
            loadReplies();
        }

    }

    @Override
    public void onLoadMore()
    {
        if (!TDevice.hasInternet())
        {
            replyListView.onLoadMoreComplete();
            showToast(R.string.tip_network_error);
        } else
        {
            // Paging stops once the loaded count equals the reply count carried by replyInfo; for
            // example, 40 loaded of 40 shows the load-over message instead of sending another
            // request.
            if (replyList.size() == replyInfo.getCountReply())// 如果当前已有的数量
            {
                showToast(R.string.load_over_message);
                replyListView.onLoadMoreComplete();
            } else
                loadReplies();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // Camera result: the picture was written to the file passed as EXTRA_OUTPUT, so
                // nothing is read from the returned intent.
                case 4353:
                    // After recreation photoFile is null, so the path that takePhoto stored in
                    // preferences is used instead.
                    if(!StringUtils.isEmpty(lastPicPath) && isRestoring)
                    {
                        photoFile = new File(lastPicPath);
                    }
                    if (photoFile != null)
                    {
                        picPath = photoFile.getAbsolutePath();
                        // If decoding fails, only the preview is left unchanged; picPath already
                        // points at the new file, so the picture is still sent.
                        try {
                            Bitmap bitmap = decodeFileWithSizeLimite(100, picPath);
                            picPreview.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                // Album result from AlbumActivity: only the first ImageItem in "img_list" is used,
                // since a reply carries a single picture.
                case 4354:
                    if (data != null)
                    {
                        List<ImageItem> items = (List<ImageItem>) data.getSerializableExtra("img_list");
                        if (items != null && items.size() > 0)
                        {
                            picPath = items.get(0).getSourcePath();
                            Bitmap bitmap = decodeFileWithSizeLimite(100, picPath);
                            picPreview.setImageBitmap(bitmap);
                        }

                    }
                    break;

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back first closes an open smiley panel and restores the smiley toggle, consuming the
            // key so the screen stays open.
            if (expressionPanel.getVisibility() == View.VISIBLE)
            {
                expressionPanel.setVisibility(View.GONE);
                keyboardToggleBtn.setVisibility(View.GONE);
                expressionToggleBtn.setVisibility(View.VISIBLE);
                return true;
            }
            // finish is overridden to return replyInfo with result code 11.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initView()
    {
        TextView title = (TextView) getViewById(R.id.tv_title);
        // Hidden until page 1 arrives; handleReplyResponse shows it only when showPostBtn is set.
        hostTagView = (TextView) getViewById(R.id.iv_rightimg, true);
        hostTagView.setVisibility(View.GONE);
        hostTagView.setText("主贴");
        title.setText("评论详情");

        replyListView = (RefreshListView) getViewById(R.id.lv_list);
        // Both auto load-more and pull-to-refresh call back into this activity, which drives
        // loadReplies.
        replyListView.setAutoLoadMore(true);
        replyListView.setOnRefreshListener(this);
        replyListView.setOnLoadListener(this);
        replyListView.setOnItemClickListener(this);
        replyListView.setDividerHeight(0);

        getViewById(R.id.ll_bottom_comment).setVisibility(View.VISIBLE);
        // 初始化header
        headerView = View.inflate(this, R.layout.blackboard_detail_header, null);
        ThemeManager.getInstance().addSkinViews(headerView);
        picsLayout = ViewHolder.get(headerView, R.id.ll_pics);
        timeView = ViewHolder.get(headerView, R.id.tv_time);
        contentView = ViewHolder.get(headerView, R.id.tv_content);
        avatarView = ViewHolder.get(headerView, R.id.iv_avatar);
        teacherBadgeView = ViewHolder.get(headerView, R.id.iv_teacherbadge);
        aliasView = ViewHolder.get(headerView, R.id.tv_nikename);
        acceptBtn = ViewHolder.get(headerView, R.id.bt_accept);
        countView = ViewHolder.get(headerView, R.id.tv_comment_title);
        avatarView.setOnClickListener(this);
        // This listener captures replyInfo as it is now, which is null when the screen was opened
        // by uri; fillHeader attaches a fresh listener whenever the button becomes usable.
        acceptBtn.setOnClickListener(new BtnAcceptClickListener(this, replyInfo, null, null));
        View replyBtn = ViewHolder.get(headerView, R.id.tv_reply);
        replyBtn.setOnClickListener(this);
        emptyView = ViewHolder.get(headerView, R.id.tv_empty);
        View hotReply = ViewHolder.get(headerView, R.id.tv_goodreply);
        hotReply.setVisibility(View.GONE);

        View comment = ViewHolder.get(headerView, R.id.tv_comment);
        comment.setVisibility(View.VISIBLE);
        // Filled now only when the intent carried replyInfo; otherwise handleReplyResponse fills
        // it after page 1.
        if (replyInfo != null)
            fillHeader();
        // Added before setAdapter, which ListView required on older Android versions.
        replyListView.addHeaderView(headerView);

        replyAdapter = new BlackboardReplyAdapter(this, replyList);
        replyListView.setAdapter(replyAdapter);

        expressionToggleBtn = (ImageButton) getViewById(R.id.ib_expression_toggle, true);
        keyboardToggleBtn = (ImageButton) getViewById(R.id.ib_keyboard_toggle, true);
        // The result is unused; clicks on the send button are handled in onClick under
        // R.id.bt_send.
        getViewById(R.id.bt_send, true);
        picPreview = (ImageView) getViewById(R.id.iv_add_photo, true);
        inputEdit = (EditText) getViewById(R.id.et_input, true);
        expressionPager = (ViewPager) getViewById(R.id.vp_contains);
        expressionPanel = (LinearLayout) getViewById(R.id.ll_expression);

        // Names ee_1 to ee_35, which createExpressionView splits across two pager pages.
        expressionNames = getExpressionRes(35);
        List<View> views = new ArrayList<View>();
        // inputEdit must already be found at this point, since each page's click listener writes
        // into it.
        View gv1 = createExpressionView(1);
        View gv2 = createExpressionView(2);
        views.add(gv1);
        views.add(gv2);
        expressionPager.setAdapter(new ExpressionPagerAdapter(views));
        replyListView.setOnTouchListener(new ListTouchListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions 0 and 1 are not reply rows. Position p maps to replyList index p - 2, so
        // tapping position 2 targets the first reply and the hint names its author.
        if (position > 1)
        {
            replyTargetIndex = position - 2;
            showKeyboard();
            inputEdit.setText("");
            inputEdit.setHint("回复" + replyList.get(replyTargetIndex).getUser().getAlias() + "：");
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.bt_send://发表评论
                umengEvent("a_126");
                sendReply();
                break;
            case R.id.ib_keyboard_toggle:// 显示键盘
            {
                expressionPanel.setVisibility(View.GONE);
                keyboardToggleBtn.setVisibility(View.GONE);
                expressionToggleBtn.setVisibility(View.VISIBLE);
                showKeyboard();
            }
                break;
            case R.id.ib_expression_toggle:// 显示表情
            {
                expressionPanel.setVisibility(View.VISIBLE);
                keyboardToggleBtn.setVisibility(View.VISIBLE);
                expressionToggleBtn.setVisibility(View.GONE);
                hideKeyboard();
            }
                break;
            case R.id.iv_add_photo:
            {
                showPicDialog();
            }
                break;
            case R.id.et_input:
                expressionPanel.setVisibility(View.GONE);
                keyboardToggleBtn.setVisibility(View.GONE);
                expressionToggleBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_delete_phote:// 删除图片，选择之后那种
                // Clearing picPath drops the picture from the next send and resets the preview to
                // the add-picture image.
                picPath = null;
                picPreview.setImageResource(R.drawable.btn_add_picture_nor);
                if (picDialog != null)
                    picDialog.dismiss();
                break;
            case R.id.bt_take_photo:
                takePhoto();
                if (picDialog != null)
                    picDialog.dismiss();
                break;
            case R.id.bt_select_photo:
                // Request code 4354 routes the album result to the matching branch of
                // onActivityResult.
                Intent intent = new Intent(this, AlbumActivity.class);
                startActivityForResult(intent, 4354);
                if (picDialog != null)
                    picDialog.dismiss();
                break;
            case R.id.bt_cancel:
                if (picDialog != null)
                    picDialog.dismiss();
                break;
            case R.id.iv_avatar:// 头像
                umengEvent("a_124");
                // The header avatar always opens TeacherCenter with the author's id as a string,
                // whatever the author's role.
                intent = new Intent(this, TeacherCenter.class);
                intent.putExtra("id", replyInfo.getUser().getId() + "");
                startActivity(intent);
                break;
            case R.id.iv_rightimg:// 跳转到主贴
                intent = new Intent(this, PostDetailActivity.class);
                // Opens the post that holds this question, using the qaId stored on replyInfo.
                intent.putExtra("id", replyInfo.getQaId());
                startActivity(intent);
                break;
            case R.id.tv_reply:// 回复提问者
            {
                showKeyboard();
                // -1 makes sendReply answer the shown reply itself, using questionId.
                replyTargetIndex = -1;
                inputEdit.setText("");
                inputEdit.setHint("回复" + replyInfo.getUser().getAlias() + "：");
                break;

            }
            case R.id.tv_avatar:// 提问者头像
            {
                intent = new Intent();
                // Role 3, the same value fillHeader uses to show the teacher badge, goes to
                // TeacherCenter with the id as a string; any other role goes to
                // OtherCenterActivity with the whole user object.
                if (replyInfo.getUser().getRole() == 3)
                {
                    intent = new Intent(this, TeacherCenter.class);
                    intent.putExtra("id", replyInfo.getUser().getId() + "");
                } else
                {
                    intent = new Intent(this, OtherCenterActivity.class);
                    intent.putExtra("id", replyInfo.getUser());
                }
                startActivity(intent);

                break;
            }
        }
    }

    /**
     * 显示图片选择对话框
     */
    private void showPicDialog()
    {
        // A static value, set to 1 before every show, matching the single picture a reply carries.
        AppConfig.IMAGE_NUM_LEFT = 1;
        // The dialog and its buttons are built only once; later calls only refresh the delete
        // button and show the dialog again.
        if (picDialog == null)
        {
            picDialog = new Dialog(this, R.style.MyDialogStyle);
            View dialogView = View.inflate(this, R.layout.dialog_add_picture, null);
            picDialog.setContentView(dialogView);
            ThemeManager.getInstance().addSkinViews(dialogView);

            Window window = picDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            Button takePhotoBtn = (Button) dialogView.findViewById(R.id.bt_take_photo);
            Button selectPhotoBtn = (Button) dialogView.findViewById(R.id.bt_select_photo);
            deletePicBtn = (Button) dialogView.findViewById(R.id.iv_delete_phote);
            Button cancelBtn = (Button) dialogView.findViewById(R.id.bt_cancel);
            takePhotoBtn.setOnClickListener(this);
            selectPhotoBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            deletePicBtn.setOnClickListener(this);
        }
        // Delete is offered only while a picture is attached.
        if (picPath != null)
            deletePicBtn.setVisibility(View.VISIBLE);
        else
            deletePicBtn.setVisibility(View.GONE);
        picDialog.show();
    }

    /**
     * 显示键盘
     */
    private void showKeyboard()
    {
        // Focus is requested first so that the soft keyboard opens for the input field.
        inputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, 0);
    }

    final void hideKeyboard()
    {
        // 隐藏软键盘
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 把资源id存至list当中
     *
     * @param size 总长度
     */
    public List<String> getExpressionRes(int size)
    {
        List<String> list = new ArrayList<String>();
        // x runs from 1 to size inclusive, so size 35 gives ee_1 through ee_35 in order.
        for (int x = 1; x <= size; x++)
        {
            String filename = "ee_" + x;

            list.add(filename);

        }
        return list;

    }

    private View createExpressionView(int page)
    {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        // Page 1 takes names 0-19 (ee_1 to ee_20) and page 2 takes the rest (ee_21 to ee_35 for 35
        // names). Each page ends with a delete_expression cell, giving 21 and 16 cells; any other
        // page number gets only the delete cell.
        if (page == 1)
        {
            List<String> list1 = expressionNames.subList(0, 20);
            list.addAll(list1);
        } else if (page == 2)
            list.addAll(expressionNames.subList(20, expressionNames.size()));
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new ExpressionItemClickListener(this, inputEdit, expressionAdapter));
        return view;
    }

    /**
     * 拍照获取图片
     */
    private void takePhoto()
    {
        // 先保存一下图片
        File file = new File(AppConfig.IMAGE_CACHE_DIR);
        // The cache folder is created on demand so the camera has a place to write.
        if (!file.exists())
            file.mkdirs();
        // Named by the current time in milliseconds, so each shot gets a new file.
        photoFile = new File(AppConfig.IMAGE_CACHE_DIR, System.currentTimeMillis() + ".jpg");
        if (!photoFile.exists())
            try
            {
                photoFile.createNewFile();
            } catch (IOException e)
            {
                e.printStackTrace();
                return;
            }

        Uri imgUri = Uri.fromFile(photoFile);

        // A fresh photo makes photoFile current again, so onActivityResult must not fall back to
        // the stored path.
        isRestoring = false;
        //保存拍照之后图片的存放位置，方便activity被回收之后数据重用问题。
        PreferenceUtils.setPrefString(this, "last_load_pic", photoFile.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        // Request code 4353 routes the camera result to the matching branch of onActivityResult.
        startActivityForResult(intent, 4353);
    }

    private void fillHeader()
    {
        timeView.setText(StringUtils.friendly_time(replyInfo.getSubTime()));
        Spannable span = SmileUtils.getSmiledText(this, replyInfo.getContent().trim() + "");
        // 设置内容
        contentView.setText(span, BufferType.SPANNABLE);
        // Avatar, badge and alias are left as they were when the reply has no author.
        if (replyInfo.getUser() != null)
        {
            ImageLoaderUtil.loadImg(replyInfo.getUser().getIcon(), avatarView, ImageLoaderUtil.IMG_HEAD);
            if (replyInfo.getUser().getRole() == 3)
                teacherBadgeView.setVisibility(View.VISIBLE);
            else
                teacherBadgeView.setVisibility(View.GONE);
            aliasView.setText(replyInfo.getUser().getAlias());
        }
        countView.setText(replyInfo.getCountReplys() + "评论");
        // The picture row is shown only when the reply has at least one picture.
        if (replyInfo.getPics() != null && replyInfo.getPics().size() > 0)
        {
            picsLayout.setVisibility(View.VISIBLE);
            ViewUtil.setPostReplyData(this, null, headerView, replyInfo.getPics());
        }
        // The accept button has three outcomes. If the question is settled and this reply is the
        // accepted one, it shows a disabled 已采纳. If the question is settled on another reply, or
        // the viewer's id string differs from the asker's, it is hidden. Otherwise the asker sees
        // an enabled 采纳.
        if (replyInfo.isQaAccepted() && replyInfo.isAccept())// 已采纳
        {
            acceptBtn.setVisibility(View.VISIBLE);
            acceptBtn.setBackgroundResource(R.drawable.accepted_bg);
            acceptBtn.setEnabled(false);
            acceptBtn.setText("已采纳");
        } else if ((replyInfo.isQaAccepted() && !replyInfo.isAccept())
                || !UserAccount.getInstance().getUserId().equals(replyInfo.getQaSubmitUserId() + ""))// 已有解决方案但是未采纳或者非提问者
            acceptBtn.setVisibility(View.GONE);
        else
        {
            acceptBtn.setVisibility(View.VISIBLE);
            acceptBtn.setBackgroundResource(R.drawable.bkz_all_bt_shape1);
            acceptBtn.setEnabled(true);
            acceptBtn.setText("采纳");
            acceptBtn.setOnClickListener(new BtnAcceptClickListener(this, replyInfo, null, null));
        }

    }

    /**
     * 发送回复
     */
    private void sendReply()
    {
        // Empty input stops the send, even when a picture is attached.
        if (StringUtils.isEmpty(inputEdit.getText().toString()))
        {
            showToast("就说点什么嘛");
            return;
        }
        BkzRequestParams params = new BkzRequestParams();
        String url = null;
        MultipartEntity entity = new MultipartEntity();
        try
        {
            // replyTargetIndex picks the endpoint: a row index posts to URL_POST_REPLY3 with that
            // reply's id, while -1 posts to URL_POST_REPLY2 with questionId; both send it under
            // "replyid".
            if (replyTargetIndex != -1)// 回复某人
            {
                url = AppConfig.URL_POST_REPLY3;
                entity.addPart("replyid", new StringBody(replyList.get(replyTargetIndex).getId() + ""));
            } else
            {
                url = AppConfig.URL_POST_REPLY2;
                entity.addPart("replyid", new StringBody(questionId));
            }

            entity.addPart("content", new StringBody(inputEdit.getText().toString().trim()));
            // At most one picture is sent, under the part name "pics".
            if (picPath != null)
            {
                tempPicPaths = new ArrayList<String>();
                File temp = null;
                try
                {
                    // The picture is re-encoded as JPEG at quality 80 into IMAGE_TEMP_DIR, named
                    // by the current time in milliseconds. If decoding or writing that file fails,
                    // temp stays null and the original file at picPath is sent instead.
                    Bitmap bitmap = decodeFileWithSizeLimite(1280, picPath);
                    String tempPath = AppConfig.IMAGE_TEMP_DIR + System.currentTimeMillis();
                    File out = new File(tempPath);
                    out.createNewFile();
                    OutputStream os = new FileOutputStream(out);
                    boolean written;
                    try
                    {
                        written = bitmap.compress(CompressFormat.JPEG, 80, os);
                    } finally
                    {
                        os.close();
                    }
                    if (written)
                        temp = out;
                    // Recorded even when compress returns false, because the file was created
                    // either way.
                    tempPicPaths.add(tempPath);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (temp != null)
                    entity.addPart("pics", new FileBody(temp));
                else
                    entity.addPart("pics", new FileBody(new File(picPath)));
            }
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        }
        // 发表评论
        HttpUtil httpUtil = new HttpUtil();
        // SendReplyCallback handles the result; the input text and the picture are not cleared in
        // this method.
        httpUtil.send(HttpMethod.POST, url, params, new SendReplyCallback(this));

    }

    private void loadReplies()
    {
        // Incremented before the request, so pageid names the page in flight; handleReplyResponse
        // treats pageid 1 as a fresh list.
        pageid++;
        BkzRequestParams params = new BkzRequestParams();
        params.addQueryStringParameter("id", questionId);
        // A page size of 20 is what the pageid * 20 check in handleReplyResponse assumes.
        params.addQueryStringParameter("pagesize", String.valueOf(20));
        params.addQueryStringParameter("pageid", String.valueOf(pageid));
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.cacheInMemory(false);
        httpUtil.send(HttpMethod.GET, AppConfig.URL_QUES_REPLY_DETAIL, params, new ReplyListCallback(this));
    }

    /**
     * 处理网络请求返回的数据
     *
     * @param response
     */
    void handleReplyResponse(String response)
    {
        // Loading state and both list spinners are stopped first, so they end even when the body
        // is empty or not JSON.
        stopLoadingStatus();
        replyListView.onRefreshComplete();
        replyListView.onLoadMoreComplete();
        if (!StringUtils.isEmpty(response))
        {
            LogUtils.d(response);
            try
            {
                JSONObject json = new JSONObject(response);
                if (json.getBoolean("success"))
                {
                    String data = json.getString("data");
                    VideoReplyInfo replyInfo = JSON.parseObject(data, VideoReplyInfo.class);
                    // Page 1 starts over: the list is emptied, load-more is re-enabled, and the
                    // header is refilled from the server copy of the reply.
                    if (pageid == 1)
                    {
                        replyList.clear();
                        replyListView.setCanLoadMore(true);
                        this.replyInfo = replyInfo;
                        if (showPostBtn)
                            hostTagView.setVisibility(View.VISIBLE);
                        else
                            hostTagView.setVisibility(View.GONE);
                        fillHeader();
                    }
                    // The replies are read from the same "data" object, under "replys".
                    List<VideoReplyInfo> replyList2 = JSON.parseArray(json.getJSONObject("data").getString("replys"), VideoReplyInfo.class);
                    if (replyList2 != null && replyList2.size() != 0)
                    {
                        replyList.addAll(replyList2);
                        replyAdapter.setData(replyList);
                    }
                    // Fewer items than pageid * 20 means the last page came back short; for
                    // example, page 2 bringing the total to 35, which is under 40, turns off
                    // load-more.
                    if (replyAdapter.getCount() < pageid * 20)
                        replyListView.setCanLoadMore(false);
                    if (replyAdapter.getCount() == 0)
                        emptyView.setVisibility(View.VISIBLE);
                    else
                        emptyView.setVisibility(View.GONE);

                } else
                {// 数据请求失败
                    // A server-side failure shows the "messages" text and closes the screen, which
                    // still returns replyInfo through finish.
                    showToast(json.getString("messages"));
                    finish();
                }
            } catch (JSONException e)
            {
                // Unparsable JSON is only logged, and the list keeps what it already had.
                e.printStackTrace();
            }

        }

    }

    @Override
    public void finish()
    {
        // Every exit, including back and a failed load, returns result code 11 with the current
        // replyInfo under "replyInfo".
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("replyInfo", replyInfo);
        intent.putExtras(bundle);
        setResult(11, intent);
        super.finish();
    }

}
