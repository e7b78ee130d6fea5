/*
 * Shows one blackboard post as a list header with its author, text, tags, time and counts, and
 * pages its replies below. The user can praise, share, or reply with text, emoticons and one
 * picture. onCreate restores a pending camera path, then runs initView, bindBlackboardData and
 * loadReplies in that order, because views and adapter must exist before data is bound. Replies
 * arrive 15 per page through BlackboardDetailCallback. finish hands the post back to the caller.
 */
package com.talroza.wireless.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.talroza.huanxin.EmojiUtil;
import com.talroza.huanxin.ExpandGridView;
import com.talroza.huanxin.ExpressionAdapter;
import com.talroza.huanxin.ExpressionPagerAdapter;
import com.talroza.huanxin.SmileUtils;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.BlackboardReplyAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.BlackboardInfo;
import com.talroza.wireless.beans.ImageItem;
import com.talroza.wireless.beans.VideoReplyInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpRequestUtil;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.ViewUtil;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BlackboardDetailActivity extends BaseActivity implements RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {
  /**
   * Size limit passed to decodeFileWithSizeLimite when a reply picture is shrunk for upload;
   * previews use 100 instead.
   */
  protected static final int UPLOAD_IMAGE_SIZE_LIMIT = 1280;
  /**
   * Post id sent with every reply page request, taken from the BlackboardInfo extra or, when that
   * is absent, from the id query parameter of the uri extra.
   */
  private String blackboardId;
  BlackboardInfo blackboardInfo;
  RefreshListView listView;
  BlackboardReplyAdapter replyAdapter;
  List<VideoReplyInfo> replies = new ArrayList<VideoReplyInfo>();
  private Dialog pictureDialog;
  /**
   * Path of the picture attached to the next reply, or null for none; it also decides whether the
   * picture dialog offers the remove button.
   */
  String selectedImagePath = null;
  /**
   * File handed to the camera as its output; it is lost if the activity is recreated, which is why
   * takePhoto also stores its path in preferences.
   */
  private File cameraImageFile;
  /**
   * True only when onCreate received saved state, telling onActivityResult to rebuild
   * cameraImageFile from savedImagePath; takePhoto clears it.
   */
  private boolean cameraPending = false;
  private String savedImagePath = null;
  private View headerView;
  /**
   * -1 means the next reply goes to the post itself; otherwise it is an index into replies naming
   * the reply being answered.
   */
  int replyTargetIndex = -1;
  private ImageView avatarView;
  private TextView nameView;
  private TextView contentView;
  private TextView tagsView;
  private TextView timeView;
  TextView commentCountView;
  TextView praiseCountView;
  private ImageView praiseIcon;
  ImageButton expressionToggleButton;
  ImageButton keyboardToggleButton;
  ImageView pictureView;
  EditText replyInput;
  LinearLayout expressionContainer;
  private ViewPager expressionPager;
  private List<String> expressionNames;
  private InputMethodManager inputMethodManager;
  ArrayList<String> tempImagePaths;
  Button removePictureButton = null;

  /**
   * Builds names ee_1 through ee_getSum in order; with 35 the list holds 35 entries, ee_1 at index
   * 0 and ee_35 at index 34.
   */
  public List<String> getExpressionRes(int getSum) {
    List<String> reslist = new ArrayList<String>();
    for (int x = 1; x <= getSum; x++) {
      String filename = "ee_" + x;
      reslist.add(filename);

    }
    return reslist;

  }

  /**
   * Page 1 takes expressionNames indices 0 to 19 and page 2 takes 20 to the end (15 names when 35
   * exist). Each page then gets a trailing delete_expression entry, giving 21 and 16 cells.
   * expressionNames must hold at least 20 names or subList throws, and any other page number
   * yields only the delete cell.
   */
  private View buildExpressionPage(int page) {
    View gv = View.inflate(this, R.layout.item_facial_expression, null);
    ExpandGridView gridview = (ExpandGridView) gv.findViewById(R.id.gridview);
    List<String> list = new ArrayList<String>();
    if (page == 1) {
      list.addAll(expressionNames.subList(0, 20));
    }else if (page == 2) {
      list.addAll(expressionNames.subList(20, expressionNames.size()));
    }
    list.add("delete_expression");
    ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
    gridview.setAdapter(expressionAdapter);
    // Cell clicks go to ExpressionItemClickListener, which is given replyInput and this page's
    // adapter.
    gridview.setOnItemClickListener(new ExpressionItemClickListener(this, replyInput, expressionAdapter));
    return gv;
  }

  @Override
  protected void initView() {
    blackboardInfo = (BlackboardInfo) getIntent().getSerializableExtra("BlackboardInfo");
    if(blackboardInfo == null){
      String uri = getIntent().getStringExtra("uri");
      if(!StringUtils.isEmpty(uri)){
        Uri blackboardUri = Uri.parse(uri);
        blackboardId = blackboardUri.getQueryParameter("id");
      }
    }else{
      blackboardId = blackboardInfo.getId() + "";
    }
    // The type extra picks the card look: -1 (absent) keeps bb_black and the default time color, 0
    // tiles bb_white, 1 to 5 pick a colored drawable, and any other value keeps bb_black but still
    // turns the time orange.
    int color = getIntent().getIntExtra("type", -1);
    TextView centerTv = (TextView) getViewById(R.id.tv_center);
    TextView rightTv = (TextView) getViewById(R.id.tv_right);
    rightTv.setVisibility(View.GONE);
    centerTv.setText("黑板报详情");
    headerView = View.inflate(this, R.layout.item_header_blackboard_detail,null);
    View blackboardLayout = ViewHolder.get(headerView, R.id.rl_blackboard);
    avatarView = (ImageView) ViewHolder.get(headerView, R.id.iv_avatar);
    avatarView.setOnClickListener(this);
    nameView = (TextView) ViewHolder.get(headerView, R.id.tv_name);
    contentView = (TextView) ViewHolder.get(headerView, R.id.tv_content);
    contentView.setMaxLines(1000);
    tagsView = (TextView) ViewHolder.get(headerView, R.id.tv_tags);
    timeView = (TextView) ViewHolder.get(headerView, R.id.tv_time);
    View userType =  ViewHolder.get(headerView, R.id.v_user_type);
    userType.setVisibility(View.GONE);
    View ictIcon = ViewHolder.get(headerView, R.id.iv_ict_line);
    ictIcon.setVisibility(View.GONE);
    praiseIcon = (ImageView) ViewHolder.get(headerView, R.id.praise);
    praiseCountView = (TextView) ViewHolder.get(headerView, R.id.heads_count);
    commentCountView = (TextView) ViewHolder.get(headerView, R.id.comment_count);
    ViewHolder.get(headerView, R.id.ll_praise).setOnClickListener(this);
    ViewHolder.get(headerView, R.id.comment).setOnClickListener(this);
    ViewHolder.get(headerView, R.id.share).setOnClickListener(this);
    // Black is set first as the default that the switch below may replace.
    blackboardLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bb_black));
    if(color != -1){
      timeView.setTextColor(getResources().getColor(R.color.orange));
    }
    Bitmap bitmap = null;
    switch (color) {
    case 0:
      bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.bb_white);
      break;
    case 1:
      blackboardLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bb_blue));
      break;
    case 2:
      blackboardLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bb_red));
      break;
    case 3:
      blackboardLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bb_purple));
      break;
    case 4:
      blackboardLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bb_orange));
      break;
    case 5:
      blackboardLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bb_green));
      break;
    default:
      break;
    }
    // Only case 0 produces a bitmap; tiling it in both directions fills the card without
    // stretching, and name and content switch to light grey to suit it.
    if(bitmap!=null){
      BitmapDrawable bg = new BitmapDrawable(bitmap);
      bg.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
      bg.setDither(true);//防抖动
      blackboardLayout.setBackgroundDrawable(bg);//这样背景图片就不会被拉伸了
      nameView.setTextColor(getResources().getColor(R.color.lightgrey));
      contentView.setTextColor(getResources().getColor(R.color.lightgrey));
    }
    listView = (RefreshListView) getViewById(R.id.lv_classes);
    // The post details are a header row, so they scroll together with the replies.
    listView.addHeaderView(headerView);
    listView.setAutoLoadMore(true);
    listView.setOnRefreshListener(this);
    listView.setOnLoadListener(this);
    listView.setOnItemClickListener(this);
    expressionToggleButton = getViewById(R.id.ibtn_toggle_expression, true);
    keyboardToggleButton = getViewById(R.id.ibtn_toggle_keyboard, true);
    getViewById(R.id.btn_send_reply, true);
    pictureView = getViewById(R.id.iv_reply_picture, true);
    replyInput = getViewById(R.id.et_reply_content, true);
    expressionPager = getViewById(R.id.vp_expression);
    expressionContainer = getViewById(R.id.ll_expression);
    // 35 names, split across the two pager pages built below.
    expressionNames = getExpressionRes(35);
    List<View> pages = new ArrayList<View>();
    View gv1 = buildExpressionPage(1);
    View gv2 = buildExpressionPage(2);
    pages.add(gv1);
    pages.add(gv2);
    expressionPager.setAdapter(new ExpressionPagerAdapter(pages));
    listView.setOnTouchListener(new ReplyListTouchListener(this));
    replyAdapter = new BlackboardReplyAdapter(this, replies);
    listView.setAdapter(replyAdapter);
  }

  /**
   * Fills the header from blackboardInfo; when the post arrived only as a uri there is no object
   * and the header keeps its inflated defaults.
   */
  final void bindBlackboardData() {
    if (blackboardInfo != null) {
      ImageLoaderUtil.loadImg(blackboardInfo.getUser().getIcon(), this.avatarView, ImageLoaderUtil.IMG_HEAD);
      this.nameView.setText(blackboardInfo.getUser().getAlias());
      // Content is trimmed and turned into a Spannable by SmileUtils before being shown.
      Spannable span = SmileUtils.getSmiledText(this, "" + blackboardInfo.getContent().trim());
      // 设置内容
      this.contentView.setText(span, BufferType.SPANNABLE);
      // Empty tags hide the tags view instead of leaving a blank line.
      if (!StringUtils.isEmpty(blackboardInfo.getTags())) {
        this.tagsView.setText(blackboardInfo.getTags());
      } else {
        this.tagsView.setVisibility(View.GONE);
      }
      this.timeView.setText(StringUtils.friendly_time(blackboardInfo.getSubTime()));
      this.commentCountView.setText(blackboardInfo.getCountComment() + "");
      this.praiseCountView.setText(blackboardInfo.getCountPraise() + "");
      // The icon mirrors the post's praised flag, the same flag onClick checks before allowing a
      // praise.
      if(blackboardInfo.isIpraised())
        this.praiseIcon.setImageResource(R.drawable.ic_zan_sel);
      else
        this.praiseIcon.setImageResource(R.drawable.ic_zan_nor);
      //显示黑板报的图片
      ViewUtil.setPostReplyData(this, null, headerView, blackboardInfo.getPics());
    }
  }

  private void loadReplies() {
    // pageid is advanced before it is sent, so after onRefresh sets it to 0 the first request asks
    // for page 1, and each later load asks for the next page.
    pageid++;
    BkzRequestParams params = new BkzRequestParams();
    params.addQueryStringParameter("id", blackboardId + "");
    params.addQueryStringParameter("pagesize", String.valueOf(15));
    params.addQueryStringParameter("pageid", String.valueOf(pageid));
    HttpUtil httpUtil = new HttpUtil();
    httpUtil.cacheInMemory(false);
    httpUtil.send(HttpMethod.GET, AppConfig.URL_BLACKBOARD_DETAIL, params, new BlackboardDetailCallback(this));
  }

  final void hideKeyboard() {
    // Hides only when the window's soft input mode isn't the hidden state and some view has focus,
    // since the focused view supplies the window token.
    if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus()!=null)  
      inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  private void showKeyboard() {
    replyInput.requestFocus();
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(replyInput, 0);

  }

  private void takePhoto() {
    File imageCacheFolder = new File(AppConfig.IMAGE_CACHE_DIR);
    if (!imageCacheFolder.exists()) {
      imageCacheFolder.mkdirs();
    }
    // The file is named with the current time in milliseconds plus .jpg and created empty up
    // front; if creation fails the camera is not opened.
    cameraImageFile = new File(AppConfig.IMAGE_CACHE_DIR,
        String.valueOf(System.currentTimeMillis() + ".jpg"));
    if (!cameraImageFile.exists()) {
      try {
        cameraImageFile.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
        return;
      }
    }
    Uri imageUri = Uri.fromFile(cameraImageFile);
    cameraPending = false;
    // The path is saved as last_load_pic so onCreate can recover it if the activity is recreated
    // while the camera is open.
    PreferenceUtils.setPrefString(this, "last_load_pic", cameraImageFile.getAbsolutePath());
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 用来打开相机的Intent
    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 设置到指定的文件
    // 4353 is the camera request code matched in onActivityResult; 4354 is the album's.
    startActivityForResult(intent, 4353);// 打开相机
  }

  private void showPictureDialog() {
    AppConfig.IMAGE_NUM_LEFT = 1;
    // The dialog is built once and reused; later calls only update the remove button and show it.
    if (pictureDialog == null) {
      pictureDialog = new Dialog(BlackboardDetailActivity.this,
          R.style.ActionSheetDialogStyle);
      View dialogView = View.inflate(this, R.layout.dialog_image_from_, null);
      pictureDialog.setContentView(dialogView);
      Window window = pictureDialog.getWindow();
      window.setGravity(Gravity.BOTTOM);
      window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
      window.setLayout(LayoutParams.MATCH_PARENT,
          LayoutParams.WRAP_CONTENT);
      Button btnTakePhoto = (Button) dialogView
          .findViewById(R.id.btn_take_photo);
      Button btnSelectFromAlbum = (Button) dialogView
          .findViewById(R.id.btn_select_from_album);
      removePictureButton = (Button) dialogView
          .findViewById(R.id.btn_remove_picture);

      Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);

      btnTakePhoto.setOnClickListener(this);
      btnSelectFromAlbum.setOnClickListener(this);
      btnCancel.setOnClickListener(this);
      removePictureButton.setOnClickListener(this);
    }
    // Removing is offered only while a picture is attached.
    if(selectedImagePath!=null)
      removePictureButton.setVisibility(View.VISIBLE);
    else
      removePictureButton.setVisibility(View.GONE);
    pictureDialog.show();

  }

  @Override
  public void onClick(View view) {
    // The base class's click handling runs before this switch.
    super.onClick(view);
    switch (view.getId()) {
    case R.id.iv_avatar:
      if (blackboardInfo.getUser() != null) {
        Intent in = new Intent(this, TeacherCenter.class);
        in.putExtra("id", blackboardInfo.getUser().getId() + "");
        startActivity(in);
      }
      break;
    case R.id.ll_praise:
      view.startAnimation(AnimationUtils.loadAnimation(this,R.anim.rotate_anim));
      // A second praise only shows a toast. The first sets the flag, bumps the count and updates
      // the icon before the request is sent, so the header changes at once; a count of 4 shows 5
      // immediately.
      if(blackboardInfo.isIpraised()){
        showToast("您已经赞过啦");
        break;
      }
      
      blackboardInfo.setIpraised(true);
      blackboardInfo.setCountPraise(blackboardInfo.getCountPraise() + 1);
      praiseIcon.setImageResource(R.drawable.ic_zan_sel);
      praiseCountView.setText(blackboardInfo.getCountPraise() + "");
      HttpRequestUtil.blackboardPraise(this, blackboardInfo.getId() + "");
      break;
    case R.id.comment: // 回复黑板报
      showKeyboard();
      // Resetting the target to -1 makes the next send address the post itself.
      replyTargetIndex = -1;
      replyInput.setText("");
      replyInput.setHint("回复老师：");
      break;
    case R.id.share: // 分享黑板报
      umengEvent("share_blackboard");
      if (blackboardInfo.getUser() != null) {
        String photo = blackboardInfo.getUser().getIcon();
        ShareDialog dialog = new ShareDialog(this, EmojiUtil.decodeEmoji(blackboardInfo.getContent()), photo, blackboardInfo.getShareUrl(), blackboardInfo.getId());
        dialog.show();
      }
      break;
    case R.id.btn_send_reply:
      sendReply();
      break;
    case R.id.ibtn_toggle_expression:
      // The expression panel and the keyboard are shown alternately; the two toggle buttons swap
      // visibility so only the action for the hidden one is offered.
      expressionContainer.setVisibility(View.VISIBLE);
      keyboardToggleButton.setVisibility(View.VISIBLE);
      expressionToggleButton.setVisibility(View.GONE);
      hideKeyboard();
      break;
    case R.id.ibtn_toggle_keyboard:
      expressionContainer.setVisibility(View.GONE);
      keyboardToggleButton.setVisibility(View.GONE);
      expressionToggleButton.setVisibility(View.VISIBLE);
      showKeyboard();
      break;
    case R.id.iv_reply_picture:// 点击回复图片
      showPictureDialog();
      break;

    // Tapping the input closes the expression panel and restores the expression toggle, since the
    // keyboard takes over.
    case R.id.et_reply_content:
      expressionContainer.setVisibility(View.GONE);
      keyboardToggleButton.setVisibility(View.GONE);
      expressionToggleButton.setVisibility(View.VISIBLE);
      break;

    case R.id.btn_remove_picture:
      // Clearing the path drops the picture from the next reply and restores the placeholder
      // image.
      selectedImagePath = null;
      pictureView.setImageResource(R.drawable.lq_miss);
      if (pictureDialog != null) {
        pictureDialog.dismiss();
      }
      break;
    case R.id.btn_take_photo:
      takePhoto();
      if (pictureDialog != null) {
        pictureDialog.dismiss();
      }
      break;

    case R.id.btn_select_from_album:
      Intent intent = new Intent(this, AlbumActivity.class);
      startActivityForResult(intent, 4354);
      if (pictureDialog != null) {
        pictureDialog.dismiss();
      }
      break;

    case R.id.btn_cancel:
      if (pictureDialog != null) {
        pictureDialog.dismiss();
      }
      break;
    }
  }

  private void sendReply() {
    umengEvent("postReply");
    // Blank input sends nothing; the check uses the untrimmed text while the body carries the
    // trimmed text.
    if (StringUtils.isEmpty(replyInput.getText().toString())) {
      showToast("就说点什么嘛");
    } else {
      BkzRequestParams params = new BkzRequestParams();
      // type 1 addresses the post by its id; type 2 addresses the reply at replyTargetIndex by
      // that reply's id.
      if (replyTargetIndex != -1) {
        params.addQueryStringParameter("id", replies.get(replyTargetIndex).getId()+ "");
        params.addQueryStringParameter("type", String.valueOf(2));
      } else {
        params.addQueryStringParameter("id", blackboardInfo.getId()+"");
        params.addQueryStringParameter("type", String.valueOf(1));
      }
      MultipartEntity multipartEntity = new MultipartEntity();
      try {
        multipartEntity.addPart("content",new StringBody(replyInput.getText().toString().trim()));
        if (selectedImagePath != null) {
          tempImagePaths = new ArrayList<String>();
          File tempImageFile = null;
          try {
            // The picture is shrunk with UPLOAD_IMAGE_SIZE_LIMIT and written as JPEG at quality 80
            // into IMAGE_TEMP_DIR under a time-based name, whose path is kept in tempImagePaths.
            Bitmap bitmap = decodeFileWithSizeLimite(UPLOAD_IMAGE_SIZE_LIMIT, selectedImagePath);
            String tempFilePath = AppConfig.IMAGE_TEMP_DIR+ System.currentTimeMillis();
            tempImageFile = new File(tempFilePath);
            tempImageFile.createNewFile();
            OutputStream outputStream = new FileOutputStream(tempImageFile);
            bitmap.compress(CompressFormat.JPEG, 80, outputStream);
            outputStream.close();
            tempImagePaths.add(tempFilePath);
          } catch (IOException e) {
            e.printStackTrace();
            tempImageFile = null;
          }
          // If writing the shrunk copy failed, the original file is uploaded instead.
          if (tempImageFile != null)
            multipartEntity.addPart("pic", new FileBody(tempImageFile));
          else
            multipartEntity.addPart("pic",
                new FileBody(new File(selectedImagePath)));
        }
        params.setBodyEntity(multipartEntity);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      HttpUtil httpUtil = new HttpUtil();
      // BlackboardReplyCallback handles the server's answer.
      httpUtil.send(HttpMethod.POST, AppConfig.URL_BLACKBOARD_REPLY, params, new BlackboardReplyCallback(this));
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled results leave the attached picture unchanged.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
      case 4353:// 拍照成功之后
        // After recreation cameraImageFile is gone, so it is rebuilt from the path onCreate read
        // from preferences, and that file becomes the attached picture.
        if (!StringUtils.isEmpty(savedImagePath) && cameraPending) {
          cameraImageFile = new File(savedImagePath);
        }
        if (cameraImageFile != null) {
          selectedImagePath = cameraImageFile.getAbsolutePath();
          try {
            // The preview is decoded with a limit of 100; the full file is only shrunk to 1280
            // when sending.
            Bitmap bitmap = decodeFileWithSizeLimite(100, selectedImagePath);
            pictureView.setImageBitmap(bitmap);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;

      case 4354:
        if (data != null) {
          // Only the first item of img_list is used; a missing or empty list leaves the current
          // picture as it was.
          List<ImageItem> returnImages = (List<ImageItem>) data.getSerializableExtra("img_list");
          if (returnImages != null && returnImages.size() > 0) {
            selectedImagePath = returnImages.get(0).getSourcePath();
            Bitmap bitmap = decodeFileWithSizeLimite(100, selectedImagePath);
            pictureView.setImageBitmap(bitmap);
          }
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_blackboard_bar);
    // Saved state means the activity was recreated, possibly while the camera was open, so the
    // path written by takePhoto is read back for onActivityResult.
    if (savedInstanceState != null) {
      cameraPending = true;
      savedImagePath = PreferenceUtils.getPrefString(this, "last_load_pic", null);
    }
    this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    AppConfig.MAX_IMAGE_SIZE = 1;
    // initView must run first, since bindBlackboardData and loadReplies use the views and adapter
    // it creates.
    initView();
    bindBlackboardData();
    loadReplies();
  }

  @Override
  public void finish() {
    // On every exit the post, including any praise change made here, goes back under
    // blackboardInfo with result code 11.
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putSerializable("blackboardInfo", blackboardInfo);
    intent.putExtras(bundle);
    this.setResult(11, intent);
    super.finish();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // Positions 0 and 1 are not replies; position 2 maps to replies index 0 and position 5 to
    // index 3, and the hint names that reply's author.
    if (position > 1) {
      showKeyboard();
      replyTargetIndex = position - 2;
      replyInput.setText("");
      replyInput.setHint("回复" + replies.get(replyTargetIndex).getUser().getAlias() + "：");
    }
  }

  @Override
  public void onLoadMore() {
    // Offline, the load-more state is ended before the toast so the list does not stay loading.
    if(!isNetworkConnected()){
      listView.onLoadMoreComplete();
      showToast(R.string.common_err_net);
      return;
    }
    // More pages are requested until the loaded reply count equals the post's comment count. For
    // example, with 30 of 30 loaded this shows the no-more-data toast and ends loading. Without a
    // post object it keeps requesting.
    if (replies == null || blackboardInfo == null ||replies.size() != blackboardInfo.getCountComment()) {
      loadReplies();
    } else {
      showToast(R.string.common_isRefresh_data);
      listView.onLoadMoreComplete();
    }
  }

  @Override
  public boolean onKeyDown (int keyCode, KeyEvent event)  {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back first closes an open expression panel and consumes the key; otherwise finish runs so
      // the post is returned to the caller.
      if (expressionContainer.getVisibility() == View.VISIBLE) {
        expressionContainer.setVisibility(View.GONE);
        keyboardToggleButton.setVisibility(View.GONE);
        expressionToggleButton.setVisibility(View.VISIBLE);
        return true;
      } else {
        finish();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onRefresh() {
    if(!isNetworkConnected()){
      listView.onRefreshComplete();
      showToast(R.string.common_err_net);
      return;
    }
    // Restarting from 0 makes loadReplies request page 1.
    pageid = 0;
    loadReplies();
  }
  
}
