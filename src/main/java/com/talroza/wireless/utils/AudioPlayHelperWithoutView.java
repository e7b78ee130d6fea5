/*
 * Singleton player with pause and resume that drives a caller's ImageView animation and
 * ProgressBar. A tap on the playing url pauses it, a tap on the paused url resumes it, and a tap
 * on a downloading url cancels the download. Any other url replaces the current audio. Audio is
 * read from a cache file named by the MD5 hex of the url and downloaded first when absent.
 * preDownAudio fetches a file ahead of time without playing, and an optional
 * AudioCompletedListener takes over from the default stop on completion.
 */
package com.talroza.wireless.utils;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.common.utils.StringUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.security.MessageDigest;

/**
 * 不带播放界面，监听播放动作
 */
public class AudioPlayHelperWithoutView
{
	public static final int STATE_PLAY = 1;
	public static final int STATE_STOP = 2;
	public static final int STATE_DOWN = 3;
	public static final int STATE_PAUSE = 4;

	/**
	 * state begins as STATE_PLAY before anything plays. The resume and cancel branches compare it
	 * with STATE_PAUSE and STATE_DOWN.
	 */
	int state = STATE_PLAY;
	private MediaPlayer mediaPlayer = null;
	
	String audioUrl = null;
	
	AudioCompletedListener completedListener;

	private static AudioPlayHelperWithoutView instance;

	private AudioPlayHelperWithoutView()
	{}

	public static synchronized AudioPlayHelperWithoutView getInstence()
	{
		if (instance == null)
		{
			instance = new AudioPlayHelperWithoutView();
		}

		return instance;
	}

	public void play(String url, ProgressBar progressBar, ImageView imageView, AudioCompletedListener completedListener)
	{
		// The listener set here stays on the singleton. The three-argument play does not clear it,
		// so later plays still report completion to it.
		this.imageView = imageView;
		this.progressBar = progressBar;
		this.completedListener = completedListener;
		playInternal(url);
	}
	
	public void play(String url, ProgressBar progressBar, ImageView imageView)
	{
		this.imageView = imageView;
		this.progressBar = progressBar;
		playInternal(url);
	}

	final void playInternal(String url)
	{
		// 当前正在播放音频，点击其他音频或者点击同一播放按钮，播放停止
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			// 点击同一个按钮，暂停播放
			if(!StringUtils.isEmpty(audioUrl) && audioUrl.equals(url))
			{
				// Pausing keeps both the player and audioUrl, so the resume branch below can call
				// start on the same object.
				mediaPlayer.pause();
				state = STATE_PAUSE;
				if (imageView != null)
				{
					imageView.setImageResource(R.drawable.ic_voice_itemplay_new);
				}
				return;
			}
			else if(!StringUtils.isEmpty(audioUrl))
			{
				// audioUrl is cleared before stop runs. stop then releases the player, resets the
				// icon and hides the progress bar before the new url starts.
				audioUrl = null;
				stop();
			}
			
		} 
		else if (!StringUtils.isEmpty(audioUrl) && audioUrl.equals(url) && state == STATE_PAUSE)
		{
			// Resume needs state to be STATE_PAUSE and the player kept by the pause branch. The
			// icon is switched back to the looping play animation.
			mediaPlayer.start();
			if (imageView != null)
			{
				imageView.setImageResource(R.anim.voice_play);
				final AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
				anim.setOneShot(false);
				anim.start();
			}
			state = STATE_PLAY;
			return;
		}
		// 重复点击下载中的按钮，则取消下载动作
		else if (!StringUtils.isEmpty(audioUrl) && audioUrl.equals(url) && state == STATE_DOWN)
		{
			// Only the download is canceled. The method returns before any new playback starts.
			if (downloadHandler != null)
			{
				downloadHandler.cancel();
			}

			return;
		}

