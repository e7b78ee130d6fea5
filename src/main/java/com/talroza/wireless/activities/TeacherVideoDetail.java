/*
 * Plays a teacher's video and pages through its comments, and lets the user post a text or voice
 * comment on the video, or a reply to one comment. onCreate takes the id and address from the post
 * extra or else the video extra, and loadDetail then fetches comment pages. parseData resets the
 * header and list on page 1, appends later pages and steps pageid back on failure. playState
 * steers playback: startPlay prepares the player from state 0 and resumes it otherwise, and
 * pausing goes through TeacherVideoPauseTask. Recording follows a long press and release of
 * audioButton, and finish broadcasts the new comment count when a reply was made to a video opened
 * from a list.
 */
package com.talroza.wireless.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.huanxin.ExpressionAdapter;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.QuestionReply1Adapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.beans.VideoInfo;
import com.talroza.wireless.beans.VideoReplyInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.AudioPlayHelper;
import com.talroza.wireless.utils.AudioRecorder;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.utils.VideoPlayerUtil;
import com.talroza.wireless.views.AudioPlayLayout;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 讲解视频详情：上面播放视频，下面是评论列表，可以写文字（带表情）或录一段语音评论，也可以回复某条评论。
 * 打开时带帖子（"onlineQuestionInfo"）或视频（"KEY_TEACHER_VIDEO"，列表位置 "KEY_LIST_POSITION"，
 * "KEY_IS_PLAYING" 为 1 时加载后直接播放）
 */
