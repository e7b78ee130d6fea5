/*
 * Shows one forum post with its header, images, audio and a paged list of replies, and lets the
 * reader reply with text, an image or a recorded voice clip. The post id comes from the launching
 * intent. loadQuestionDetail fetches one page of the detail by GET, and handleDetailResult binds
 * the header on page 1 and appends replies to the shared replies list that the adapter displays.
 * Taps on the list or adapter callbacks set replyTargetIndex, which sendReply reads to pick the
 * endpoint and multipart fields. Voice recording runs on two handlers gated on the static
 * recordState: RecordTickHandler redraws the level bar, while RecordTimerHandler runs the
 * countdown, icon cycle and amplitude sampling.
 */
package com.talroza.wireless.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.huanxin.ExpandGridView;
import com.talroza.huanxin.ExpressionAdapter;
import com.talroza.huanxin.ExpressionPagerAdapter;
import com.talroza.huanxin.SmileUtils;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.QuestionReply1Adapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ImageItem;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.beans.SchoolInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.beans.VideoReplyInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.AudioPlayHelper;
import com.talroza.wireless.utils.AudioRecorder;
import com.talroza.wireless.utils.HttpRequestUtil;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.LongClickCopyTextUtil;
import com.talroza.wireless.utils.OnUserHeadClickListener;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.AudioPlayLayout;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.WrapContentHeightViewPager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴子详情
 *
 */
