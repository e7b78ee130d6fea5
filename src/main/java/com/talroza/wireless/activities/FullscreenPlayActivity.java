/*
 * Plays one video full screen with the display kept on, starting at the offset passed in the
 * progress extra. Touches go first to a GestureDetector whose listener is built around this
 * activity. adjustVolume and adjustBrightness move the music-stream volume and the window
 * brightness from a baseline captured on their first call, and show an overlay with an icon and a
 * gauge bar. Lifting the finger clears both baselines and posts a delayed message to hideHandler.
 * Back broadcasts the current play position under the recordvideoplay action.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talroza.wireless.R;
import com.talroza.wireless.views.videoplayer.SuperVideoPlayer;

public class FullscreenPlayActivity extends BaseActivity {
	SuperVideoPlayer videoPlayer;
	private String videoUrl;
	private int startProgress;
	private AudioManager audioManager;
	private int maxVolume;
	/**
	 * -1 marks that no volume gesture is in progress; brightness uses any negative value the same
	 * way.
	 */
	private int initialVolume = -1;
	private float initialBrightness = -1;
	private GestureDetector gestureDetector;
	View overlayView;
	private ImageView brightnessIcon;
	private ImageView gaugeBar;
	private Handler hideHandler = new FullscreenHideHandler(this);
	private SuperVideoPlayer.VideoPlayCallbackImpl playCallback = new FullscreenPlayCallback(this);
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_fullscreen_play);
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		videoUrl = getIntent().getStringExtra("videoUrl");
		startProgress = getIntent().getIntExtra("progress", 0);
		videoPlayer = (SuperVideoPlayer) getViewById(R.id.video_play);
		videoPlayer.setVideoPlayCallback(playCallback);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		overlayView = findViewById(R.id.video_gesture_overlay);
		brightnessIcon = (ImageView) findViewById(R.id.video_gesture_icon);
		gaugeBar = (ImageView) findViewById(R.id.voice_gauge_bar);
		gestureDetector = new GestureDetector(this, new FullscreenGestureListener(this));
		videoPlayer.showLoadingState();
		videoPlayer.loadAndPlay(videoUrl, startProgress);
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("progress", videoPlayer.getCurrentPosition());
		intent.setAction("recordvideoplay");
		sendBroadcast(intent);
		super.onBackPressed();
	}
	/**
	 * 调整音量
	 * @param percent
	 */
	void adjustVolume(float percent) {
		if (initialVolume == -1) {
			initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (initialVolume < 0) {
				initialVolume = 0;
			}
			brightnessIcon.setImageResource(R.drawable.volume);
			overlayView.setVisibility(View.VISIBLE);
		}

		// percent is a fraction of the full range added to the baseline, truncated toward zero:
		// with maxVolume 15 and a baseline of 5, 0.4 gives 6 + 5 = 11 and -0.5 gives -7 + 5 = -2,
		// clamped to 0.
		int index = (int) (percent * maxVolume) + initialVolume;
		if (index > maxVolume) {
			index = maxVolume;
		} else if (index < 0) {
			index = 0;
		}

		// change volume
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
		ViewGroup.LayoutParams layoutParams = gaugeBar.getLayoutParams();
		
		// Multiplying before dividing keeps integer precision: a 300-pixel full bar at volume 11
		// of 15 gives 3300 / 15 = 220 pixels.
		layoutParams.width = findViewById(R.id.full_gauge_bar).getLayoutParams().width
				* index / maxVolume;
		gaugeBar.setLayoutParams(layoutParams);
	}
	/**
	 * 调整亮度
	 * @param percent
	 */
	void adjustBrightness(float percent) {
		if (initialBrightness < 0) {
			initialBrightness = getWindow().getAttributes().screenBrightness;
			// A window value of zero or below, including the default that follows the system
			// setting, gives no usable baseline, so the midpoint 0.5 is used.
			if (initialBrightness <= 0.0f) {
				initialBrightness = 0.5f;
			}
			if (initialBrightness < 0.01f) {
				initialBrightness = 0.01f;
			}
			brightnessIcon.setImageResource(R.drawable.brightness);
			overlayView.setVisibility(View.VISIBLE);
		}
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		// percent adds directly on the 0 to 1 scale: a baseline of 0.5 with 0.3 gives 0.8, and
		// with -0.7 gives -0.2, raised to the 0.01 floor so the screen never goes fully dark.
		lpa.screenBrightness = initialBrightness + percent;
		if (lpa.screenBrightness > 1.0f) {
			lpa.screenBrightness = 1.0f;
		} else if (lpa.screenBrightness < 0.01f) {
			lpa.screenBrightness = 0.01f;
		}
		getWindow().setAttributes(lpa);
		
		ViewGroup.LayoutParams layoutParams = gaugeBar.getLayoutParams();
		float width = findViewById(R.id.full_gauge_bar).getLayoutParams().width;
		// The gauge shows brightness as a share of the full bar, for example 0.8 of 300 pixels is
		// 240.
		layoutParams.width = (int) (lpa.screenBrightness * width);
		gaugeBar.setLayoutParams(layoutParams);
	}
	
	/**
	 * 重置状态
	 */
	 private void resetGestureState() {
		initialVolume = -1;
		initialBrightness = -1.0f;
		// Removing a pending message 0 first keeps only one queued, so each finger lift restarts
		// the 500 ms delay.
		hideHandler.removeMessages(0);
		hideHandler.sendEmptyMessageDelayed(0, 500);
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An event the detector reports as handled returns here, so the reset below runs only for
		// a lift the detector leaves unhandled.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			resetGestureState();
			break;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (videoPlayer != null) {
			videoPlayer.pausePlay();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoPlayer != null) {
			videoPlayer.stopPlay();
		}
	}
}
