package com.talroza.wireless.views;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.android.cache.CacheHelper;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.fragments.AudioPlayFragment;
import com.talroza.wireless.utils.LogUtil;

import java.io.File;

/**
 * Compact player for one cached audio file. playState is one of the STATE_ constants, and playing
 * requires the file for audioKey to already exist in CacheHelper.
 */
public class AudioPlayView extends LinearLayout implements AudioManager.OnAudioFocusChangeListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	private static final int STATE_IDLE = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_PAUSED = 2;
	private static final int STATE_NEED_DOWNLOAD = 3;
	private static final int STATE_UNKNOWN = 4;

	TextView actionButton;
	TextView timeText;
	TextView titleText;
	SeekBar seekBar;
	ImageView coverImage;
	
	AudioManager audioManager;

	MediaPlayer mediaPlayer;
	PowerManager.WakeLock wakeLock;
	PlaybackProgressListener progressListener;
	
	Context context;
	String updateProgressTime;
	int pausedPosition;
	int duration;//缓存音频长度
	
	int playState;
	String audioKey;//缓存key
	View contentView;
    public AudioPlayView(Context context, AttributeSet attrs ) {
    	super(context, attrs);
    	this.context = context;
    	View.inflate(context, R.layout.view_exercise_audio_play, this);
        timeText = (TextView) findViewById(R.id.tv_view_exercise_audio_play_time);
        titleText = (TextView) findViewById(R.id.tv_view_exercise_audio_play_name);
        seekBar = (SeekBar) findViewById(R.id.seekBar_view_exercise_audio_play);
        coverImage = (ImageView) findViewById(R.id.iv_view_exercise_audio_play_cover);
        actionButton = (TextView) findViewById(R.id.btn_view_aexercise_audio_action);
    }
    
    
    
    
    /**
     * The file present in the cache means it can be played; otherwise the view offers a download
     * instead.
     */
    private void setContentById(){
    	if(CacheHelper.instance.isFileExist(audioKey)){
    		showIdle();
    	}else{
    		showDownloadButton();
    	}
    }

    private void updateProgress(long millis) {
    	timeText.setVisibility(View.VISIBLE);
    	if (progressListener != null) {
    		progressListener.start(millis);
    	}
    }
  
    private void showDownloadButton() {
    	playState = STATE_NEED_DOWNLOAD;
    	actionButton.setVisibility(View.VISIBLE);
		actionButton.setText("下载");
    }

    public static AudioPlayFragment newInstance(String path){
		AudioPlayFragment fragment = new AudioPlayFragment();
		return fragment;
	}
    
    /**
     * play() reads the file path from audioKey, so this must be called before playback starts.
     */
    public void setContent(String audioKey){
    	this.audioKey = audioKey;
    	setContentById();
    }
    
    
    private void showIdle() {
    	resetProgress();
    	playState = STATE_IDLE;
		coverImage.setImageResource(R.drawable.icon_speak_oral);
    }
	
	/** 播放 */
	private void play() {
		//请求音频焦点
		if (audioManager == null) {
			// Focus is requested only when audioManager is first created; later plays reuse it
			// without asking again.
			audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			// Request audio focus for playback
			audioManager.requestAudioFocus(this,
			// Use the music stream.
			AudioManager.STREAM_MUSIC,
			// Request permanent focus.
			AudioManager.AUDIOFOCUS_GAIN);
		}
		playState = STATE_PLAYING;
		actionButton.setText("暂停");
		String filePath = CacheHelper.instance.getFilePath(audioKey);
		// An existing player that is not playing is resumed in place. In every other case a new
		// player is built and prepared.
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			//当mediaPlayer不为空时，继续播放
			resumeProgressTracking();
			mediaPlayer.start();
		} else {
			try {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// Sets the data source
					mediaPlayer.setDataSource(ConfigManager.getInstance().getContext(), Uri.fromFile(new File(filePath)));
					mediaPlayer.setOnPreparedListener(this);
					// Playback does not start here; onPrepared starts it.
					mediaPlayer.prepareAsync(); // prepare async to not block main thread
			} catch (Exception e) {
				// If the source cannot be set up, the cached file is dropped and the view falls
				// back to the download button.
				LogUtil.loge("audio exception = " + e.toString());
			    CacheHelper.instance.removeFile(audioKey);
			    showDownloadButton();
			}
		}
	}
	
	/** 暂停 */
	private void pause() {
		stopProgressTracking();
		playState = STATE_PAUSED;
		actionButton.setText("继续播放");
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			// The position is read after pausing so it records where playback stopped.
			pausedPosition = mediaPlayer.getCurrentPosition();
		}
	}
	
	/**
	 * Resets the UI to idle, frees the player and gives up audio focus. Focus is abandoned only
	 * when a player existed.
	 */
	final void release() {
        showIdle();
		if (mediaPlayer != null) {
			if(mediaPlayer.isPlaying())
				mediaPlayer.pause();
			// 释放资源
			mediaPlayer.release();
			mediaPlayer = null;
			if(audioManager != null)
				audioManager.abandonAudioFocus(this);
		}
	}
	
	/**
	 * Same as release() but keeps audio focus; used from onError.
	 */
	private void releasePlayer() {
        showIdle();
		if (mediaPlayer != null) {
			// 释放资源
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	private void startProgressTracking() {
    	// A new timer is built for each prepared track and started from the track length in
    	// milliseconds.
    	progressListener = new PlaybackProgressTimer(this);
		updateProgress(duration);
	}
    
	private void stopProgressTracking() {
		if (progressListener != null) {
			progressListener.pause();
		}
	}
	
    private void resetProgress() {
    	timeText.setVisibility(View.INVISIBLE);
    	if (progressListener != null) {
    		progressListener.reset();
    	}
    }
	
    private void resumeProgressTracking() {
    	if (progressListener != null) {
    		progressListener.resume();
    	}
    }
	
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange)
        {
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback
		        play();
                // Restores full volume after a duck.
                mediaPlayer.setVolume(1.0f, 1.0f);

                break;
            case AudioManager.AUDIOFOCUS_LOSS:

                // Lost focus for an unbounded amount of time: stop playback and
                // release media player
                release();
                break;

            // Pauses the player only; playState and the button text stay as they were.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

                // Lost focus for a short time: pause playback without
                // releasing the media player
                if (mediaPlayer.isPlaying())
                    mediaPlayer.pause();
                break;

            // Ducking drops to 10% volume until focus is gained again.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                if (mediaPlayer.isPlaying())
                    mediaPlayer.setVolume(0.1f, 0.1f);
                break;
        }
    }
    
	@Override
	public void onCompletion(MediaPlayer mp) {
		release();
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		releasePlayer();
		// Returning false lets MediaPlayer go on to call onCompletion, if that listener was
		// attached in onPrepared.
		return false;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Handlers are attached only once preparation succeeds. Duration is read after start and
		// feeds the progress timer.
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.start();
		duration = mediaPlayer.getDuration();
		startProgressTracking();
	}

	/**
	 * The owner calls this to free the player and audio focus.
	 */
	public void onStop() {
		release();
	}
}
