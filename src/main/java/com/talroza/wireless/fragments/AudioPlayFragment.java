/*
 * Plays one audio clip stored on external storage, in a file named after the content string's
 * hashCode. The screen has a play/pause button, a seek bar and labels for the elapsed and total
 * time. A state field decides what a tap does: when idle it plays, or asks before downloading if
 * the file is missing; when playing it pauses; when paused it resumes. Playback requests audio
 * focus and reacts to focus changes. The player is torn down on completion, in onStop and when the
 * fragment is hidden. A progress controller, created once the player is prepared, is paused,
 * resumed and reset along with it.
 */
package com.talroza.wireless.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.actorframework.ActorBinder;
import com.talroza.wireless.android.cache.CacheHelper;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.LogUtil;
import com.talroza.wireless.views.ListeningResourceDownloadView;

import java.io.File;

public class AudioPlayFragment extends BaseFragment implements
		AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		View.OnClickListener {
	private static final int STATE_IDLE = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_PAUSED = 2;
	/**
	 * Set and cleared within the same onClick call, so it never lasts beyond a single tap.
	 */
	private static final int STATE_NEED_DOWNLOAD = 3;
	private static final int STATE_STOPPED = 4;
	AudioManager audioManager;
	String content;
	ListeningResourceDownloadView downloadView;
	MediaPlayer mediaPlayer;
	SeekBar seekBar;
	ImageView playButton;
	TextView timeView;
	TextView durationView;
	/**
	 * Set when a running player is paused, and set back to 0 by stopPlayback.
	 */
	int pausedPosition;
	/**
	 * Clip length in milliseconds from the prepared player; it is also the seek bar's maximum.
	 */
	int duration;
	int state;
	PlaybackController controller;
	View rootView;

	public static AudioPlayFragment newInstance(String content) {
		AudioPlayFragment fragment = new AudioPlayFragment();
		Bundle args = new Bundle();
		args.putString("content", content);
		fragment.setArguments(args);
		return fragment;
	}

	public AudioPlayFragment() {

	}

	@Override
	protected ActorBinder createActorBinderDelegate() {
		return new ActorBinder();
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		// Regaining focus starts or resumes playback even if the user had paused, then restores
		// full volume after any ducking.
		case AudioManager.AUDIOFOCUS_GAIN:
			// resume playback
			if (mediaPlayer == null || !mediaPlayer.isPlaying())
				startPlayback();
			if (mediaPlayer != null)
				mediaPlayer.setVolume(1.0f, 1.0f);
			break;

		case AudioManager.AUDIOFOCUS_LOSS:
			// Lost focus for an unbounded amount of time: stop playback and
			// release media player
			stopPlayback();
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// Lost focus for a short time, but playback may go on at a
			// lowered volume
			if (mediaPlayer != null && mediaPlayer.isPlaying())
				mediaPlayer.setVolume(0.1f, 0.1f);
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			// Lost focus for a short time, but we have to stop
			// playback. We don't release the media player because playback
			// is likely to resume
			if (mediaPlayer != null && mediaPlayer.isPlaying())
				mediaPlayer.pause();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// A tap while idle without the cached file asks before downloading, and only when an actor
		// binder exists. A tap in STATE_STOPPED does nothing.
		if(state == STATE_IDLE && !StringUtils.isEmpty(content)
				&& !new File("/mnt/sdcard/talroza/audio/" + content.hashCode()).exists()){
			state = STATE_NEED_DOWNLOAD;
		}
		if(state == STATE_NEED_DOWNLOAD){
			// State returns to idle before the dialog appears, so after a cancel the next tap
			// checks for the file again.
			state = STATE_IDLE;
			if(mActorBinder != null){
				new AlertDialog.Builder(getActivity())
				.setTitle("提示").setMessage("需要下载音频文件，会耗费您的流量。确认下载吗？")
                .setCancelable(true).setPositiveButton("确认", new DownloadConfirmListener2(this))
                .setNegativeButton("取消", new DownloadCancelListener2(this))
                .create().show();
			}
		} else if(state == STATE_IDLE) {
			startPlayback();
		} else if(state == STATE_PLAYING) {
			pausePlayback();
		} else if(state == STATE_PAUSED) {
			startPlayback();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		stopPlayback();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved content takes priority over the arguments, so a value set through setContent after
		// creation survives recreation.
		if (savedInstanceState != null) {
			content = savedInstanceState.getString("content");
		} else {
			content = getArguments().getString("content");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_audio_play, null);
		downloadView = (ListeningResourceDownloadView) rootView
				.findViewById(R.id.downloadView);
		// The same hashed path is built in onClick and startPlayback; all three places must agree,
		// or the download view and playback will disagree about whether the file exists.
		if(new File("/mnt/sdcard/talroza/audio/" + content.hashCode()).exists()) {
			downloadView.setVisibility(View.GONE);
		}
		downloadView.setContent(content);
		downloadView.setActorBinder(mActorBinder);
		timeView = (TextView) rootView.findViewById(R.id.time);
		durationView = (TextView) rootView.findViewById(R.id.duration);
		seekBar = (SeekBar) rootView.findViewById(R.id.seek_bar);
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		playButton = (ImageView) rootView.findViewById(R.id.play_button);
		playButton.setOnClickListener(this);
		// Shows 00:00 and the play icon before any playback starts.
		resetPlayer();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		releasePlayer();
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		// MediaPlayer onPrepared() method is called when prepared()
		// asynchronous call completes
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.start();
		// Duration is in milliseconds and feeds both the seek bar maximum and the minute:second
		// label.
		duration = mediaPlayer.getDuration();
		seekBar.setMax(duration);
		Time time = new Time();
		time.set(duration);
		String minutes = time.format("%M:%S");
		durationView.setText(String.valueOf(minutes));
		// The controller exists only after the first successful prepare, so earlier pause, resume
		// and reset calls do nothing.
		initController();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("content", content);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The player is released here, so coming back to the screen starts the clip from the
		// beginning.
		stopPlayback();
	}

	/**
	 * content must not be null here, because it is trimmed without a check.
	 */
	public void setContent(String content) {
		this.content = content.trim();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Hiding the fragment stops and releases playback rather than pausing it.
		if (!isVisibleToUser) {
			stopPlayback();
		}
	}
	
	/**
	 * State and icon change even when nothing is playing; pausedPosition is recorded only if the
	 * player was actually running.
	 */
	final void pausePlayback() {
		pauseController();
		state = STATE_PAUSED;
		playButton.setImageResource(R.drawable.ic_play_white);
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			pausedPosition = mediaPlayer.getCurrentPosition();
		}
	}
	
	/**
	 * Resets the controller, state and views but leaves the MediaPlayer alone. Any exception is
	 * printed and swallowed, so callers always go on to their own player cleanup.
	 */
	final void resetPlayer() {
		try {
			resetController();
			state = STATE_IDLE;
			if (timeView != null) {
				timeView.setText("00:00");
			}
			if (playButton != null) {
				playButton.setImageResource(R.drawable.ic_play_white);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showProgress(long manganum) {
		timeView.setVisibility(View.VISIBLE);
		if (controller != null) {
			controller.start(manganum);
		}
	}

	/**
	 * Does nothing before the view exists or when content is empty. Audio focus is requested on
	 * every call.
	 */
	final void startPlayback() {
		if(playButton == null || StringUtils.isEmpty(content)){
			return;
		}
		if (audioManager == null) {
			audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		}
		audioManager.requestAudioFocus(this,
				AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		state = STATE_PLAYING;
		playButton.setImageResource(R.drawable.ic_pause_white);
		
		String path = "/mnt/sdcard/talroza/audio/" + content.hashCode();
		// A player that exists and is not playing is resumed in place rather than created again.
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			resumeController();
			mediaPlayer.start();
			return;
		}
		// Create a new MediaPlayer and setup its audio stream
		try{
			// prepareAsync returns at once; start, duration and the controller follow in
			// onPrepared.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(ConfigManager.getInstance().getContext(), Uri.fromFile(new File(path)));
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.prepareAsync(); // prepare async to not block main Thread	
		}catch(Exception e){
			LogUtil.loge("audio exception = " + e.toString());
			releasePlayer();
			CacheHelper.instance.removeFile(content);
		}
	}

	/**
	 * Full teardown: resets the views, releases the player, then sets the position, seek bar and
	 * time label back to zero. Audio focus is abandoned only when a player existed. A second call
	 * with no player only resets the views.
	 */
	final void stopPlayback() {
		resetPlayer();
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) mediaPlayer.pause();
			mediaPlayer.release();
			mediaPlayer = null;
			if (audioManager != null) {
				audioManager.abandonAudioFocus(this);
			}
		}
		pausedPosition = 0;
		if (seekBar != null) {
			seekBar.setProgress(0);
		}
		if (timeView != null) {
			timeView.setText("00:00");
		}
	}

	/**
	 * Used on playback errors; unlike stopPlayback, it keeps audio focus and leaves the seek bar
	 * where it is.
	 */
	private void releasePlayer() {
		resetPlayer();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	
	
	private void initController() {
		// A new controller is made on every prepare and started with the clip duration.
		controller = new TimeProgressController(this);
		showProgress(duration);
	}

	private void pauseController() {
		if (controller != null) {
			controller.pause();
		}
	}

	private void resetController() {
		if (controller != null) {
			controller.reset();
		}
	}

	private void resumeController() {
		if (controller != null) {
			controller.resume();
		}
	}
	
}