public class TeacherVideoDetail extends BaseActivity implements View.OnTouchListener, View.OnLongClickListener,
		VideoPlayerUtil.VideoPlayListener, QuestionReply1Adapter.OnTextClickListener,
		RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {

	/** 录音动画：1 录音中，2 停止 */
	static int animationState = 2;
	/**
	 * Recording starts with recordSecondsLeft at this value, and stopRecording works the clip
	 * length back from it.
	 */
	private static final int MAX_RECORD_SECONDS = 60;
	/**
	 * A clip of this many seconds or fewer is thrown away.
	 */
	private static final int MIN_RECORD_SECONDS = 2;

	/** 详情：第一页加载后才有 */
	OnlineQuestionInfo detailData;
	/**
	 * Starts as the post extra, which may be null, and is replaced by each page-1 answer.
	 */
	OnlineQuestionInfo videoDetail;
	/**
	 * Set only when opened from a video list; finish updates its comment count and broadcasts it.
	 */
	private VideoInfo listVideo;
	private String videoId;
	private String videoUrl;
	/**
	 * Only an extra value of exactly 1 turns this on, and it starts playback once, on the first
	 * page-1 load.
	 */
	private boolean autoPlay;

	/**
	 * replyListView is set to the same object as listView.
	 */
	RefreshListView listView, replyListView;
	List<VideoReplyInfo> replyList = new ArrayList<VideoReplyInfo>();
	QuestionReply1Adapter replyAdapter;
	TextView replyCountText;

	// 播放
	VideoPlayerUtil videoPlayer;
	/** 0 未加载，1 播放中，2 加载中，3 暂停 */
	int playState;
	View playButton;
	ProgressBar progressBar;
	TextView currentTimeText;
	/**
	 * Message 0 keeps the time and progress display updating; it is removed whenever playback
	 * stops or pauses.
	 */
	Handler progressHandler = new TeacherVideoProgressHandler(this);

	// 输入
	View bottomLayout, inputLayout, popupLayout, emojiPanel;
	TextView hintView;
	private ViewPager inputPager;
	ImageButton keyboardButton, voiceButton;
	ImageView emojiButton;
	EditText replyInput;
	/** 回复的评论在 replyList 中的位置，-1 表示评论视频本身 */
	int index = -1;
	/**
	 * Once true, updateReplyState sets RESULT_OK, and finish sends the count broadcasts.
	 */
	boolean hasReplied;
	/** 随评论上传的图片和它的缩略图（本页没有选图入口时为空） */
	String replyAttachment;
	ArrayList<String> replyPics;

	// 录音
	Button audioButton;
	View audioContainer;
	AudioPlayLayout audioPlayLayout;
	private View recordingLayout;
	TextView recordTimeText;
	private ProgressBar volumeBar;
	/**
	 * Counts down from MAX_RECORD_SECONDS while recording.
	 */
	int recordSecondsLeft;
	/**
	 * Last recorder level, shown by updateAmplitude.
	 */
	double amplitude;
	/**
	 * Null when no kept clip exists; sendReply attaches the clip only when this is set.
	 */
	String audioFileName;
	/**
	 * Length of the kept clip in seconds, sent as audioDuration.
	 */
	int audioDuration;
	private boolean recording;
	Handler recordHandler = new TeacherVideoAudioRecordHandler(this);
	View firstDot, secondDot, thirdDot;
	Animation firstDotAnimation, secondDotAnimation, thirdDotAnimation;
	/**
	 * Dot animation: messages 0, 1 and 2 are sent at 0, 1000 and 2000 ms on start, and message 3
	 * on stop.
	 */
	private Handler animationHandler = new TeacherVideoAnimationHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_video_detail);
		ThemeManager.getInstance().apply(this);
		videoDetail = (OnlineQuestionInfo) getIntent().getSerializableExtra("onlineQuestionInfo");
		listVideo = (VideoInfo) getIntent().getSerializableExtra("KEY_TEACHER_VIDEO");
		autoPlay = getIntent().getIntExtra("KEY_IS_PLAYING", 0) == 1;
		// The post extra wins when both are given.
		if (videoDetail != null) {
			videoId = String.valueOf(videoDetail.getId());
			videoUrl = videoDetail.getVideo();
		} else if (listVideo != null) {
			videoId = String.valueOf(listVideo.getId());
			videoUrl = listVideo.getVideo();
		} else {
			showToast("视频不存在");
			finish();
			// Without a video the screen closes, and the return keeps initView and loadDetail from
			// running.
			return;
		}
		initView();
		loadDetail();
	}

	@Override
	protected void initView() {
		super.initView();
		getViewById(R.id.btn_video_more, true);
		getViewById(R.id.btn_video_share, true);
		popupLayout = getViewById(R.id.ll_video_popup);
		SurfaceView surfaceView = getViewById(R.id.sv_teacher_video);
		surfaceView.setOnTouchListener(new TeacherVideoTouchListener(this));
		videoPlayer = new VideoPlayerUtil(this, surfaceView);
		// This screen receives the player's prepared, completion, error, buffering and seek
		// callbacks.
		videoPlayer.setOnVideoPlayListener(this);
		playButton = getViewById(R.id.btn_video_play, true);
		progressBar = getViewById(R.id.pb_video_progress);
		currentTimeText = getViewById(R.id.tv_video_time);

		replyCountText = getViewById(R.id.tv_video_reply_count);
		listView = getViewById(R.id.lv_video_replies);
		replyListView = listView;
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnTouchListener(new TeacherVideoTouchReset(this));
		// The adapter gets the extra's post, which is null when opened from a video list.
		replyAdapter = new QuestionReply1Adapter(this, replyList, videoDetail, false);
		replyAdapter.setOnTextClickListener(this);
		listView.setAdapter(replyAdapter);

		bottomLayout = getViewById(R.id.tv_video_write_reply, true);
		inputLayout = getViewById(R.id.ll_video_input);
		hintView = getViewById(R.id.tv_video_reply_hint);
		recordingLayout = getViewById(R.id.ll_video_recording);
		recordTimeText = getViewById(R.id.tv_record_time);
		volumeBar = getViewById(R.id.pb_record_volume);
		firstDot = getViewById(R.id.iv_record_dot_1);
		secondDot = getViewById(R.id.iv_record_dot_2);
		thirdDot = getViewById(R.id.iv_record_dot_3);
		getViewById(R.id.btn_video_send, true);
		inputPager = getViewById(R.id.vp_video_input);
		inputPager.setAdapter(new TeacherVideoPagerAdapter(this));

		// 35 expressions and a delete key.
		List<String> expressions = new ArrayList<String>();
		// The names are ee_1 to ee_35, followed by the delete key as the 36th item.
		for (int i = 1; i <= 35; i++)
			expressions.add("ee_" + i);
		expressions.add("delete_expression");
		GridView emojiGrid = getViewById(R.id.gv_video_emoji);
		ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, expressions);
		emojiGrid.setAdapter(expressionAdapter);
		emojiGrid.setOnItemClickListener(new TeacherVideoExpressionClickListener(this, expressionAdapter));
		// The emoji panel is the grid itself, shown and hidden as a whole.
		emojiPanel = emojiGrid;
	}

	private void loadDetail() {
		// pageid goes up before the request, so after onRefresh sets it to 0 the first request
		// asks for page 1.
		pageid++;
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", videoId);
		// Page size 20 must agree with the short-page check in parseData.
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("pageid", String.valueOf(pageid));
		HttpUtil http = new HttpUtil();
		http.cacheInMemory(false);
		http.send(HttpMethod.GET, AppConfig.URL_QUES_DETAIL, params, new TeacherVideoDetailLoadListener(this));
	}

	/**
	 * data is the video post; its replies come under data.replys, 20 a page. Page 1 replaces the
	 * header data and the list.
	 */
	final void parseData(String response) {
		// Both list spinners stop whatever the answer is, including an empty one.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		if (StringUtils.isEmpty(response))
			return;
		LogUtils.d(response);
		try {
			JSONObject json = new JSONObject(response);
			if (!json.getBoolean("success")) {
				showToast(json.getString("messages"));
				// Stepping back lets the next load-more ask for the same page again.
				pageid--;
				return;
			}
			OnlineQuestionInfo info = JSON.parseObject(json.getString("data"), OnlineQuestionInfo.class);
			List<VideoReplyInfo> replies = JSON.parseArray(json.getJSONObject("data").optString("replys"),
					VideoReplyInfo.class);
			if (pageid == 1) {
				// first is true only before any page 1 has loaded, so a pull-to-refresh never
				// starts autoplay again.
				boolean first = detailData == null;
				detailData = info;
				videoDetail = info;
				replyList.clear();
				// An empty title or video address keeps the values already shown.
				if (!StringUtils.isEmpty(info.getTitle()))
					((TextView) getViewById(R.id.tv_title)).setText(info.getTitle());
				replyCountText.setText("评论 " + info.getCountReplyAll());
				if (!StringUtils.isEmpty(info.getVideo()))
					videoUrl = info.getVideo();
				if (first && autoPlay)
					startPlay();
			}
			// Page 1 was cleared above, so it replaces the list; later pages add to its end.
			if (replies != null)
				replyList.addAll(replies);
			replyAdapter.setData(replyList);
			// A short page is the last one.
			if (replies == null || replies.size() < 20)
				listView.setCanLoadMore(false);
		} catch (Exception e) {
			e.printStackTrace();
			pageid--;
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to 0 makes loadDetail ask for page 1 again, and loading more is allowed again.
		pageid = 0;
		listView.setCanLoadMore(true);
		loadDetail();
	}

	@Override
	public void onLoadMore() {
		loadDetail();
	}

	// ---------------- 播放 ----------------

	private void startPlay() {
		if (StringUtils.isEmpty(videoUrl)) {
			showToast("视频地址有误");
			return;
		}
		playButton.setVisibility(View.GONE);
		// From state 0 the player is set up and starts preparing in state 2 (loading); onPrepared
		// later moves it to 1. From any other state the player is resumed at once.
		if (playState == 0) {
			playState = 2;
			videoPlayer.init(videoUrl);
			videoPlayer.startPlayVideo(videoUrl);
		} else {
			videoPlayer.start();
			playState = 1;
			// Restarts the progress updates stopped at pause.
			progressHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * A touch on the picture pauses a playing video and resumes a paused one.
	 */
	final void handleTouchDown() {
		// Only states 1 and 3 react; a touch while nothing is loaded (0) or while loading (2) is
		// ignored.
		if (playState == 1) {
			progressHandler.removeMessages(0);
			new TeacherVideoPauseTask(this).run();
		} else if (playState == 3) {
			startPlay();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		playState = 1;
		videoPlayer.start();
		progressHandler.sendEmptyMessage(0);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		progressHandler.removeMessages(0);
		// At the end the bar is shown full, the video goes back to the start and the pause task
		// runs, so the next touch plays from the start.
		progressBar.setProgress(100);
		videoPlayer.seekTo(0);
		new TeacherVideoPauseTask(this).run();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		progressHandler.removeMessages(0);
		showToast("视频播放失败");
		// Releasing and going back to state 0 makes the next startPlay set the player up again
		// from the address.
		videoPlayer.release();
		playState = 0;
		playButton.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent is the buffered share from 0 to 100, shown as the bar's second layer.
		progressBar.setSecondaryProgress(percent);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		currentTimeText.setText(StringUtils.simpleTime(videoPlayer.getCurrentTime()));
	}

	// ---------------- 评论 ----------------

	@Override
	public void OnTextClick(int position, int type, View view, VideoReplyInfo info) {
		// A tap on a reply answers that reply.
		index = position;
		showInput();
		updateReplyState();
	}

	private void showInput() {
		bottomLayout.setVisibility(View.GONE);
		inputLayout.setVisibility(View.VISIBLE);
		popupLayout.setVisibility(View.GONE);
		// Focus and the keyboard are requested only when replyInput is set.
		if (replyInput != null) {
			replyInput.requestFocus();
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(replyInput, 0);
		}
	}

	/**
	 * Shows whom the reply goes to. After a reply the caller's list learns the new count.
	 */
	final void updateReplyState() {
		// The bounds check shows no hint when index no longer fits a reloaded list.
		if (index != -1 && index < replyList.size()) {
			hintView.setText("回复 " + replyList.get(index).getUser().getAlias() + "：");
			hintView.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.GONE);
		}
		if (hasReplied)
			setResult(RESULT_OK);
	}

	/**
	 * Closes the keyboard and the expressions and goes back to commenting on the video.
	 */
	final void resetInput() {
		if (getCurrentFocus() != null)
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		emojiPanel.setVisibility(View.GONE);
		// -1 makes the next send a comment on the video itself.
		index = -1;
		updateReplyState();
	}

	/**
	 * Text, a recorded clip or both. A reply to a reply goes to URL_POST_REPLY3 with that reply's
	 * id, one to the video to URL_POST_REPLY2 with the video's id.
	 */
	private void sendReply() {
		// A missing input counts as empty text, so a clip alone can still be sent.
		String content = replyInput == null ? "" : replyInput.getText().toString();
		if (StringUtils.isEmpty(content) && audioFileName == null) {
			showToast("就说点什么嘛");
			return;
		}
		if (UserAccount.getInstance().getUser() == null) {
			showToast("请先登录");
			return;
		}
		String url;
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			if (index != -1) {
				url = AppConfig.URL_POST_REPLY3;
				// replyid carries the chosen reply's id here and the video's id in the other
				// branch.
				entity.addPart("replyid", new StringBody(replyList.get(index).getId() + ""));
			} else {
				url = AppConfig.URL_POST_REPLY2;
				entity.addPart("replyid", new StringBody(videoId));
			}
			entity.addPart("content", new StringBody(content));
			if (audioFileName != null) {
				// The clip is read from the audio cache folder under the name chosen when
				// recording started.
				entity.addPart("audio", new FileBody(new File(AppConfig.AUDIO_CACHE_DIR + "/" + audioFileName)));
				entity.addPart("audioDuration", new StringBody(String.valueOf(audioDuration)));
			}
			if (replyAttachment != null)
				entity.addPart("pics", new FileBody(new File(replyAttachment)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Nothing is sent when a text part cannot be encoded.
			return;
		}
		params.setBodyEntity(entity);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		httpUtil.send(HttpMethod.POST, url, params, new TeacherVideoReplySubmitListener(this));
	}

	// ---------------- 录音 ----------------

	@Override
	public boolean onLongClick(View v) {
		if (v == audioButton)
			startRecording();
		// Returning true uses up the long press, so no click follows it.
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Letting go of the record button ends the take.
		if (v == audioButton && recording && (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL))
			stopRecording();
		// Returning false leaves the button's normal touch handling in place, which long-press
		// detection needs.
		return false;
	}

	private void startRecording() {
		AudioPlayHelper.getInstence().stop();
		// The time in milliseconds makes each take's file name different.
		audioFileName = "videoreply" + System.currentTimeMillis() + ".aac";
		try {
			AudioRecorder.getInstence().start(audioFileName);
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing the name keeps sendReply from attaching a file that was never recorded.
			audioFileName = null;
			showToast("未发现录音机");
			return;
		}
		recording = true;
		recordSecondsLeft = MAX_RECORD_SECONDS;
		recordingLayout.setVisibility(View.VISIBLE);
		audioButton.setText("松开 结束");
		recordHandler.sendEmptyMessage(1);
		recordHandler.sendEmptyMessageDelayed(2, 200);
		animationState = 1;
		animationHandler.sendEmptyMessage(0);
		animationHandler.sendEmptyMessageDelayed(1, 1000);
		animationHandler.sendEmptyMessageDelayed(2, 2000);
	}

	/**
	 * A take of 2 seconds or less is dropped. A kept one shows in the play panel instead of the
	 * record button.
	 */
	final void stopRecording() {
		// The guard makes a second stop, from onPause or a handler, do nothing.
		if (!recording)
			return;
		recording = false;
		recordHandler.removeMessages(1);
		recordHandler.removeMessages(2);
		AudioRecorder.getInstence().stop();
		animationState = 2;
		animationHandler.sendEmptyMessage(3);
		recordingLayout.setVisibility(View.GONE);
		audioButton.setText("按住 录音");
		// The countdown has already gone one below the seconds shown, e.g. 60 - 54 - 1 = 5 s.
		audioDuration = MAX_RECORD_SECONDS - recordSecondsLeft - 1;
		if (audioDuration <= MIN_RECORD_SECONDS) {
			showToast("时间太短，录音失败");
			audioFileName = null;
			return;
		}
		audioPlayLayout.setAudioTime(audioDuration);
		audioContainer.setVisibility(View.VISIBLE);
		audioButton.setVisibility(View.GONE);
	}

	/**
	 * The volume bar follows the recorder's amplitude, full at 30000.
	 */
	final void updateAmplitude() {
		// For example, an amplitude of 15000 gives 50, and 45000 gives 150, which is capped at
		// 100.
		volumeBar.setProgress((int) Math.min(100, amplitude / 300));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_video_play:
			startPlay();
			break;
		case R.id.btn_video_more:
			// The More button toggles the popup; Share closes it before opening the dialog.
			popupLayout.setVisibility(popupLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.btn_video_share:
			popupLayout.setVisibility(View.GONE);
			if (detailData != null)
				new ShareDialog(this, detailData.getTitle(), null, detailData.getShareUrl()).show();
			break;
		case R.id.tv_video_write_reply:
			showInput();
			break;
		case R.id.btn_video_send:
			sendReply();
			break;
		case R.id.imageButton_video_keyboard:
			// Pager page 0 is the text input and page 1 the voice input; only the button for the
			// other mode stays visible.
			inputPager.setCurrentItem(0);
			emojiPanel.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.GONE);
			voiceButton.setVisibility(View.VISIBLE);
			break;
		case R.id.imageButton_video_voice:
			inputPager.setCurrentItem(1);
			emojiPanel.setVisibility(View.GONE);
			voiceButton.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.VISIBLE);
			break;
		case R.id.imageView_video_emoji:
			emojiPanel.setVisibility(emojiPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.audiopalyout_public_play:
			AudioPlayHelper.getInstence().play(audioPlayLayout, AppConfig.AUDIO_CACHE_DIR + "/" + audioFileName, -1);
			break;
		case R.id.imageButton_public_deleteaudio:
			AudioPlayHelper.getInstence().stop();
			// Clearing the name means the next send carries text only.
			audioFileName = null;
			audioContainer.setVisibility(View.GONE);
			audioButton.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen ends a take and pauses a playing video, so neither runs in the
		// background.
		if (recording)
			stopRecording();
		if (playState == 1) {
			progressHandler.removeMessages(0);
			new TeacherVideoPauseTask(this).run();
		}
	}

	@Override
	public void finish() {
		// Lists that show this video take the new reply count.
		if (hasReplied && listVideo != null) {
			if (videoDetail != null)
				listVideo.setCountComment(videoDetail.getCountReplyAll());
			Intent intent = new Intent();
			// The list position is passed back as given, or -1 when it was missing, together with
			// the updated video.
			intent.putExtra("KEY_LIST_POSITION", getIntent().getIntExtra("KEY_LIST_POSITION", -1));
			intent.putExtra("KEY_TEACHER_VIDEO", listVideo);
			intent.setAction("com.talroza.wireless.notify_square_video");
			// The same intent goes out under two actions, one for each list that may show this
			// video.
			sendBroadcast(intent);
			intent.setAction("com.talroza.wireless.notify_video_list");
			sendBroadcast(intent);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Pending messages are removed so the handlers do not touch views after the screen is
		// destroyed.
		progressHandler.removeMessages(0);
		recordHandler.removeMessages(1);
		recordHandler.removeMessages(2);
		// videoPlayer is still null when onCreate finished early because no video was given.
		if (videoPlayer != null)
			videoPlayer.release();
		AudioPlayHelper.getInstence().stop();
		super.onDestroy();
	}
}
