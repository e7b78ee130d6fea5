/*
 * Singleton that plays one audio item at a time for list rows, moving an AudioPlayLayout between
 * the play, stop and download states. A url maps to a cache file named by the MD5 hex of that url.
 * An existing file plays at once with MediaPlayer; otherwise it is downloaded while the layout
 * shows the download state. audioUrl, id, playLayout and adapter remember the item last started,
 * so a second tap on it stops playback or cancels its download.
 */
package com.talroza.wireless.utils;

import android.media.MediaPlayer;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.views.AudioPlayLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.security.MessageDigest;

public class AudioPlayHelper
{
	public static final int STATE_PLAY = 1;
	public static final int STATE_STOP = 2;
	public static final int STATE_DOWN = 3;

	private int state = STATE_PLAY;
	private MediaPlayer mediaPlayer = null;
	AudioPlayLayout playLayout = null;
	BaseAdapter adapter;

	String audioUrl = null;
	/**
	 * id together with audioUrl identifies the item, so the same url in two rows is told apart by
	 * id.
	 */
	int id = 0;

	private static AudioPlayHelper instance;

	private AudioPlayHelper()
	{}

	public static synchronized AudioPlayHelper getInstence()
	{
		if (instance == null)
		{
			instance = new AudioPlayHelper();
		}

		return instance;
	}

	public void play(AudioPlayLayout playLayout, String url, int id)
	{
		playInternal(playLayout, url, false, id, null);
	}

	public void play(AudioPlayLayout playLayout, String url, int id,
			BaseAdapter adapter)
	{
		playInternal(playLayout, url, false, id, adapter);
	}

	/**
	 * Both public play overloads pass play as false, so every !play condition below holds for
	 * them.
	 */
	final void playInternal(AudioPlayLayout playLayout, String url,
			boolean play, int id, BaseAdapter adapter)
	{
		// 当前正在播放音频，点击其他音频或者点击同一播放按钮，播放停止
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			// Any tap while audio plays stops it first. If the tap was on the same url and id, it
			// only stops, and the remembered item is cleared so the next tap starts playback
			// again.
			stop();

			if (!StringUtils.isEmpty(audioUrl) && audioUrl.equals(url)
					&& id == this.id && !play)
			{
				this.audioUrl = null;
				this.id = 0;
				return;
			}

			// 更新状态
			if (!StringUtils.isEmpty(audioUrl) && !play)
			{
				this.audioUrl = null;
				this.id = 0;
			}

		}
		// 重复点击下载中的按钮，则取消下载动作
		else if (!StringUtils.isEmpty(audioUrl) && audioUrl.equals(url)
				&& id == this.id && this.playLayout != null
				&& this.playLayout.getState() == STATE_DOWN && !play)
		{
			if (downloadHandler != null)
			{
				downloadHandler.cancel();
			}

			this.playLayout.setState(STATE_STOP);
			return;
		}
		// 更新状态
		else if (this.playLayout != null
				&& this.playLayout.getState() == STATE_DOWN && !play)
		{
			if (downloadHandler != null)
			{
				downloadHandler.cancel();
			}

			this.playLayout.setState(STATE_STOP);
		}

		// An empty url ends here, after any stopping above, leaving the remembered item unchanged.
		if (!StringUtils.isEmpty(url))
		{

			this.playLayout = playLayout;
			this.audioUrl = url;
			this.id = id;
			this.adapter = adapter;

			// A url already containing the cache dir is used as a local path. A remote url maps to
			// the cache dir plus a 32-character MD5 hex name, and the same url always gives the
			// same name, so a later play finds the downloaded file.
			if (!url.contains(AppConfig.AUDIO_CACHE_DIR))
			{
				url = AppConfig.AUDIO_CACHE_DIR + "/" + generateName(audioUrl);
			}

			File file = new File(url);
			if (file.exists())
			{
				mediaPlayer = new MediaPlayer();
				try
				{
					mediaPlayer.setDataSource(url);
					// prepare runs synchronously on the calling thread. On failure the player is
					// released and nulled, so isPlaying reports false.
					mediaPlayer.prepare();
					mediaPlayer.start();
					
					this.playLayout.setState(STATE_PLAY);
					state = STATE_PLAY;
				}
				catch (Exception e)
				{
					Toast.makeText(TKOnlineApplication.context(), "音频资源错误",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
					mediaPlayer.release();
					mediaPlayer = null;
					return;
				}

				// The completion listener is attached only after start succeeded. On completion it
				// calls stop, which resets the layout and releases the player.
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
						{
							@Override
							public void onCompletion(MediaPlayer mp)
							{
								stop();
							}
						});
			}
			else
			{
				this.playLayout.setState(STATE_DOWN);
				state = STATE_DOWN;

				// The download fetches audioUrl, the remote url, into the cache path. The callback
				// receives this helper and that path.
				download2(url);
			}
		}

	}

	/**
	 * Resets the layout and refreshes the adapter even when nothing plays. Any existing player is
	 * released.
	 */
	public void stop()
	{
		if (playLayout != null)
		{
			playLayout.setState(STATE_STOP);
		}

		if (mediaPlayer != null)
		{
			if (mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			state = STATE_STOP;
		}

		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	private HttpHandler<File> downloadHandler;

	private void download2(String path)
	{
		HttpUtils httpUtils = new HttpUtils();
		downloadHandler = httpUtils.download(audioUrl, path, true,
				new AudioPlayHelperDownloadCallback(this, path));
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
			// If MD5 cannot be obtained, every url maps to the same file name, default.
			fileName = "default";
		}
		return fileName;

	}

	public String toHexString(byte[] b)
	{
		// Each byte becomes two characters from AppConfig.HEX_CHAR, high nibble first. Masking
		// with 0xf0 before the shift avoids sign extension of negative bytes. Example: byte 0x3A
		// indexes entries 3 then 10, and a 16-byte digest gives 32 characters.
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

	public int getId()
	{
		return id;
	}

}