		if (!StringUtils.isEmpty(url))
		{
			
			this.audioUrl = url;

			// Urls outside the temp dir map to the audio cache dir plus the MD5 hex of the url.
			// preDownAudio uses the same mapping, so a prefetched file is found here.
			if (!url.contains(AppConfig.IMAGE_TEMP_DIR))
			{
				url = AppConfig.AUDIO_CACHE_DIR + "/" + generateName(audioUrl);
			}

			File file = new File(url);
			if (file.exists())
			{
				// A paused or finished player still held is released before a new one replaces it.
				if (mediaPlayer != null)
				{
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				try
				{
					mediaPlayer.setDataSource(url);
					mediaPlayer.prepare();
					mediaPlayer.start();

					state = STATE_PLAY;
					if (imageView != null)
					{
						// The animation resource yields an AnimationDrawable, which is cast, set
						// to loop and started.
						imageView.setImageResource(R.anim.voice_play);
						final AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
						anim.setOneShot(false);
						anim.start();
					}
				}
				catch (Exception e)
				{
					Toast.makeText(TKOnlineApplication.context(), "音频资源错误",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
						{
							@Override
							public void onCompletion(MediaPlayer mp)
							{
								// With a listener set, completion is left to it. The player, icon
								// and progress bar stay as they are unless the listener calls
								// stop.
								if(completedListener != null)
								{
									completedListener.onCompleted();
								}
								else
								{
									stop();
								}
							}
						});
			}
			else
			{
				// STATE_DOWN is set before the download starts, so a second tap on the same url
				// reaches the cancel branch. The progress bar shows while the download runs.
				state = STATE_DOWN;
				
				if(progressBar != null)
				{
					progressBar.setVisibility(View.VISIBLE);
				}

				downloadAndPlay(url);
			}
		}

	}

	public void stop()
	{

		// Nothing happens when no player exists, so the icon and progress bar are reset only when
		// a player is released.
		if (mediaPlayer != null )
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			
			if (imageView != null)
			{
				imageView.setImageResource(R.drawable.ic_voice_itemplay);
			}
			
			state = STATE_STOP;
			
			audioUrl = null;
			
			if(progressBar != null)
			{
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	private HttpHandler<File> downloadHandler;
	ProgressBar progressBar;
	private ImageView imageView;

	private void downloadAndPlay(String path)
	{
		HttpUtils httpUtils = new HttpUtils();
		downloadHandler = httpUtils.download(audioUrl, path, true,
				new AudioPlayWithoutViewDownloadCallback(this, path));
	}
	
	private void downloadOnly(String path)
	{
		HttpUtils httpUtils = new HttpUtils();
		downloadHandler = httpUtils.download(audioUrl, path, true,
				new AudioPlayWithoutViewPrefetchCallback(this, path));
	}
	
	/**
	 * Overwrites audioUrl as a side effect, so later taps are compared with this url. It downloads
	 * only when the cache file is missing.
	 */
	public void preDownAudio(String url)
	{
		this.audioUrl = url;

		if (!url.contains(AppConfig.IMAGE_TEMP_DIR))
		{
			url = AppConfig.AUDIO_CACHE_DIR + "/" + generateName(audioUrl);
		}

		File file = new File(url);
		if (!file.exists())
		{
			downloadOnly(url);
		}
	}

	protected String generateName(String origin)
	{
		MessageDigest mDigest;
		String fileName = null;
		try
		{
			mDigest = MessageDigest.getInstance("md5");
			mDigest.update(origin.getBytes());
			fileName = toHexString(mDigest.digest());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			fileName = "default";
		}
		return fileName;

	}

	public String toHexString(byte[] b)
	{
		// Same mapping as in AudioPlayHelper: two table characters per byte, high nibble first, so
		// 32 characters for an MD5 digest.
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++)
		{
			sb.append(AppConfig.HEX_CHAR[(b[i] & 0xf0) >>> 4]);
			sb.append(AppConfig.HEX_CHAR[b[i] & 0x0f]);
		}
		return sb.toString();
	}

	public String getAudioUrl()
	{
		return audioUrl;
	}

	public int getState()
	{
		return state;
	}

	/**
	 * 是否正在播放
	 */
	public boolean isPlaying()
	{
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}
	
	public interface AudioCompletedListener
	{
		void onCompleted();
	}

}
