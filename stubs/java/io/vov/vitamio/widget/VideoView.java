// Stand-in for Vitamio (io.vov.vitamio), a media player library that can't be had here; Android's own player plays instead.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import io.vov.vitamio.MediaPlayer;

/**
 * Android's VideoView, taking the Vitamio listeners and showing a buffering indicator while the
 * video loads or buffers.
 */
public class VideoView extends android.widget.VideoView {

	private View bufferingIndicator;
	private android.widget.MediaController controller;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnInfoListener infoListener;
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				showBuffering(false);
				mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
						if (bufferingListener != null) {
							bufferingListener.onBufferingUpdate(new MediaPlayer(mp), percent);
						}
					}
				});
				if (preparedListener != null) {
					preparedListener.onPrepared(new MediaPlayer(mp));
				}
			}
		});
		super.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					showBuffering(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
				}
				return infoListener != null && infoListener.onInfo(new MediaPlayer(mp), what, extra);
			}
		});
	}

	public void setMediaBufferingIndicator(View indicator) {
		bufferingIndicator = indicator;
	}

	/**
	 * Plays {@code path} from the start of loading. The callers decide beforehand whether the user
	 * may watch it (bought or free), so {@code forFree} asks nothing more of the player.
	 */
	public void setVideoPath(String path, boolean forFree) {
		showBuffering(true);
		setVideoPath(path);
		start();
	}

	/** The controller works this view from now on, even before a video is loaded (Android's waits for one). */
	@Override
	public void setMediaController(android.widget.MediaController controller) {
		super.setMediaController(controller);
		controller.setMediaPlayer(this);
		this.controller = controller;
	}

	public void toggleMediaControlsVisiblity() {
		if (controller == null) {
			return;
		}
		if (controller.isShowing()) {
			controller.hide();
		} else {
			controller.show();
		}
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		infoListener = listener;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		bufferingListener = listener;
	}

	/** Android's VideoView always fits the picture in the view keeping its aspect, as the callers' layouts ask; measure again. */
	public void setVideoLayout(int layout, float aspectRatio) {
		requestLayout();
	}

	/** Android's player decodes at the stream's own quality; there is nothing to choose. */
	public void setVideoQuality(int quality) {
	}

	/** The course details and time line marks fed the original's own controller, which Android's doesn't draw. */
	public void setCourseInfo(Object courseInfo) {
	}

	/** See setCourseInfo. */
	public void setTimeLinesData(List<?> timeLines) {
	}

	private void showBuffering(boolean buffering) {
		if (bufferingIndicator != null) {
			bufferingIndicator.setVisibility(buffering ? View.VISIBLE : View.GONE);
		}
	}
}
