/*
 * Plays a course's cached video or audio sections through a local proxy cache server, in a player
 * with swipe-driven volume and brightness overlays. The section list is read from a local database
 * by course id; tapping a row starts, pauses or resumes that section. playUrl routes the URL
 * through the proxy and registers this activity for cache progress, and onCacheAvailable records
 * finished downloads back into the same database. Playback position is saved on pause and finish,
 * and listening time is posted on finish. Gesture handling is shared with separate listener and
 * handler classes through package-visible fields and the adjust and scheduleHideControls methods.
 */
package com.talroza.wireless.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.CacheVideoAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.EmptyLayout;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.List;

public class CacheVideoActivity extends BaseActivity implements CacheListener,
		OnInfoListener {

	/**
	 * Set by playUrl; onDestroy unregisters this listener from it only when a section was ever
	 * played.
	 */
	HttpProxyCacheServer proxyServer;

	private EmptyLayout emptyLayout;
	private View bufferingIndicator;
	VideoView videoView;
	MediaController mediaController;
	List<SectionInfo> sections;
	CacheVideoAdapter adapter;
	SectionInfo currentSection;
	/**
	 * Adapter position of the selected section, or -1 before the first tap, so the first click
	 * always takes the new-section branch.
	 */
	int playingIndex = -1;
	boolean playing = false;
	private CourseInfo course;
	private View titleBar;
	private RelativeLayout videoContainer;
	GestureDetector gestureDetector;
	View overlayLayout;
	private ImageView overlayIcon;
	TextView overlayText;
	private static final int MSG_HIDE = 0;
	private ImageView coverImage;
	private CourseBroadcastReceiver playbackReceiver;
	private AudioManager audioManager;
	private int maxVolume;
	/**
	 * -1 means no gesture is in progress; adjustVolume reads the real stream volume only on the
	 * first step of a gesture.
	 */
	private int startVolume = -1;// 开始手势时的音量
	private float startBrightness = -1f;// 开始手势时的亮度

	@SuppressLint({ "Recycle", "ClickableViewAccessibility" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.cache_video_list);
		ThemeManager.getInstance().apply(this);
		initView();
		initPlayer();
		// 注册广播接收者
		playbackReceiver = new CourseBroadcastReceiver(this);
		// These three actions are delivered to CourseBroadcastReceiver; the receiver is
		// unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talroza.wireless.course_playing_complete");
		filter.addAction("com.talroza.wireless.course_pause");
		filter.addAction("com.talroza.wireless.course_goon_play");
		registerReceiver(playbackReceiver, filter);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initView() {
		super.initView();
		setActivityTitle("缓存课程视频列表");
		course = (CourseInfo) getIntent().getSerializableExtra("KEY_COURSE");
		titleBar = getViewById(R.id.topbar);
		emptyLayout = (EmptyLayout) getViewById(R.id.emptylayout);
		ListView lv = (ListView) getViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		// Any failure, including a missing course extra, is caught here, leaving adapter null so
		// the empty-state check below still runs.
		try {
			DbUtils db = DbUtils.create(this, "cache_video.db");
			sections = db.findAll(Selector.from(SectionInfo.class).where(
					"courseId", "=", course.getId() + ""));
			adapter = new CacheVideoAdapter(this, sections);
			lv.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Covers both a failed query and a course with no cached sections.
		if (adapter == null || adapter.getCount() == 0) {
			emptyLayout.setErrorType(15, "暂无缓存课程");
		}
	}

	/**
	 * Wires the video view to its buffering indicator, media controller, info and prepared
	 * listeners, and routes touches on the container to a gesture detector. Requires course to be
	 * set, so it must run after initView.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressLint({ "ClickableViewAccessibility", "InlinedApi" })
	private void initPlayer() {
		videoView = (VideoView) getViewById(R.id.videoview);
		coverImage = (ImageView) getViewById(R.id.cover);
		ImageLoaderUtil.loadBigImg(course.getPicV416Small(), coverImage, null);
		videoContainer = (RelativeLayout) getViewByIdToClick(R.id.video_container);
		bufferingIndicator = getViewById(R.id.progress_indicator);
		videoView.setMediaBufferingIndicator(bufferingIndicator);
		mediaController = new MediaController(this);
		mediaController.setAnchorView(videoContainer);
		videoView.setMediaController(mediaController);
		videoView.setOnInfoListener(this);
		overlayLayout = (RelativeLayout) findViewById(R.id.operation_volume_brightness);
		overlayIcon = (ImageView) findViewById(R.id.operation_bg);
		overlayText = (TextView) findViewById(R.id.operation_percent);
		overlayText.setVisibility(View.GONE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		gestureDetector = new GestureDetector(this,
				new CacheVideoGestureListener(this));
		videoView
				.setOnPreparedListener(new CacheVideoPreparedListener(this));
		videoContainer
				.setOnTouchListener(new CacheVideoTouchListener(this));
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		umengEvent("V429_241");
		// Tapping the selected row toggles pause and resume in place; tapping another row starts
		// it from the proxy. Example: rows 0 then 0 pauses, a third tap on 0 resumes, a tap on 2
		// switches to section 2.
		if (playingIndex == position) {
			if (playing) {
				videoView.pause();
				adapter.setInThePause(true);
				playing = false;
			} else {
				videoView.start();
				adapter.setInThePause(false);
				playing = true;
				adapter.setPlayingPosition(position);
			}

		} else {
			adapter.setPlayingPosition(position);
			adapter.setInThePause(false);
			playingIndex = position;
			playing = true;
			currentSection = sections.get(playingIndex);
			playUrl(currentSection.getVideo());
		}
	}

	@Override
	public void onBackPressed() {
		// In landscape the back key only leaves full screen; the activity closes only from
		// portrait.
		if (!mediaController.isPortrait())
			mediaController.quitFullScreen();
		else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (currentSection != null) {
			// 记住播放位置
			recordPosition();
			// 暂停视频
			if (!isAudioFile(currentSection.getVideo())) {
				// Only video is paused here; an audio section keeps playing while the activity is
				// in the background.
				if (videoView.isPlaying()) {
					videoView.pause();
				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@SuppressLint("NewApi")
	@Override
	public void finish() {
		// 上传听课时长，记住播放位置
		recordPosition();
		// Position recording and the time upload both read videoView.getCurrentPosition, so they
		// must run before stopPlayback resets the player.
		setVideoPlayTime();
		// 释放资源
		if (videoView != null)
			videoView.stopPlayback();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (playbackReceiver != null) {
			unregisterReceiver(playbackReceiver);
		}
		if (proxyServer != null) {
			proxyServer.unregisterCacheListener(this);
		}
	}

	/**
	 * 记住当前播放位置
	 */
	public void recordPosition() {
		if (currentSection != null) {
			int position = videoView.getCurrentPosition();
			// Including the video URL's hash ties the saved position to both section and file,
			// e.g. "lastPosition_12_-90544" for section 12.
			String key = "lastPosition_" + currentSection.getId() + "_"
					+ currentSection.getVideo().hashCode();
			PersistentUtil.setGlobalValue(key, position);
		}
	}

	/**
	 * 播放网络或本地url
	 * 
	 * @param url
	 */
	private void playUrl(String url) {
		// Audio has no picture, so the course cover is shown for audio URLs and hidden for video.
		if (isAudioFile(url)) {
			coverImage.setVisibility(View.VISIBLE);
		} else {
			coverImage.setVisibility(View.GONE);
		}
		// Registering before getProxyUrl lets onCacheAvailable receive progress for this URL from
		// the start of the download.
		proxyServer = TKOnlineApplication.getProxy(this);
		proxyServer.registerCacheListener(this, url);
		String proxyUrl = proxyServer.getProxyUrl(url);
		videoView.setVideoPath(proxyUrl, true);
		mediaController.setFileName(currentSection.getTitle());
	}

	/**
	 * 判断是否为音频
	 * 
	 * @param url
	 * @return
	 */
	private boolean isAudioFile(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		// Matches the extension anywhere in the lowercased URL, so "a.MP3?t=1" counts as audio; an
		// empty or null URL counts as video.
		if (url.toLowerCase().contains(".mp3") || url.toLowerCase().contains(".aac") || url.toLowerCase().contains(".wma")
				|| url.toLowerCase().contains(".ogg") || url.toLowerCase().contains(".amr")) {
			return true;
		}
		return false;
	}

	@Override
	public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
		// Acts only once a URL is fully cached; partial progress values are ignored.
		if (percentsAvailable == 100) {
			// 缓存完毕
			PreferenceUtils.setPrefBoolean(this, url.hashCode() + "", true);
			try {
				SectionInfo src = null;
				// Finds the first listed section with this URL; a null sections list throws here
				// and is caught below, so nothing is saved.
				for (SectionInfo s : sections) {
					if (url.equals(s.getVideo())) {
						src = s;
						break;
					}
				}
				if (src != null) {
					SectionInfo tsi = new SectionInfo();
					tsi.setId(src.getId());
					tsi.setTitle(src.getTitle());
					tsi.setVideo(url);
					tsi.setCourseId(course.getId() + "");
					DbUtils db = DbUtils.create(this, "cache_video.db");
					db.saveOrUpdate(tsi);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtils.e("缓存完成====================================");
		}
	}

	///////视频播放状态改变的回调，主要是缓冲开始和结束的回调
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// During buffering playback is paused and resumeAfterBuffering remembers to restart it, so
		// a pause made by the user before buffering is not undone when buffering ends.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:// 开始缓冲
			if (isPlaying()) {
				pausePlayback(); // 暂停
				resumeAfterBuffering = true; // 缓冲结束后需要恢复播放
			}
			bufferingIndicator.setVisibility(View.VISIBLE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:// 缓冲完成
			if (resumeAfterBuffering) { // 是否需要恢复
				resumeAfterBuffering = false;
				startPlayback();
			}
			bufferingIndicator.setVisibility(View.GONE);
			break;
		}
		// Returning true marks every info event as handled, including ones not matched above.
		return true;
	}

	/**
	 * 暂停播放
	 */
	private void pausePlayback() {
		if (videoView != null)
			videoView.pause();
	}

	/**
	 * 开始播放
	 */
	private void startPlayback() {
		if (videoView != null)
			videoView.start();
	}

	public boolean isPlaying() {
		return videoView != null && videoView.isPlaying();
	}

	/**
	 * Set when BUFFERING_START pauses playback; BUFFERING_END clears it and calls start.
	 */
	private boolean resumeAfterBuffering = false;

	/**
	 * 横竖屏切换监听
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The controller's orientation decides the layout: landscape saves the container's params
		// and stretches it to screen height in full screen; portrait restores them, which assumes
		// an earlier landscape change stored savedLayoutParams.
		if (mediaController.isPortrait()) {
			restoreWindowFlags();
			videoContainer.setLayoutParams(savedLayoutParams);
			titleBar.setVisibility(View.VISIBLE);
		} else {
			savedLayoutParams = (LinearLayout.LayoutParams) videoContainer
					.getLayoutParams();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					TDevice.getScreenHeight());
			videoContainer.setLayoutParams(params);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			titleBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 退出全屏，恢复窗口标志
	 */
	private void restoreWindowFlags() {
		// Clears the full-screen bit from the window attributes, then the no-limits flag, undoing
		// what the landscape branch set.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(lp);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * Container layout from before entering landscape, reapplied on return to portrait.
	 */
	private LinearLayout.LayoutParams savedLayoutParams;

	/**
	 * 手势结束：重置起始音量和亮度，并给 hideHandler 发送消息
	 */
	final void scheduleHideControls() {
		// Resetting both start values makes the next gesture re-read the current volume and
		// brightness instead of adding to stale ones.
		startVolume = -1;
		startBrightness = -1f;
		// Removing any pending message first keeps only one MSG_HIDE queued however many gestures
		// end.
		hideHandler.removeMessages(MSG_HIDE);
		hideHandler.sendEmptyMessageDelayed(MSG_HIDE, 1L);
	}

	private Handler hideHandler = new CacheVideoHandler(this);

	/**
	 * 调整声音大小
	 * 
	 * @param percent
	 *            音量变化占最大音量的比例
	 */
	void adjustVolume(float percent) {
		// On the first step of a gesture, the current volume becomes the base and the overlay is
		// shown.
		if (startVolume == -1) {
			startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (startVolume < 0)
				startVolume = 0;
			overlayLayout.setVisibility(View.VISIBLE);
			overlayText.setVisibility(View.VISIBLE);
		}

		// percent is relative to the gesture start; the cast truncates toward zero. Example:
		// maxVolume 15, startVolume 7, percent 0.2 gives 3 + 7 = 10; percent -0.6 gives -9 + 7 =
		// -2, clamped to 0.
		int index = (int) (maxVolume * percent) + startVolume;
		if (index > maxVolume)
			index = maxVolume;
		else if (index < 0)
			index = 0;

		// 变更声音
		if (index >= 10) {
			// Icon thresholds use the raw volume index, not the percentage.
			overlayIcon.setImageResource(R.drawable.volume_high);
		} else if (index >= 5 && index < 10) {
			overlayIcon.setImageResource(R.drawable.volume_half);
		} else if (index > 0 && index < 5) {
			overlayIcon.setImageResource(R.drawable.volume_low);
		} else {
			overlayIcon.setImageResource(R.drawable.volume_mute);
		}
		// With maxVolume 15 and index 10, 10 / 15.0 * 100 = 66.6, shown as "66%".
		overlayText.setText((int) (index / (double) maxVolume * 100) + "%");

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
	}

	/**
	 * 调整亮度的大小
	 * 
	 * @param percent
	 */
	void adjustBrightness(float percent) {
		// A negative screenBrightness marks the first step of a gesture; a window brightness of
		// zero or below is replaced by 0.5 as the base.
		if (startBrightness < 0) {
			// get brightness from current Activity
			startBrightness = getWindow().getAttributes().screenBrightness;
			// if brightness is default
			if (startBrightness <= 0.00f)
				startBrightness = 0.50f;
			if (startBrightness < 0.01f)
				startBrightness = 0.01f;

			overlayLayout.setVisibility(View.VISIBLE);
			overlayText.setVisibility(View.VISIBLE);
		}
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		// Example: base 0.5 and percent 0.25 give 0.75, shown as "75%" with the brightness_70
		// icon; results are clamped to 0.01..1.
		lpa.screenBrightness = startBrightness + percent;
		if (lpa.screenBrightness > 1f)
			lpa.screenBrightness = 1f;
		else if (lpa.screenBrightness < 0.01f)
			lpa.screenBrightness = 0.01f;
		getWindow().setAttributes(lpa);
		overlayText
				.setText((int) (100 * lpa.screenBrightness) + "%");
		// Each branch covers a ten-point band; values below 10% leave the icon unchanged.
		if (100 * lpa.screenBrightness >= 90) {
			overlayIcon.setImageResource(R.drawable.brightness_90);
		} else if (100 * lpa.screenBrightness >= 80
				&& 100 * lpa.screenBrightness < 90) {
			overlayIcon.setImageResource(R.drawable.brightness_80);
		} else if (100 * lpa.screenBrightness >= 70
				&& 100 * lpa.screenBrightness < 80) {
			overlayIcon.setImageResource(R.drawable.brightness_70);
		} else if (100 * lpa.screenBrightness >= 60
				&& 100 * lpa.screenBrightness < 70) {
			overlayIcon.setImageResource(R.drawable.brightness_60);
		} else if (100 * lpa.screenBrightness >= 50
				&& 100 * lpa.screenBrightness < 60) {
			overlayIcon.setImageResource(R.drawable.brightness_50);
		} else if (100 * lpa.screenBrightness >= 40
				&& 100 * lpa.screenBrightness < 50) {
			overlayIcon.setImageResource(R.drawable.brightness_40);
		} else if (100 * lpa.screenBrightness >= 30
				&& 100 * lpa.screenBrightness < 40) {
			overlayIcon.setImageResource(R.drawable.brightness_30);
		} else if (100 * lpa.screenBrightness >= 20
				&& 100 * lpa.screenBrightness < 30) {
			overlayIcon.setImageResource(R.drawable.brightness_20);
		} else if (100 * lpa.screenBrightness >= 10
				&& 100 * lpa.screenBrightness < 20) {
			overlayIcon.setImageResource(R.drawable.brightness_10);
		}
	}

	/**
	 * 统计这个课程的听课时长
	 */
	public void setVideoPlayTime() {
		// Upload happens only when a section was played, the course is bought and at least 5
		// seconds have played.
		if (currentSection != null) {
			if (course.isIbuyed()) {
				if (videoView.getCurrentPosition() / 1000 >= 5) {
					HttpUtil http = new HttpUtil();
					http.cacheOnDisc(false);
					// Milliseconds are truncated to whole seconds, e.g. 12345 ms is sent as "12".
					String second = videoView.getCurrentPosition() / 1000 + "";

					BkzRequestParams params = new BkzRequestParams();
					MultipartEntity entity = new MultipartEntity();
					try {
						entity.addPart("courseid",
								new StringBody(course.getId() + ""));
						entity.addPart("partid",
								new StringBody(currentSection.getId() + ""));
						entity.addPart("second", new StringBody(second));
					} catch (Exception e) {
						e.printStackTrace();
					}
					params.setBodyEntity(entity);

					http.send(HttpMethod.POST, AppConfig.URL_PVIDEO_BRTIME,
							params, new CacheVideoLoadListener(this));
				}
			}
		}
	}

}
