/*
 * Builds a video player in code: a VideoView filling the frame, a centred loading spinner, a
 * translucent bottom bar with play/pause, a seek bar, the time and an exit-fullscreen text, and a
 * close text at top left. loadAndPlay sets the URI and the start position. onPrepared then hides
 * the spinner, sizes the seek bar to the duration in milliseconds, seeks if needed, and starts the
 * run loop that refreshes the bar and the time once a second. Button taps and completion are
 * passed on to VideoPlayCallbackImpl, if one is set.
 */
package com.talroza.wireless.views.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.talroza.wireless.common.utils.StringUtils;

/**
 * 视频播放器：画面、加载圈，底部一条控制栏（播放/暂停、进度条、时间、退出全屏），左上角关闭。
 * Touches outside the controls are left to the screen (for its volume and brightness gestures).
 */
public class SuperVideoPlayer extends FrameLayout implements View.OnClickListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener, Runnable {

	public interface VideoPlayCallbackImpl {
		// 点了关闭
		void onCloseVideo();

		// 点了退出全屏
		void onSwitchPageType();

		// 播放完了
		void onPlayFinish();
	}

	/**
	 * Delay in milliseconds between refreshes in run.
	 */
	private static final int TICK = 1000;
	private final VideoView videoView;
	private final ProgressBar loadingView;
	private final TextView playButton;
	private final SeekBar seekBar;
	private final TextView timeText;
	private final TextView switchButton;
	private final TextView closeButton;
	private VideoPlayCallbackImpl callback;
	/**
	 * Milliseconds from loadAndPlay, kept until onPrepared applies them; 0 or less plays from the
	 * start.
	 */
	private int startPosition;

	public SuperVideoPlayer(Context context) {
		this(context, null);
	}

	public SuperVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8dp in pixels, used as the padding throughout the controls.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		videoView = new VideoView(context);
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		loadingView = new ProgressBar(context);
		loadingView.setVisibility(View.GONE);
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		LinearLayout controls = new LinearLayout(context);
		controls.setGravity(Gravity.CENTER_VERTICAL);
		// An alpha of 0x88 gives roughly half-transparent black, so the video shows through the
		// bar.
		controls.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
		controls.setPadding(pad, pad, pad, pad);
		playButton = controlText(context, "暂停", pad);
		controls.addView(playButton);
		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		// Zero width with weight 1 lets the seek bar take whatever width the texts leave.
		controls.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		timeText = controlText(context, "00:00/00:00", pad);
		controls.addView(timeText);
		switchButton = controlText(context, "退出全屏", pad);
		controls.addView(switchButton);
		addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		closeButton = controlText(context, "关闭", pad);
		closeButton.setPadding(pad * 2, pad * 2, pad * 2, pad * 2);
		addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
	}

	/**
	 * Every text built here gets this view as its click listener, and onClick tells them apart by
	 * identity; a tap on timeText matches no branch and does nothing.
	 */
	private TextView controlText(Context context, String text, int pad) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setPadding(pad, 0, pad, 0);
		view.setOnClickListener(this);
		return view;
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		this.callback = callback;
	}

	public void showLoadingState() {
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * @param startPosition 从这里开始播（毫秒）
	 */
	public void loadAndPlay(String url, int startPosition) {
		this.startPosition = startPosition;
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}

	public void pausePlay() {
		videoView.pause();
		playButton.setText("播放");
	}

	public void stopPlay() {
		// Stops the refresh loop before playback stops, so run no longer reads from the stopped
		// video.
		removeCallbacks(this);
		videoView.stopPlayback();
	}

	public int getCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		loadingView.setVisibility(View.GONE);
		// The seek bar works in milliseconds, so its progress can be passed straight to seekTo.
		seekBar.setMax(videoView.getDuration());
		if (startPosition > 0) {
			videoView.seekTo(startPosition);
		}
		// Pending posts are cleared first, so a second prepare does not start a second loop.
		removeCallbacks(this);
		post(this);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Ends the refresh loop; the bar keeps its last position.
		removeCallbacks(this);
		if (callback != null) {
			callback.onPlayFinish();
		}
	}

	/**
	 * 每秒更新进度条和时间
	 */
	@Override
	public void run() {
		int position = videoView.getCurrentPosition();
		seekBar.setProgress(position);
		timeText.setText(StringUtils.simpleTime(position) + "/" + StringUtils.simpleTime(videoView.getDuration()));
		// Reposts itself every TICK until stopPlay, onCompletion, onDetachedFromWindow or a
		// restart removes it.
		postDelayed(this, TICK);
	}

	@Override
	public void onClick(View v) {
		if (v == playButton) {
			if (videoView.isPlaying()) {
				pausePlay();
			} else {
				videoView.start();
				playButton.setText("暂停");
				// Resuming restarts the loop; the pending post is removed first so that only one
				// loop runs.
				removeCallbacks(this);
				post(this);
			}
		} else if (v == switchButton) {
			if (callback != null) {
				callback.onSwitchPageType();
			}
		} else if (v == closeButton) {
			if (callback != null) {
				callback.onCloseVideo();
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags seek: the setProgress calls from run arrive with fromUser false, so the ticks
		// never cause a seek.
		if (fromUser) {
			videoView.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the loop when the view leaves the window, so nothing keeps posting to a detached
		// view.
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}
}