public class PostDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnLongClickListener, View.OnTouchListener,
	QuestionReply1Adapter.OnTextClickListener, RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener
{
	
	/**
	 * 录音状态
	 */
	static int recordState = 2;
	
	/**
	 * 状态：开始录音
	 */
	private static final int STATE_RECORD_START = 1;
	
	/**
	 * 状态：停止录音
	 */
	private static final int STATE_RECORD_END = 2;

	/**
	 * 最长录音时长
	 */
	private static int maxRecordSeconds = 60;
	
	/**
	 * 最短录音时长
	 */
	private static int minRecordSeconds = 2;

	private static final int MODE_TEXT = 1;
	
	private static final int MODE_VOICE = 2;
	
	/**
	 * 学校名称
	 */
	private TextView schoolNameText;
	
	/**
	 * 贴子个人信息
	 */
	private ImageView headImage,vipBadge;
	private TextView nameText;
	private TextView timeText;

	/**
	 * 贴子主题
	 */
	private TextView titleText;
	/**
	 * 贴子内容
	 */
	private TextView contentText;

	/**
	 * 关联问题
	 */
	private View questionContainer;
	private TextView questionText;

	/**
	 * 收藏
	 */
	private View favoriteView;
	private ImageView favoriteIcon;

	/**
	 * 回复数量
	 */
	TextView replyCountText;
	/**
	 * 无内容提示信息
	 */
	TextView emptyText;
	/**
	 * 贴子包含图片
	 */
	private LinearLayout picsContainer;

	/**
	 * 贴子语音
	 */
	private AudioPlayLayout questionAudioLayout;
	/**
	 * 列表
	 */
	QuestionReply1Adapter replyAdapter;

	/**
	 * Pager holding the bottom input pages; sendReply treats page 0 as text input and page 1 as
	 * voice input, and selecting any page collapses the keyboard and expression panel.
	 */
	private WrapContentHeightViewPager inputPager;

	/**
	 * Shown in turn: opening the expression panel hides keyboardButton and shows expressionButton,
	 * and closing it (ib_face, ib_expression, back or a page change) does the reverse.
	 */
	ImageButton keyboardButton, expressionButton;
	/**
	 * Preview of the attached reply image; reset to the add-picture icon when the image is cleared
	 * or a reply is sent.
	 */
	ImageView imagePreview;
	/**
	 * Text input for replies; may be null, which onItemClick and showKeyboard check before use.
	 */
	EditText replyEdit;
	/**
	 * Hold-to-talk button; hidden while a finished recording is pending and shown again after it
	 * is deleted or sent.
	 */
	Button voiceButton;
	LinearLayout expressionLayout;
	private ViewPager expressionPager;
	/**
	 * Names ee_1 to ee_35 from getExpressionRes, split across the two expression pages.
	 */
	private List<String> expressionNames;
	
	private InputMethodManager inputMethodManager;
	/**
	 * 更多按钮弹窗
	 */
	private Dialog moreDialog;
	
	/**
	 * Target file of the current camera capture; it is lost with the instance, so the camera
	 * result may rebuild it from the saved preference path.
	 */
	private File cameraFile;
	/**
	 * Recreated on each send that attaches an image; holds the re-encoded temp file path when
	 * encoding succeeded.
	 */
	ArrayList<String> tempFilePaths;
	

	
	// 录音UI
	private View recordingView;
	/**
	 * Panel for the finished recording; visible only between a kept recording in stopRecording and
	 * a send or delete.
	 */
	View recordDoneView;
	TextView recordTimeText;
	/**
	 * Shows the pending recording's length from recordedSeconds; reset to 0 after a voice reply is
	 * sent.
	 */
	AudioPlayLayout recordPlayLayout;

	/**
	 * Level bar whose height updateRecordIcon sets from amplitude in multiples of iconStepPixels.
	 */
	private ImageView recordWaveView;
	/**
	 * Three volume icons shown one after another, first to second to third and back, by timer id
	 * 1.
	 */
	ImageView volumeIconFirst;
	ImageView volumeIconSecond;
	ImageView volumeIconThird;
	/**
	 * pulseAnimation is started on each icon as it becomes visible and cancelled by the END tick
	 * message, which also resets slideOutAnimation.
	 */
	Animation pulseAnimation;
	Animation slideInAnimation;
	Animation slideOutAnimation;
	/**
	 * 音量
	 */
	double amplitude;
	/**
	 * 音量图标每一级的高度
	 */
	private int iconStepPixels;
	/**
	 * 已录制的时长
	 */
	int recordedSeconds;
	/**
	 * 教程提示
	 */
	private View tipView;
	/**
	 * 录音文件名
	 */
	String audioFileName;
	
	
	
	/**
	 * Reply list; position 1 is the post header and each later position maps to the reply at
	 * position minus 2, as onItemClick shows.
	 */
	RefreshListView listView;
	
	/**
	 * Current post; replaced by the freshly parsed copy on every page-1 response and sent back to
	 * the caller in finish.
	 */
	OnlineQuestionInfo questionInfo;
	
	/**
	 * 来源类型
	 */
	private int sourceType;
	/**
	 * QuestionId
	 */
	private String questionId;
	/**
	 * 头部
	 */
	private View headerView;
	
	/**
	 * Seconds left in the current recording, counted down from maxRecordSeconds once per second by
	 * timer id 0; stopRecording derives the length from it.
	 */
	int recordLimitSeconds = maxRecordSeconds;

	/**
	 * Replies loaded so far, shared with the adapter; cleared on page 1 and appended to on later
	 * pages.
	 */
	List<VideoReplyInfo> replies = new ArrayList<VideoReplyInfo>();
	/**
	 * 回复图片本地url
	 */
	String imagePath = null;

	/**
	 * True when this instance came from saved state; it tells the camera result to use the
	 * preference path instead of cameraFile. openCamera clears it.
	 */
	private boolean restoredFromState = false;
	/**
	 * Camera file path read from the last_load_pic preference at restore time.
	 */
	private String lastPicPath = null;
	
	/**
	 * 当前的回复对象,-1默认为提问者
	 */
	int replyTargetIndex = -1;
	
	/**
	 * Created with the more dialog; its visibility follows whether an image is attached.
	 */
	Button clearImageButton = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_detail);
		ThemeManager.getInstance().apply(this);
		// A non-null bundle means the activity was recreated, possibly while the camera was open,
		// so the capture path saved by openCamera is reloaded.
		if (savedInstanceState != null)
		{
			restoredFromState = true;
			lastPicPath = PreferenceUtils.getPrefString(this, "last_load_pic", null);
		}
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		questionInfo = (OnlineQuestionInfo) getIntent().getSerializableExtra("onlineQuestionInfo");

		// The source type is only echoed back in the finish broadcast; -1 when the extra is
		// absent.
		sourceType = getIntent().getIntExtra("type",-1);
		// Id lookup order is the serialized post, then the id query parameter of a uri extra, then
		// a plain id extra; a uri with id=42 and no post gives questionId "42".
		if(questionInfo!=null)
		{
			questionId = questionInfo.getId()+"";
		}else
		{
			String uri = getIntent().getStringExtra("uri");
			if(!StringUtils.isEmpty(uri))
			{
				questionId = Uri.parse(uri).getQueryParameter("id");
			}else
			{
				questionId = getIntent().getStringExtra("id");
			}
		}
		// Views are built before loading so the list and header exist when the response is bound.
		initView();
		initRecordViews();
		loadQuestionDetail();
	}

	@Override
	protected void initView()
	{
		super.initView();
		TextView moreText = getViewById(R.id.tv_more,true);
		moreText.setVisibility(View.VISIBLE);
		moreText.setText("分享");
		tipView = getViewById(R.id.layout_tip);
		getViewById(R.id.tv_tip,true);
		TextView title = getViewById(R.id.top_title);
		title.setText("帖子详情");
		listView = getViewById(R.id.listview);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		// The post header becomes the list's header view, so it scrolls together with the replies.
		headerView = View.inflate(this, R.layout.layout_question_header, null);
		ThemeManager themeManager = ThemeManager.getInstance();
		themeManager.addSkinViews(headerView);
		headImage = ViewHolder.get(headerView, R.id.imageview_head);
		vipBadge = ViewHolder.get(headerView, R.id.imageview_vip);
		nameText = ViewHolder.get(headerView, R.id.textview_name);
		timeText = ViewHolder.get(headerView, R.id.textview_time);
		titleText = ViewHolder.get(headerView, R.id.textview_title);
		contentText = ViewHolder.get(headerView, R.id.textview_content);
		questionContainer = ViewHolder.get(headerView, R.id.container_question);
		questionText = ViewHolder.get(headerView, R.id.textview_question);

		favoriteView = ViewHolder.get(headerView, R.id.container_favorite);
		favoriteIcon = ViewHolder.get(headerView, R.id.imageview_favorite);
		replyCountText = ViewHolder.get(headerView, R.id.textview_reply_count);
		emptyText = ViewHolder.get(headerView, R.id.textview_empty);
		picsContainer = ViewHolder.get(headerView, R.id.container_pics);
		questionAudioLayout = ViewHolder.get(headerView, R.id.layout_play);
		schoolNameText = ViewHolder.get(headerView, R.id.textview_school_name,this);
		
		questionContainer.setOnClickListener(this);
		favoriteView.setOnClickListener(this);
		questionAudioLayout.setOnClickListener(this);
		listView.addHeaderView(headerView);
		
		// With a post passed in, the header is filled at once and the adapter created now;
		// otherwise handleDetailResult creates it after page 1 arrives. The boolean tells the
		// adapter whether the signed-in user wrote the post.
		if(questionInfo!=null&&questionInfo.getUser()!=null)
		{
			bindQuestion();
			replyAdapter = new QuestionReply1Adapter(this, replies, questionInfo,UserAccount.getInstance().getUserId().equals(questionInfo.getUser().getId()+""));
			listView.setAdapter(replyAdapter);	
			replyAdapter.setOnTextClickListener(this);
		}
		inputPager = getViewById(R.id.pager_input);
		BottomPagerAdapter bottomPagerAdapter = new BottomPagerAdapter(this);
		inputPager.setAdapter(bottomPagerAdapter);
		inputPager.setOnPageChangeListener(this);

		
		getViewById(R.id.btn_send, true);
		expressionPager = getViewById(R.id.vp_contains);
		expressionLayout = getViewById(R.id.ll_face_container);
		// 35 names: page 1 gets the first 20 and page 2 the other 15, each page followed by a
		// delete key.
		expressionNames = getExpressionRes(35);

		List<View> pagerViews = new ArrayList<View>();
		View sectionPage1 = createExpressionPage(1);
		View sectionPage2 = createExpressionPage(2);
		pagerViews.add(sectionPage1);
		pagerViews.add(sectionPage2);
		expressionPager.setAdapter(new ExpressionPagerAdapter(pagerViews));
		
		listView.setOnTouchListener(new ListTouchListener(this));
	}
	/**
	 * 初始化语音录制停的一些View
	 */
	private void initRecordViews()
	{
		// One level step of the record bar is 2.5 dp converted to pixels for this screen.
		iconStepPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getResources().getDisplayMetrics());
		
		recordingView = getViewById(R.id.layout_recording);
		recordTimeText = getViewById(R.id.textview_record_time);
		
		recordWaveView = getViewById(R.id.imageview_record);
		
		volumeIconFirst = getViewById(R.id.image_volume_icon_1);
		volumeIconSecond = getViewById(R.id.image_volume_icon_2);
		volumeIconThird = getViewById(R.id.image_volume_icon_3);
	}
	/**
	 * 绑定问题信息
	 */
	private void bindQuestion()
	{
		// Badge priority: official (systemRmd 1 or role 3) over VIP over student level 1
		// certificate; any other author gets no badge.
		User userInfo = questionInfo.getUser();
		if(userInfo!=null)
		{
			ImageLoaderUtil.loadImg(userInfo.getIcon(), headImage, ImageLoaderUtil.IMG_HEAD);
			nameText.setText(userInfo.getAlias());
			if (userInfo.getSystemRmd() == 1 || userInfo.getRole() == 3)
			{
				vipBadge.setVisibility(View.VISIBLE);
				vipBadge.setImageResource(R.drawable.ic_official_badge);
			}else
			{
				if (userInfo.isVip())
				{
					vipBadge.setVisibility(View.VISIBLE);
					vipBadge.setImageResource(R.drawable.icon_vip);
				}else
				{
					if (userInfo.getStudentLevel() == 1)
					{
						vipBadge.setVisibility(View.VISIBLE);
						vipBadge.setImageResource(R.drawable.icon_cert);
					} else
					{
						vipBadge.setVisibility(View.GONE);
					}
				}
			}
		}

		headImage.setOnClickListener(new OnUserHeadClickListener(this, questionInfo.getUser()));

		if (!StringUtils.isEmpty(questionInfo.getTitle()))
		{
			// Each tag is followed by a space and placed before the title, so tags A and B with
			// title T give "A B T".
			String tag = "";
			if (questionInfo.getTagsList() != null && questionInfo.getTagsList().size() > 0)
			{
				for (int i = 0; i < questionInfo.getTagsList().size(); i++)
				{
					tag += questionInfo.getTagsList().get(i);
					tag += " ";
				}
			}
			String title = tag + questionInfo.getTitle();
			titleText.setText(title);
		} else
		{
			titleText.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(questionInfo.getContent()))
		{

			// Content is trimmed and smiley codes are turned into image spans before display.
			String strContent = questionInfo.getContent().trim() + "";
			Spannable span = SmileUtils.getSmiledText(this, strContent);
			// 设置内容
			contentText.setText(span, TextView.BufferType.SPANNABLE);
		} else
		{
			contentText.setText("");
			contentText.setVisibility(View.GONE);
		}
		contentText.setMaxLines(1000);
		titleText.setOnLongClickListener(new LongClickCopyTextUtil());
		contentText.setOnLongClickListener(new LongClickCopyTextUtil());

		if (!StringUtils.isEmpty(questionInfo.getQaSchoolName()))
		{
			schoolNameText.setVisibility(View.VISIBLE);
			schoolNameText.setText("来自:" + questionInfo.getQaSchoolName());
		}else
		{
			schoolNameText.setVisibility(View.GONE);
		}

		QuestionInfo question = questionInfo.getQuestion();
		if (question != null)
		{
			questionContainer.setVisibility(View.VISIBLE);
			// For role-3 authors the linked question shows its checkpoint, otherwise its content;
			// the click handler splits on the same role.
			if (userInfo != null && userInfo.getRole() == 3)
			{
				questionText.setText("考点-" + question.getCheckpoint());
			} else
			{
				questionText.setText(question.getContent() + "");
			}
		} else
		{
			questionContainer.setVisibility(View.GONE);
		}

		// Images are added only while the container is empty, so rebinding the header after a
		// refresh does not add them twice. Each image is tagged with its position for
		// PicClickListener, and index ends at the last image position.
		if (picsContainer.getChildCount() == 0)
		{
			if (questionInfo.getPics() != null)
			{

				for (int i = 0; i < questionInfo.getPics().size(); i++)
				{
					index = i;
					View itemView = View.inflate(this, R.layout.layout_image_list_item, null);
					ThemeManager.getInstance().addSkinViews(itemView);
					ImageView imageView = (ImageView) itemView.findViewById(R.id.image);

					Integer position = Integer.valueOf(i);
					imageView.setTag(position);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = TDevice.dpToPixel(10f);
					imageView.setLayoutParams(params);
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					ImageLoader.getInstance().displayImage(questionInfo.getPics().get(i), imageView, new PicLoadListener(this));
					picsContainer.addView(itemView);
					imageView.setOnClickListener(new PicClickListener(this));
				}
			} else
			{
				picsContainer.setVisibility(View.GONE);
			}

		}

		timeText.setText(StringUtils.friendly_time(questionInfo.getSubTime()));
		replyCountText.setText(questionInfo.getCountReplyAll()+"");
		if (questionInfo.isIfaved())
		{
			favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
		} else
		{
			favoriteIcon.setImageResource(R.drawable.ic_favorite);
		}
		// Without audio the player is hidden; otherwise it shows the stored duration and the
		// layout_play click starts playback.
		if (StringUtils.isEmpty(questionInfo.getAudio()))
		{
			questionAudioLayout.setVisibility(View.GONE);
		}else
		{
			questionAudioLayout.setAudioTime(questionInfo.getAudioDuration());
		}
	}

	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View v)
	{
		// Most cases read questionInfo, so they expect the post to be loaded already.
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.button_cancel:
			if (moreDialog != null)
			{
				moreDialog.dismiss();
			}
			break;
		//分享
		case R.id.tv_more:
			umengEvent("a_120");
			//没有图片时用用户头像代替
			String url = "";
			// The share image is the first post picture or, with none, the author's avatar; the
			// title falls back to the content, and the description to a line with the app name.
			if(questionInfo.getPics()!=null&&questionInfo.getPics().size()>0)
			{
				url = questionInfo.getPics().get(0);
			}else
			{
				url = questionInfo.getUser().getIcon();
			}
			String title = questionInfo.getTitle()!=null?questionInfo.getTitle():questionInfo.getContent();
			String desc = questionInfo.getContent()!=null?questionInfo.getContent():"来自："+getString(R.string.app_nme);
			ShareDialog shareDialog = new ShareDialog(this,-1,title+"",desc+"",url,questionInfo.getShareUrl());
			shareDialog.show();
			break;
			
		case R.id.tv_tip:
			PreferenceUtils.setPrefBoolean(this, "tip_post_reply", false);
			tipView.setVisibility(View.GONE);
			break;
		//学校
		case R.id.textview_school_name:
		{
			// Opens the school's post list with a SchoolInfo built from the post's school id and
			// name.
			SchoolInfo schoolInfo = new SchoolInfo();
			schoolInfo.setId(questionInfo.getSchoolId());
			schoolInfo.setName(questionInfo.getQaSchoolName());
			Intent schoolIntent = new Intent(this, SchoolPostActivity.class);
			schoolIntent.putExtra("SchoolInfo", schoolInfo);
			startActivity(schoolIntent);
			break;
		}
		//关联问题
		case R.id.container_question:
			umengEvent("a_119");
			User user = questionInfo.getUser();
			QuestionInfo question = questionInfo.getQuestion();
			Intent intent = new Intent(this, TopicDetail.class);
			// Role-3 posts open the explanation view with the checkpoint as type; other posts open
			// the question with the user's chosen option and typed answer.
			if (user != null && user.getRole() == 3)
			{
				//看讲解
				intent.putExtra("blackboardId", questionInfo.getId()+"");
				intent.putExtra("id", question.getId()+"");
				intent.putExtra("type", question.getCheckpoint());
				startActivity(intent);
			}else
			{
				//试题详情
				intent.putExtra("id", question.getId()+"");
				intent.putExtra("optionId", question.getUserChoicedOptionId()+"");
				intent.putExtra("answer", question.getUserInputAnswer()+"");
				intent.putExtra("KEY_USERINFO", questionInfo.getUser());
				startActivity(intent);
			}
			break;
		
		//收藏
		case R.id.container_favorite:
			// The icon and the local flag change at once, without waiting for the request;
			// HttpRequestUtil gets only the post id.
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.heart_scale_anim);
			favoriteIcon.startAnimation(animation);
			if(questionInfo.isIfaved())
			{
				HttpRequestUtil.postFavRemove(this, questionInfo.getId()+"");
				favoriteIcon.setImageResource(R.drawable.ic_favorite);
				questionInfo.setIfaved(false);
			}else
			{
				HttpRequestUtil.postFavAdd(this, questionInfo.getId()+"");
				favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
				questionInfo.setIfaved(true);
			}
			break;
		/** 录音播放 **/
		case R.id.layout_play:
			AudioPlayHelper.getInstence().play(questionAudioLayout,questionInfo.getAudio(),questionInfo.getId());
			break;
		case R.id.ib_more:
			showMoreDialog();
			break;
		// Camera and album both dismiss the dialog; their results arrive in onActivityResult under
		// codes 4353 and 4354.
		case R.id.btn_camera:
			openCamera();
			if (moreDialog != null)
			{
				moreDialog.dismiss();
			}
			break;
		case R.id.btn_picture:
			startActivityForResult(new Intent(this,AlbumActivity.class), 4354);
			if (moreDialog != null)
			{
				moreDialog.dismiss();
			}
			break;
		case R.id.btn_clear_image:
			// Clearing drops imagePath, so the next send carries no picture.
			imagePath = null;
			imagePreview.setImageResource(R.drawable.ic_add_pic);
			if (moreDialog != null)
			{
				moreDialog.dismiss();
			}
			break;
		case R.id.btn_send:
			umengEvent("a_122");
			sendReply();
			break;
		case R.id.ib_keyboard:
			// Opens the expression panel and hides the keyboard; ib_face and ib_expression close
			// it again.
			expressionLayout.setVisibility(View.VISIBLE);
			expressionButton.setVisibility(View.VISIBLE);
			keyboardButton.setVisibility(View.GONE);
			hideKeyboard();
			break;
		case R.id.ib_face:
			expressionLayout.setVisibility(View.GONE);
			expressionButton.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.VISIBLE);
			showKeyboard();
			break;
		case R.id.ib_expression:
			expressionLayout.setVisibility(View.GONE);
			expressionButton.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.VISIBLE);
			break;
		/** 播放回复的语音 **/
		case R.id.btn_play_recording:
			// Plays the pending recording from the audio cache dir under play id 0.
			AudioPlayHelper.getInstence().play((AudioPlayLayout)v,AppConfig.AUDIO_CACHE_DIR+"/"+audioFileName,0);
			break;
		case R.id.btn_delete_recording:
			// Clearing audioFileName makes sendReply refuse to send from the voice page until a
			// new recording is made.
			recordDoneView.setVisibility(View.GONE);
			voiceButton.setVisibility(View.VISIBLE);
			AudioPlayHelper.getInstence().stop();
			audioFileName = null;
			break;
		default:
			break;
		}
	}
	/**
	 * 点击项
	 */
	@Override
	public void onItemClick(AdapterView<?> view, View itemView, int position, long id)
	{
		// Position 1 targets the post author (replyTargetIndex -1) and a position n above 1
		// targets replies[n-2], so position 3 is the second reply; position 0 does nothing. The
		// pager switches to the text page first.
		super.onItemClick(view, itemView, position, id);
		if(replyEdit!=null)
		{
			inputPager.setCurrentItem(0);
			if(position>1)
			{
				umengEvent("a_121");
				replyTargetIndex = position - 2;
				showKeyboard();
				replyEdit.setText("");
				replyEdit.setHint("回复" + replies.get(replyTargetIndex).getUser().getAlias() + "：");
			}else if(position==1)
			{
				showKeyboard();
				replyTargetIndex = -1;
				replyEdit.setText("");
				replyEdit.setHint("回复" + questionInfo.getUser().getAlias() + "：");
			}
		}
	}
	/**
	 * 点击回复
	 */
	@Override
	public void OnTextClick(int index, int type, View view, VideoReplyInfo info)
	{
		// The index from the adapter is used directly as a replies index, so it has to be in
		// range; the hint names that reply's author.
		umengEvent("a_121");
		replyTargetIndex = index;
		showKeyboard();
		replyEdit.setText("");
		replyEdit.setHint("回复" + replies.get(replyTargetIndex).getUser().getAlias() + "：");
		
	}
	
	/**
	 * Result code 11 is checked first, for any request code: it carries an edited reply that
	 * replaces replies[index] when index is in range, and an accepted reply marks the whole post
	 * as accepted. Code 11 is also what finish here returns.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 更新最佳回复和贴子数量的标签
		if(resultCode==11)
		{
			VideoReplyInfo info = (VideoReplyInfo) data.getSerializableExtra("replyInfo");
			if(index<replies.size())
			{
				replies.set(index,info);
			}
			if(info.isAccept())
			{
				questionInfo.setAccept(true);
			}
			replyAdapter.notifyDataSetChanged();
		}
		
		else if(resultCode==RESULT_OK)
			switch(requestCode)
			{
			/** 相机返回 **/
				case 4353:
					// After recreation the cameraFile field is gone, so the saved path is used; a
					// small preview (limit 100) is shown while imagePath keeps the full file.
					if(!StringUtils.isEmpty(lastPicPath)&&restoredFromState)
					{
						cameraFile = new File(lastPicPath);
					}
					if(cameraFile!=null)
					{
						imagePath = cameraFile.getAbsolutePath();
						 try 
						 {
							 Bitmap bitmap = decodeFileWithSizeLimite(100, imagePath);
							 imagePreview.setImageBitmap(bitmap);
						 } catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
				break;
				/** 本地图片返回 **/
				case 4354:
					// Only the first picked image is used.
					if(data!=null)
					{
						@SuppressWarnings("unchecked")
						List<ImageItem> imgs = (List<ImageItem>) data.getSerializableExtra("img_list");
						if(imgs!=null&&imgs.size()>0)
						{
							ImageItem item = imgs.get(0);
							imagePath = item.getSourcePath();
							 Bitmap bitmap = decodeFileWithSizeLimite(100, imagePath);
							 imagePreview.setImageBitmap(bitmap);
						}
					}
				break;
			}
	}
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore()
	{
		if(!isNetworkConnected())
		{
			listView.onLoadMoreComplete();
			showToast(R.string.net_error);
			return;
		}
		// Loading stops once the local reply count equals the server total, such as 25 of 25;
		// otherwise the next page is requested.
		if(replies.size()==questionInfo.getCountReplyAll())
		{
			showToast(R.string.no_data);
			listView.onLoadMoreComplete();
		}else
		{
			loadQuestionDetail();
		}
	}
	/**
	 * 刷新
	 */
	@Override
	public void onRefresh()
	{
		if(!isNetworkConnected())
		{
			listView.onRefreshComplete();
			showToast(R.string.net_error);
			return;
		}
		// Setting pageid to 0 makes loadQuestionDetail request page 1, which rebinds the header
		// and clears the replies.
		pageid = 0;
		loadQuestionDetail();
	}
	/**
	 * 加载详情(回复列表)
	 *@return void 
	 */
	private void loadQuestionDetail()
	{
		// pageid is raised before the request, so during the call it names the page in flight. The
		// memory cache is off so refreshes reach the server.
		pageid++;
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", questionId);
		params.addQueryStringParameter("pagesize",pagesize+"");
		params.addQueryStringParameter("pageid", pageid+"");
		HttpUtil http = new HttpUtil();
		http.cacheInMemory(false);
		http.send(HttpMethod.GET, AppConfig.URL_QUES_DETAIL, params,new RequestCallBack<String>()
		{
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				handleDetailResult(responseInfo.result);
			}
			@Override
			public void onFailure(HttpException error, String msg)
			{
				// Both indicators are stopped because the same request serves refresh and
				// load-more.
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
			}
		});
	}
	
	/**
	 * 解析详情(回复列表)结果
	 */
	private void handleDetailResult(String result)
	{
		// Both indicators complete first, whether or not the body parses.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		if(!StringUtils.isEmpty(result))
		{
			LogUtils.d(result);
			try
			{
				JSONObject obj = new JSONObject(result);
				if(obj.getBoolean("success"))
				{
					OnlineQuestionInfo info = JSON.parseObject(obj.getString("data"), OnlineQuestionInfo.class);
					// Page 1 replaces the post, rebinds the header and empties the list before new
					// replies are appended.
					if(pageid==1)
					{
						questionInfo = info;
						bindQuestion();
						replies.clear();
					}
					List<VideoReplyInfo> temps =  JSON.parseArray(obj.getJSONObject("data").getString("replys"),VideoReplyInfo.class);
					if(temps!=null&&temps.size()!=0)
					{
						replies.addAll(temps);
					}
					if(replies.size()>0)
					{
						questionInfo.setFirstReply(replies.get(0));
					}
					if(replyAdapter==null)
					{
						replyAdapter = new QuestionReply1Adapter(this, replies, questionInfo,UserAccount.getInstance().getUserId().equals(questionInfo.getUser().getId()+""));
						listView.setAdapter(replyAdapter);	
						replyAdapter.setOnTextClickListener(this);
					}else
					{
						replyAdapter.setData(replies);
					}
					// Load-more is turned off once the adapter holds fewer items than pagesize
					// times pageid; with pagesize 10 on page 2 and 15 items, 15 < 20 ends paging.
					if(replyAdapter!=null)
					{
						if(replyAdapter.getCount()<pagesize*pageid)
						{
							listView.setCanLoadMore(false);
						}
						if(replyAdapter.getCount()==0)
						{
							emptyText.setVisibility(View.VISIBLE);
						}
					}
					// The bottom reply bar and its tip appear only when the post author's id
					// matches the signed-in user's id; the tip stays hidden once tv_tip stores
					// false.
					if (info.getUser().getId() == UserAccount.getInstance().getUser().getId())
					{
						getViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
						if (PreferenceUtils.getPrefBoolean(this, "tip_post_reply", true))
						{
							tipView.setVisibility(View.VISIBLE);
						}
					} else
					{
						getViewById(R.id.layout_bottom).setVisibility(View.GONE);
					}
					
				}else
				{
					// A response with success false shows the server message and closes the
					// screen.
					showToast(obj.getString("messages"));
					finish();
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns getSum names, ee_1 through ee_getSum in order; 0 or less gives an empty list.
	 */
	public List<String> getExpressionRes(int getSum)
	{
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++)
		{

			String filename = "ee_" + x;

			reslist.add(filename);

		}
		return reslist;
	}
	/**
	 * Section 1 takes names 0 to 19 and section 2 the rest, so expressionNames needs at least 20
	 * entries; any other section yields only the delete key, which ends every page.
	 */
	private View createExpressionPage(int section)
	{
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		if (section == 1)
		{
			list.addAll(expressionNames.subList(0, 20));
		} else if (section == 2)
		{
			list.addAll(expressionNames.subList(20, expressionNames.size()));
		}
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new PostExpressionItemClickListener(this ,expressionAdapter));
		return view;
	}

	/**
	 * Hides the keyboard only when the window's soft input mode is not the hidden state and some
	 * view has focus.
	 */
	final void hideKeyboard()
	{
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
		{
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 显示软键盘
	 */
	private void showKeyboard()
	{
		// Focus moves to replyEdit before showSoftInput, which works on the focused view.
		if (replyEdit != null)
		{
			replyEdit.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(replyEdit, 0);
		}
	}

	/**
	 * Back first closes an open expression panel and consumes the event; otherwise it calls
	 * finish, which also sends the result broadcast.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (expressionLayout.getVisibility() == View.VISIBLE)
			{
				expressionLayout.setVisibility(View.GONE);
				expressionButton.setVisibility(View.GONE);
				keyboardButton.setVisibility(View.VISIBLE);
				return true;
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 打开相机
	 */
	private void openCamera()
	{
		// The capture file is named by the current time plus .jpg and created empty. Its path is
		// saved in last_load_pic before the camera starts, so a recreated activity can still find
		// the photo; restoredFromState is cleared so a result in this instance uses cameraFile.
		File dir = new File(AppConfig.IMAGE_CACHE_DIR);
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		cameraFile = new File(AppConfig.IMAGE_CACHE_DIR, String.valueOf(System.currentTimeMillis() + ".jpg"));
		if (!cameraFile.exists())
		{
			try
			{
				cameraFile.createNewFile();
			} catch (IOException e)
			{
				e.printStackTrace();
				return;
			}
		}
		Uri uri = Uri.fromFile(cameraFile);
		restoredFromState = false;
		PreferenceUtils.setPrefString(this, "last_load_pic", cameraFile.getAbsolutePath());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 4353);
	}

	/**
	 * 显示更多按钮的弹出框
	 *
	 */
	private void showMoreDialog()
	{
		// Sets the shared IMAGE_NUM_LEFT to 1 before each show. The dialog is built once and
		// reused, and only the clear button's visibility is refreshed, shown when an image is
		// attached.
		AppConfig.IMAGE_NUM_LEFT = 1;
		if (moreDialog == null)
		{
			moreDialog = new Dialog(this, R.style.MyDialog);
			View moreDialogView = View.inflate(this, R.layout.popup_discussion_entry, null);
			moreDialog.setContentView(moreDialogView);
			ThemeManager themeManager = ThemeManager.getInstance();
			themeManager.addSkinViews(moreDialogView);

			Window window = moreDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			// 设置布局动画
			window.setWindowAnimations(R.style.popwindow_anim_style);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

			Button camera = (Button) moreDialogView.findViewById(R.id.btn_camera);
			Button picture = (Button) moreDialogView.findViewById(R.id.btn_picture);
			clearImageButton = (Button) moreDialogView.findViewById(R.id.btn_clear_image);

			Button cancel = (Button) moreDialogView.findViewById(R.id.button_cancel);

			camera.setOnClickListener(this);
			picture.setOnClickListener(this);
			cancel.setOnClickListener(this);
			clearImageButton.setOnClickListener(this);
		}
		if (imagePath != null)
		{
			clearImageButton.setVisibility(View.VISIBLE);
		} else
		{
			clearImageButton.setVisibility(View.GONE);
		}
		moreDialog.show();
	}

	/**
	 * 发送回复
	 *@return void 
	 */
	private void sendReply()
	{
		// Validation follows the pager page: page 0 needs non-empty text and page 1 a recorded
		// file.
		if(inputPager.getCurrentItem()==0&&StringUtils.isEmpty(replyEdit.getText().toString()))
		{
			showToast("就写点什么嘛");
			return;
		}
		if(inputPager.getCurrentItem()==1&&audioFileName ==null)
		{
			showToast("就说点什么嘛");
			return;
		}
		BkzRequestParams params = new BkzRequestParams();

		String url = null;
		MultipartEntity entity = new MultipartEntity();
		try
		{
			// replyTargetIndex -1 posts a top-level reply with qaid; any other value replies to
			// that reply through replyid, so it must index into replies.
			if(replyTargetIndex!=-1)
			{
				url = AppConfig.URL_POST_REPLY2;
				entity.addPart("replyid", new StringBody(replies.get(replyTargetIndex).getId()+""));
			}else
			{
				url = AppConfig.URL_POST_REPLY1;
				entity.addPart("qaid", new StringBody(questionId));
			}
			// A pending recording wins: audio and its duration are sent with no text or picture
			// parts.
			if(audioFileName!=null)
			{
				entity.addPart("audio", new FileBody(new File(AppConfig.AUDIO_CACHE_DIR + "/" + audioFileName)));
				entity.addPart("audio_duration", new StringBody(recordedSeconds+""));
			}else
			{
				entity.addPart("content", new StringBody(replyEdit.getText().toString().trim()));
				if(imagePath!=null)
				{
					tempFilePaths = new ArrayList<String>();
					File file = null;
					try
					{
						// The picture is re-encoded as JPEG quality 80 into a timestamped temp
						// file, decoded with a 1280 size limit. The original file is sent when
						// re-encoding fails.
						Bitmap bitmap = decodeFileWithSizeLimite(1280, imagePath);
						String tempPath = AppConfig.IMAGE_TEMP_DIR+System.currentTimeMillis();
						file = new File(tempPath);
						file.createNewFile();
						OutputStream outputStream = new FileOutputStream(file);
						try
						{
							bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
						} finally
						{
							outputStream.close();
						}
						tempFilePaths.add(tempPath);
					} catch (Exception e)
					{
						e.printStackTrace();
						file = null;
					}
					if(file!=null)
					{
						entity.addPart("pics", new FileBody(file));
					}else
					{
						entity.addPart("pics", new FileBody(new File(imagePath)));
					}
				}
			}
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.send(HttpMethod.POST, url, params, new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				if(!StringUtils.isEmpty(responseInfo.result))
				{
					try
					{
						JSONObject obj = new JSONObject(responseInfo.result);
						if(obj.getBoolean("success"))
						{
							umengEvent("E090_031");
							umengEvent("E090_032");
							umengEvent("E050_029");
							showToast("回复成功");
							// On success the input of the current page is cleared, the image
							// dropped, an open keyboard toggled off, and the list refreshed
							// through autoRefresh.
							audioFileName = null;
							/** 清空图片和文字**/
							if(inputPager.getCurrentItem()==0)
							{
								replyEdit.setText("");
							}else
							{
								voiceButton.setVisibility(View.VISIBLE);
								recordDoneView.setVisibility(View.GONE);
								recordPlayLayout.setAudioTime(0);
							}
							imagePath = null;
							imagePreview.setImageResource(R.drawable.ic_add_pic);
							InputMethodManager inputMethodManager = (InputMethodManager) PostDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (inputMethodManager.isActive() && getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
							{
								inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							}
							listView.autoRefresh();
						} else
						{
							showToast(obj.getString("messages"));
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg)
			{
				showToast(R.string.tip_send_failed);
				
			}
		});
	}
	
	/**
	 * Every exit broadcasts com.talroza.wireless.refresh_square with the current post and source
	 * type, and returns the same intent as result code 11 so the caller can update its copy.
	 */
	@Override
	public void finish()
	{
		Intent intent = new Intent("com.talroza.wireless.refresh_square");
		intent.putExtra("onlineQuestionInfo", questionInfo);
		intent.putExtra("type", sourceType);
		sendBroadcast(intent);
		setResult(11, intent);
		super.finish();
	}

	/**
	 * 录音状态的Handler
	 */
	Handler recordTickHandler = new RecordTickHandler(this);

	/**
	 * Holds the activity weakly so pending messages do not keep it alive.
	 */
	private static class RecordTickHandler extends Handler
	{
		WeakReference<PostDetailActivity> mActivity;

		RecordTickHandler(PostDetailActivity activity)
		{
			mActivity = new WeakReference<PostDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// START re-posts itself at once after clearing pending START and END, so
			// updateRecordIcon runs continuously until stopRecording removes START; this also
			// drops the END that startRecording posts 20 ms later. END resets recordState and the
			// recording UI.
			PostDetailActivity postDetailActivity = mActivity.get();
			switch (msg.what)
			{
			/**
			 * 使用另一个Handler来模拟动画， 特点是不会轻易中断自身。 只是省事，并不影响性能。
			 */
			case STATE_RECORD_START:
				removeMessages(STATE_RECORD_START);
				removeMessages(STATE_RECORD_END);
				sendEmptyMessage(STATE_RECORD_START);
				postDetailActivity.updateRecordIcon();
				break;
			case STATE_RECORD_END:
				recordState = 2;
				postDetailActivity.pulseAnimation.cancel();
				postDetailActivity.recordingView.setVisibility(View.GONE);
				postDetailActivity.slideOutAnimation.reset();
				postDetailActivity.stopRecordTimer();
				postDetailActivity.amplitude = 0.0D;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 开始录音
	 *@return void 
	 */
	private void startRecording()
	{
		// Clears leftover tick messages, resets the countdown to the maximum and names the file by
		// the current time with .aac. If the recorder fails to start, the name is cleared and no
		// state or timer changes.
		recordTickHandler.removeMessages(STATE_RECORD_START);
		recordTickHandler.removeMessages(STATE_RECORD_END);
		recordLimitSeconds = maxRecordSeconds;
		recordTimeText.setText(maxRecordSeconds + "\"");
		audioFileName = System.currentTimeMillis() +".aac";
		try
		{
			AudioRecorder.getInstence().start(audioFileName);
		} catch (Exception e)
		{
			e.printStackTrace();
			audioFileName = null;
			showToast("未发现录音机");
			return;
		}
		// recordState has to be START before the timers start, since every timer loop re-posts
		// only while it is START.
		recordState = STATE_RECORD_START;
		recordTickHandler.sendEmptyMessage(STATE_RECORD_START);
		recordingView.setVisibility(View.VISIBLE);
		startRecordTimer();
		recordTickHandler.sendEmptyMessageDelayed(STATE_RECORD_END, 20L);
	}
	/**
	 * 停止录音
	 *@return void 
	 */
	final void stopRecording()
	{
		// The length is the seconds counted down so far. The countdown drops at once on start, so
		// releasing at 1.5 s leaves 58 and gives 2 s, which the check below rejects; at 2.5 s it
		// leaves 57 and gives 3 s, which is kept.
		recordedSeconds = maxRecordSeconds - recordLimitSeconds;
		recordPlayLayout.setAudioTime(recordedSeconds);
		recordTickHandler.removeMessages(STATE_RECORD_START);

		AudioRecorder.getInstence().stop();
		recordState = STATE_RECORD_END;
		recordingView.setVisibility(View.GONE);
		stopRecordTimer();
		amplitude = 0.0D;
		if (recordLimitSeconds >= maxRecordSeconds - minRecordSeconds)
		{
			showToast("时间太短，录音失败");
			audioFileName = null;
		} else
		{
			recordDoneView.setVisibility(View.VISIBLE);
			voiceButton.setVisibility(View.GONE);
		}
	}
	/**
	 * 更新录音图标
	 *@return void 
	 */
	final void updateRecordIcon()
	{
		ViewGroup.LayoutParams params = recordWaveView.getLayoutParams();
		// Amplitude maps to 1 to 14 steps of iconStepPixels. For example, 1000 falls in 800–1600,
		// giving 4 steps, which is 20 px at 5 px per step. A value exactly on a bound such as 200
		// or 400 takes the higher step.
		if (amplitude < 200.0D)
		{
			params.height = iconStepPixels;
		} else if ((amplitude >= 200.0D) && (amplitude < 400.0D))
		{
			params.height = (2 * iconStepPixels);
		} else if ((amplitude >= 400.0D) && (amplitude < 800.0D))
		{
			params.height = (3 * iconStepPixels);
		} else if ((amplitude >= 800.0D) && (amplitude < 1600.0D))
		{
			params.height = (4 * iconStepPixels);
		} else if ((amplitude >= 1600.0D) && (amplitude < 3200.0D))
		{
			params.height = (5 * iconStepPixels);
		} else if ((amplitude >= 3200.0D) && (amplitude < 5000.0D))
		{
			params.height = (6 * iconStepPixels);
		} else if ((amplitude >= 5000.0D) && (amplitude < 7000.0D))
		{
			params.height = (7 * iconStepPixels);
		} else if ((amplitude >= 7000.0D) && (amplitude < 10000.0D))
		{
			params.height = (8 * iconStepPixels);
		} else if ((amplitude >= 10000.0D) && (amplitude < 14000.0D))
		{
			params.height = (9 * iconStepPixels);
		} else if ((amplitude >= 14000.0D) && (amplitude < 17000.0D))
		{
			params.height = (10 * iconStepPixels);
		} else if ((amplitude >= 17000.0D) && (amplitude < 20000.0D))
		{
			params.height = (11 * iconStepPixels);
		} else if ((amplitude >= 20000.0D) && (amplitude < 24000.0D))
		{
			params.height = (12 * iconStepPixels);
		} else if ((amplitude >= 24000.0D) && (amplitude < 28000.0D))
		{
			params.height = (13 * iconStepPixels);
		} else if (amplitude >= 28000.0D)
		{
			params.height = (14 * iconStepPixels);
		}
		recordWaveView.setLayoutParams(params);
	}
	/**
	 * 触摸之间的监听
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		// On finger up the pager can swipe again, and a running recording stops with the label
		// back to hold-to-say. Returning false passes the event on.
		switch (motionEvent.getAction())
		{
		case MotionEvent.ACTION_UP:
			inputPager.setScanScroll(true);
			if (recordState == 1)
			{
				voiceButton.setText(R.string.label_hold_say);
				stopRecording();
			}
			break;
		default:
			break;
		}
		return false;
	}
	/**
	 * 长按监听
	 */
	@Override
	public boolean onLongClick(View view)
	{
		// A long press starts recording and locks pager swiping until ACTION_UP in onTouch unlocks
		// it.
		umengEvent("V414_187");
		inputPager.setScanScroll(false);
		voiceButton.setText(R.string.label_release_done);
		startRecording();
		return false;
	}
	/**
	 * 开启记时器
	 */
	private void startRecordTimer()
	{
		// The three timer loops start staggered at 0, 1 and 2 seconds and then repeat every 300
		// ms, except the seconds countdown (id 0), which repeats every second.
		recordTimerHandler.sendEmptyMessageDelayed(0, 0L);
		recordTimerHandler.sendEmptyMessageDelayed(1, 1000L);
		recordTimerHandler.sendEmptyMessageDelayed(2, 2000L);
	}
	/**
	 * 结束记时器
	 */
	private void stopRecordTimer()
	{
		// Id 3 does nothing itself; the loops end because recordState is no longer START when
		// their next message arrives.
		recordTimerHandler.sendEmptyMessage(3);
	}
	/**
	 * 记时器的Handler
	 *
	 */
	private static class RecordTimerHandler extends Handler
	{
		/**
		 * Held weakly, like the tick handler.
		 */
		WeakReference<PostDetailActivity> mActivity;

		RecordTimerHandler(PostDetailActivity activity)
		{
			mActivity = new WeakReference<PostDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			PostDetailActivity postDetailActivity = mActivity.get();
			switch (msg.what)
			{
			// Id 0 counts down once per second and calls stopRecording at 0, after 60 decrements,
			// about 59 s, since the first runs at once.
			case 0:
				if (recordState == STATE_RECORD_START)
				{
					postDetailActivity.recordTimerHandler.sendEmptyMessage(0);
					postDetailActivity.recordLimitSeconds--;
					postDetailActivity.recordTimeText.setText(postDetailActivity.recordLimitSeconds + "\"");
					if (postDetailActivity.recordLimitSeconds == 0)// 录音结束
					{
						postDetailActivity.stopRecording();
					}
				}
				break;
			// Id 1 moves the visible, pulsing volume icon one step: first to second to third to
			// first.
			case 1:
				if (recordState == STATE_RECORD_START)
				{
					if (postDetailActivity.volumeIconFirst.getVisibility() == View.VISIBLE)
					{
						postDetailActivity.volumeIconSecond.setVisibility(View.VISIBLE);
						postDetailActivity.volumeIconSecond.startAnimation(postDetailActivity.pulseAnimation);

						postDetailActivity.volumeIconFirst.setVisibility(View.GONE);
					} else
					{
						if (postDetailActivity.volumeIconSecond.getVisibility() == View.VISIBLE)
						{
							postDetailActivity.volumeIconThird.setVisibility(View.VISIBLE);
							postDetailActivity.volumeIconThird.startAnimation(postDetailActivity.pulseAnimation);

							postDetailActivity.volumeIconSecond.setVisibility(View.GONE);
						} else if (postDetailActivity.volumeIconThird.getVisibility() == View.VISIBLE)
						{
							postDetailActivity.volumeIconThird.setVisibility(View.GONE);

							postDetailActivity.volumeIconFirst.setVisibility(View.VISIBLE);
							postDetailActivity.volumeIconFirst.startAnimation(postDetailActivity.pulseAnimation);
						}
					}
				}
				break;
			// Id 2 samples the recorder amplitude, which the tick loop turns into the bar height.
			case 2:
				if (recordState == STATE_RECORD_START)
				{
					postDetailActivity.amplitude = AudioRecorder.getInstence().getAmplitude();
				}
				break;
			case 3:
				break;
			default:
				break;
			}
			// Each handled id is cleared and then, while recording, re-posted 300 ms later (id 0
			// one second later). This keeps ids 0, 1 and 2 running as loops. Id 3, or any id
			// handled after recording stopped, is only cleared, which ends that loop.
			postDetailActivity.recordTimerHandler.removeMessages(msg.what);
			if (recordState == STATE_RECORD_START)
			{
				postDetailActivity.recordTimerHandler.sendEmptyMessageDelayed(msg.what, msg.what == 0 ? 1000L : 300L);
			}
		}
	}

	/**
	 * Shared by startRecordTimer, stopRecordTimer and the handler's own re-posting.
	 */
	Handler recordTimerHandler = new RecordTimerHandler(this);

	/**
	 * viewpager改变的监听
	 */
	@Override
	public void onPageScrollStateChanged(int state)
	{
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	/**
	 * Changing input page hides the keyboard and closes the expression panel.
	 */
	@Override
	public void onPageSelected(int position)
	{
		hideKeyboard();
		expressionLayout.setVisibility(View.GONE);
		expressionButton.setVisibility(View.GONE);
		keyboardButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Playback stops whenever the screen is paused.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		AudioPlayHelper.getInstence().stop();
	}
}
