/*
 * Shows one question with its options and a player for the question's audio clip, which is cached
 * as a file on external storage. onCreateView copies the total, index and subject from the
 * arguments into static fields, and bindViews then fills the labels, the option list and the
 * playback controls. The play button drives a small state machine held in playState: an idle tap
 * with no cached file offers a download, and other taps alternate between startPlayback and
 * pausePlayback. startPlayback prepares a MediaPlayer asynchronously, and onPrepared starts it
 * along with the progress timer. Completion, permanent focus loss, onStop and the page becoming
 * hidden all release the player.
 */
package com.talroza.wireless.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.actorframework.ActorBinder;
import com.talroza.wireless.adapters.OptionsAdapter;
import com.talroza.wireless.android.cache.CacheHelper;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.Option;
import com.talroza.wireless.beans.Subject;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.LogUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.ListeningResourceDownloadView;

import java.io.File;
import java.util.List;

public class SubjectFragmentWithAudio extends Fragment implements
		AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		View.OnClickListener {

	private TextView categoryText;
	private TextView totalText;
	private TextView indexText;
	private TextView materialText;
	private ListView optionList;
	private OptionsAdapter optionsAdapter;
	/**
	 * These fields are static, so all instances share them. Each onCreateView overwrites them with
	 * its own arguments.
	 */
	static int totalCount;
	private static int currentIndex;
	static Subject currentSubject;
	List<Option> options;
	String audioName;

	private ListeningResourceDownloadView downloadView;
	private ImageView playButton;
	TextView progressLabel;
	private TextView durationText;
	private int durationMs;
	SeekBar seekBar;

	private static final int STATE_IDLE = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_PAUSED = 2;
	private static final int STATE_NEED_DOWNLOAD = 3;
	private static final int STATE_STOPPED = 4;
	/**
	 * Holds one of the STATE_ constants, and onClick branches on it.
	 */
	int playState;
	/**
	 * Recorded on pause and zeroed on stop. Resuming relies on the player keeping its own position
	 * rather than on this value.
	 */
	int pausePosition;
	AudioManager audioManager;
	MediaPlayer mediaPlayer;
	PlaybackTimer progressUpdater;

	private ActorBinder actorBinder;

	/**
	 * Overridable factory. onCreateView calls it on each view creation and passes the result to
	 * the download view.
	 */
	protected ActorBinder createActorBinderDelegate() {
		return new ActorBinder();
	}
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is hidden, the player is released and audio focus is abandoned, so the
        // next visit prepares a new player.
        if (!isVisibleToUser) {
            if (mediaPlayer != null) {
                resetPlayback();
                if (mediaPlayer.isPlaying())
                    mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
                if (audioManager != null)
                    audioManager.abandonAudioFocus(this);
            }
        }
    }

	/**
	 * Destroys the binder first, then stops playback and resets the seek bar and labels.
	 */
	public void onStop() {
		if (actorBinder != null)
			actorBinder.destroy();
		super.onStop();
		stopPlayback();
	}

	private void bindViews(View view) {

		if (AppConfig.DEBUG)
			System.out.println(currentSubject.toString());
		
		categoryText = (TextView) view
				.findViewById(R.id.fragment_subject_category_label);
		User user = UserAccount.getInstance().getUser();
		categoryText.setText(user.currentCategoryLabel);

		totalText = (TextView) view
				.findViewById(R.id.fragment_subject_subject_total);
		totalText.setText("/" + totalCount);

		indexText = (TextView) view
				.findViewById(R.id.fragment_subject_subject_index);
		// currentIndex is zero-based, so index 0 with a total of 12 shows "1" beside "/12".
		indexText.setText(currentIndex + 1 + "");

		materialText = (TextView) view
				.findViewById(R.id.fragment_subject_material);
		
		optionList = (ListView) view.findViewById(R.id.option_list);

		// Material that is null, empty or the literal text "null" is left out. Otherwise the
		// material is placed above the title, separated by a blank line.
		if (currentSubject.getMaterial() != null
				&& !currentSubject.getMaterial().equals("")
				&& !currentSubject.getMaterial().equals("null")) {
			materialText.setText(currentSubject.getMaterial() + "\n\n" + currentSubject.getTitle());
		} else {
			materialText.setText(currentSubject.getTitle());
		}

		options = currentSubject.getOptions();

		optionsAdapter = new OptionsAdapter(getActivity(), options);
		optionList.setAdapter(optionsAdapter);
		// Copied into a final local so the listener keeps this subject even after another instance
		// replaces the static field.
		final Subject subject = currentSubject;
		optionList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((OptionsAdapter) parent.getAdapter())
						.setSelectedIndex(position);
				// The subject stores the chosen position alongside the adapter's selection, and
				// the redraw moves the highlight.
				subject.setSelect(position);
				optionsAdapter.notifyDataSetChanged();

			}
		});
		
		audioName = currentSubject.getAudio();
		downloadView = (ListeningResourceDownloadView) view
				.findViewById(R.id.listening_resource_download_view);
		// Audio files are cached under the hash code of their name
		File file = new File("/mnt/sdcard/talroza/audio/"
				+ audioName.hashCode());
		// An already cached file hides the download view. Otherwise the view stays visible.
		if (file.exists()) {
			downloadView.setVisibility(View.GONE);
		}
		downloadView.setContent(audioName);
		downloadView.setActorBinder(actorBinder);

		progressLabel = (TextView) view
				.findViewById(R.id.fragment_playback_control_progress);
		durationText = (TextView) view
				.findViewById(R.id.fragment_playback_control_duration);
		seekBar = (SeekBar) view
				.findViewById(R.id.fragment_playback_control_seek_bar);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeking happens only when the drag is released, so dragging moves the label but
				// not the playback.
				if (mediaPlayer != null)
					mediaPlayer.seekTo(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress set by code is ignored here, so the label follows only the user's drag.
				if (!fromUser)
					return;

				progressLabel.setVisibility(View.VISIBLE);
				// Time.set takes the progress in milliseconds, and %M:%S keeps only the minutes
				// and seconds fields.
				Time time = new Time("GTM+8");
				time.set(progress);
				String progressStr = time.format("%M:%S");
				progressLabel.setText(progressStr);
			}
		});
		playButton = (ImageView) view
				.findViewById(R.id.fragment_playback_control_play_button);
		playButton.setOnClickListener(this);
		// Puts the controls into the idle state, with the play icon and a 00:00 label, before any
		// tap.
		resetPlayback();
	}

	/**
	 * Used by stop, release and the visibility hook. It resets the state, the timer and the
	 * controls but does not touch the player.
	 */
	final void resetPlayback() {
		stopProgressUpdates();
		playState = STATE_IDLE;
		progressLabel.setText("00:00");
		playButton.setImageResource(R.drawable.background_rich_audio_play);
	}

	final void startPlayback() {

		// Returns when bindViews has not run, because the steps below update the play button.
		if (playButton == null)
			return;

		if (!StringUtils.isEmpty(audioName)) {
			if (audioManager == null) {
				audioManager = (AudioManager) getActivity().getSystemService(
						Context.AUDIO_SERVICE);
			}
			// Focus is requested each time playback starts.
			audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);

			// The state and the pause icon are set before preparation has finished.
			playState = STATE_PLAYING;

			playButton.setImageResource(R.drawable.background_rich_audio_pause);

			String path = "/mnt/sdcard/talroza/audio/"
					+ audioName.hashCode();
			// An existing, non-playing player resumes from its own position. Without a player, a
			// new one is prepared.
			if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
				resumeProgressUpdates();
				mediaPlayer.start();
			} else if (mediaPlayer == null) {
				try {
					if(path != null && new File(path).exists()){
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer.setDataSource(ConfigManager.getInstance()
								.getContext(), Uri.fromFile(new File(path)));
						mediaPlayer.setOnPreparedListener(SubjectFragmentWithAudio.this);
						mediaPlayer.setOnErrorListener(SubjectFragmentWithAudio.this);
						// Preparation runs in the background. onPrepared starts playback once the
						// player is ready, and onError releases the player if preparation fails.
						mediaPlayer.prepareAsync();
					}
				} catch (Exception e) {
					// A setup failure releases the player and asks CacheHelper to remove the file
					// for this audio name.
					LogUtil.loge("audio exception = " + e.toString());
					releasePlayer();
					CacheHelper.instance.removeFile(audioName);
				}
				
			}
		}
	}

	/**
	 * The position is read after pausing. A later startPlayback resumes the same player without
	 * seeking.
	 */
	final void pausePlayback() {
		pauseProgressUpdates();
		playState = STATE_PAUSED;
		playButton.setImageResource(R.drawable.background_rich_audio_play);
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			pausePosition = mediaPlayer.getCurrentPosition();
		}
	}

	/**
	 * Full stop: releases the player, gives up audio focus, and rewinds the seek bar and label to
	 * zero. Used on completion, permanent focus loss and onStop.
	 */
	final void stopPlayback() {
		resetPlayback();
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.pause();
			mediaPlayer.release();
			mediaPlayer = null;
			if (audioManager != null)
				audioManager.abandonAudioFocus(this);
		}
		pausePosition = 0;
		seekBar.setProgress(0);
		progressLabel.setText("00:00");
	}

	/**
	 * Unlike stopPlayback, this keeps audio focus and leaves the seek bar where it is. Used after
	 * errors.
	 */
	private void releasePlayer() {
		resetPlayback();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * A new timer is created each time a player is prepared, and it is started with the clip's
	 * duration in milliseconds.
	 */
	private void startProgressUpdates() {
		progressUpdater = new AudioProgressTimer(this);
		updateProgress(durationMs);
	}

	private void pauseProgressUpdates() {
		if (progressUpdater != null)
			progressUpdater.pause();
	}

	private void stopProgressUpdates() {
		if (progressUpdater != null)
			progressUpdater.stop();
	}

	private void resumeProgressUpdates() {
		if (progressUpdater != null)
			progressUpdater.resume();
	}

	private void updateProgress(long progress) {
		progressLabel.setVisibility(View.VISIBLE);
		if (progressUpdater != null)
			progressUpdater.start(progress);
	}

	/**
	 * Instance method. The returned fragment carries the total, the index and the serialized
	 * subject under the keys that onCreateView reads.
	 */
	public SubjectFragmentWithAudio newInstance(int total, int index,
			Subject subject) {
		SubjectFragmentWithAudio fragment = new SubjectFragmentWithAudio();

		Bundle bundle = new Bundle();
		bundle.putInt("size", total);
		bundle.putInt("current", index);
		bundle.putSerializable("subject", subject);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// GAIN resumes or starts playback and restores full volume. Permanent LOSS stops and
		// releases the player. A transient loss pauses the player without changing playState.
		// Ducking lowers the volume to a tenth.
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			startPlayback();
			if (mediaPlayer != null)
				mediaPlayer.setVolume(1.0f, 1.0f);
			break;

		case AudioManager.AUDIOFOCUS_LOSS:
			stopPlayback();
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			if (mediaPlayer != null && mediaPlayer.isPlaying())
				mediaPlayer.pause();
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			if (mediaPlayer != null && mediaPlayer.isPlaying())
				mediaPlayer.setVolume(0.1f, 0.1f);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// An idle tap with an audio name but no cached file switches to the download path. For
		// example, a first tap before any download shows the dialog instead of playing.
		if (playState == STATE_IDLE && !StringUtils.isEmpty(audioName)
				&& !new File("/mnt/sdcard/talroza/audio/" + audioName.hashCode()).exists())
			playState = STATE_NEED_DOWNLOAD;
		if (playState == STATE_NEED_DOWNLOAD) {
			// The state is reset to idle at once, so a tap after downloading goes through the file
			// check again.
			playState = STATE_IDLE;
			if (actorBinder != null) {
				// The dialog's positive button starts the download view's transfer, and its
				// negative button only dismisses the dialog.
				AlertDialog dialog = new AlertDialog.Builder(getActivity())
						.setTitle("\u63d0\u793a").setMessage("\u9700\u8981\u4e0b\u8f7d\u97f3\u9891\u6587\u4ef6\uff0c\u4f1a\u8017\u8d39\u60a8\u7684\u6d41\u91cf\u3002\u786e\u8ba4\u4e0b\u8f7d\u5417\uff1f")
						.setCancelable(true)
						.setPositiveButton("\u4e0b\u8f7d", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								downloadView.startDownload();
							}
						})
						.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
				dialog.show();
			}
		} else if (playState == STATE_IDLE) {
			startPlayback();
		} else if (playState == STATE_PLAYING) {
			pausePlayback();
		} else if (playState == STATE_PAUSED) {
			startPlayback();
		}
	}
	

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopPlayback();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_subject_with_audio,
				container, false);

		Bundle bundle = getArguments();
		// The static fields are written before bindViews, which reads them.
		totalCount = bundle.getInt("size");
		currentIndex = bundle.getInt("current");
		currentSubject = (Subject) bundle.getSerializable("subject");

		// A new binder is created on each view creation, and onStop destroys it.
		actorBinder = createActorBinderDelegate();
		bindViews(view);
		return view;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		releasePlayer();
		// Returning false tells MediaPlayer the error was not handled, so it also calls the
		// completion listener when onPrepared has set one.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		// The completion listener is attached only after preparation. The error listener is also
		// attached before prepareAsync.
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.start();

		// The duration in milliseconds sets the seek bar's range, so seek bar progress and player
		// positions share the same units. A 95-second clip gives a maximum of 95000.
		durationMs = mediaPlayer.getDuration();
		seekBar.setMax(durationMs);
		Time time = new Time("GTM+8");
		time.set(durationMs);

		String progressStr = time.format("%M:%S");

		durationText.setText(String.valueOf(progressStr));
		startProgressUpdates();
	}

}
