/*
 * Wraps one MediaPlayer that draws onto a given SurfaceView and relays its callbacks to a single
 * VideoPlayListener. init must run first: it sizes the surface, creates the player, registers this
 * object for every player callback and adds a PlayerSurfaceCallback to the holder. startPlayVideo
 * comes next, and its asynchronous prepare ends in onPrepared, where the duration is cached.
 * start, pause, seekTo and getCurrentTime act only while a player exists, and release drops it.
 */
package com.talroza.wireless.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * 播放视频的工具类
 */
public class VideoPlayerUtil implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

	/**
	 * Cached in onPrepared; it stays 0 until the first prepare completes.
	 */
	private int duration;
	private Context context;
	private SurfaceView surfaceView;
	private VideoPlayListener playListener;
	String videoUrl;
	MediaPlayer mediaPlayer;
	private PlayerSurfaceCallback surfaceCallback;

	public VideoPlayerUtil(Context context, SurfaceView sv) {
		this.context = context;
		surfaceView = sv;
	}

	public void init(String videoPath) {
		videoUrl = videoPath;
		// The context is cast to Activity, so this object must be built with an Activity.
		// Orientation 1 makes the surface a square at screen width.
		changeSize((Activity) context, surfaceView,
				1);
		mediaPlayer = new MediaPlayer();
		// Keeps the screen awake while this surface is shown.
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().setType(3);// SURFACE_TYPE_PUSH_BUFFERS
		surfaceCallback = new PlayerSurfaceCallback(this);
		surfaceView.getHolder().addCallback(surfaceCallback);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
	}

	/**
	 * 设置视频播放监听器
	 * 
	 * @param listener
	 */
	public void setOnVideoPlayListener(VideoPlayListener listener) {
		playListener = listener;
	}

	public void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}
	
	public void pause() {
		if(mediaPlayer!=null){
			mediaPlayer.pause();
		}
	}

	public void release() {
		if (mediaPlayer != null) {
			// The player is reset before release, and the field is then set to null, so later
			// start, pause and seekTo calls do nothing and getCurrentTime returns 0.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	
	public int getVideoLength(){
		return duration;
	}
	
	public void seekTo(int position){
		if(mediaPlayer!=null){
			mediaPlayer.seekTo(position);
		}
	}

	/**
	 * Milliseconds from the player, or 0 when no player exists.
	 */
	public int getCurrentTime(){
		return mediaPlayer==null?0:mediaPlayer.getCurrentPosition();
	}
	
	/**
	 * 按屏幕尺寸设置SurfaceView大小：宽度取屏幕宽度，orientation为0时高度取屏幕高度，否则与宽度相同
	 */
	public static void changeSize(Activity activity, SurfaceView surfaceView,
			int orientation) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels; // 获取屏幕分辨率宽度
		int screenHeight = dm.heightPixels;
		FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		videoParams.width = screenWidth;
		if (orientation == 0) {
			videoParams.height = screenHeight;
		} else {
			videoParams.height = screenWidth;
		}
		surfaceView.setLayoutParams(videoParams);
		// The buffer takes the view's size. Example: 1080×1920 with orientation 1 gives a 1080×1080
		// view and buffer.
		surfaceView.getHolder().setFixedSize(videoParams.width, videoParams.height);
	}

	/**
	 * Requires init() first. A null player throws inside the try; the exception is printed and
	 * reported to the listener.
	 */
	public void startPlayVideo(String url) {
		try {
			// setDataSource is legal only on an idle player, so calling this twice on one player
			// lands in the catch and is reported as an unknown error.
			mediaPlayer.setDataSource(url);
			mediaPlayer.setDisplay(surfaceView.getHolder());
			// Returns at once; readiness is signalled through onPrepared, and start() is valid
			// only after that callback.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			if (playListener != null) {
				playListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	/**
	 * 视频播放结束监听
	 * 
	 * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.
	 *      media.MediaPlayer)
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (playListener != null) {
			playListener.onCompletion(mp);
		}
	}

	/**
	 * 视频出现异常
	 * 
	 * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.
	 *      MediaPlayer, int, int)
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (playListener != null) {
			playListener.onError(mp, what, extra);
		}
		// Returning true marks the error as handled, so the player does not then call
		// onCompletion. The listener's own return value is ignored.
		return true;
	}

	/**
	 * 跳转完成
	 * 
	 * @see android.media.MediaPlayer.OnSeekCompleteListener#onSeekComplete(android.
	 *      media.MediaPlayer)
	 */
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (playListener != null) {
			playListener.onSeekComplete(mp);
		}
	}

	/**
	 * 缓冲监听
	 * 
	 * @see android.media.MediaPlayer.OnBufferingUpdateListener#onBufferingUpdate
	 *      (android.media.MediaPlayer, int)
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (playListener != null) {
			playListener.onBufferingUpdate(mp, percent);
		}
	}

	/**
	 * 视频加载完成
	 * 
	 * @see android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media
	 *      .MediaPlayer)
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		// If release set the field to null, the callback's player is adopted so getDuration still
		// has a player to read.
		if (mediaPlayer == null) {
			mediaPlayer = mp;
		}
		duration = mediaPlayer.getDuration();
		if (playListener != null) {
			playListener.onPrepared(mp);
		}
	}

	/**
	 * 视频播放监听
	 */
	public interface VideoPlayListener {
		// 视频缓冲监听
		void onBufferingUpdate(MediaPlayer mp, int percent);

		// 视频播放完毕监听
		void onCompletion(MediaPlayer mp);

		// 视频加载完成监听
		void onPrepared(MediaPlayer mp);

		// 错误监听
		boolean onError(MediaPlayer mp, int what, int extra);

		// 跳转完成监听
		void onSeekComplete(MediaPlayer mp);
	}
}
