/*
 * Singleton microphone recorder that writes mono AAC audio in an MPEG-4 container at 22050 Hz to a
 * named file in the audio cache directory. start configures and starts a fresh MediaRecorder, stop
 * ends and releases it, and getAmplitude polls the peak level while recording.
 */
package com.talroza.wireless.utils;

import android.media.MediaRecorder;

import com.talroza.wireless.application.AppConfig;

import java.io.File;
import java.io.IOException;

/**
 * 录制音频工具类
 */
public class AudioRecorder
{

	private MediaRecorder mediaRecorder = null;

	private String outputPath = null;

	private static AudioRecorder instance;
	private static int sampleRate = 22050;

	private AudioRecorder()
	{}

	public static synchronized AudioRecorder getInstence()
	{
		if (instance == null)
		{
			instance = new AudioRecorder();
		}

		return instance;
	}

	public void start(String name) throws IOException
	{
		outputPath = AppConfig.AUDIO_CACHE_DIR + "/" + name;

		File file = new File(AppConfig.AUDIO_CACHE_DIR);
		if (!file.exists())
		{
			// mkdir creates only the last directory level, so the parent of the cache directory
			// must already exist.
			file.mkdir();
		}

		mediaRecorder = new MediaRecorder();
		// MediaRecorder needs this order: the source, then the output format, then the encoder and
		// its settings, then the output file, all before prepare.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); 
		mediaRecorder.setAudioSamplingRate(sampleRate);
		mediaRecorder.setAudioChannels(1);
		mediaRecorder.setOutputFile(outputPath);
		// 设置录音保存的文件，开始录音
		try
		{
			mediaRecorder.prepare();
			mediaRecorder.start();
		}
		catch (IOException | RuntimeException e)
		{
			// On failure the recorder is released and nulled before the exception is rethrown, so
			// stop and getAmplitude then find no recorder.
			mediaRecorder.release();
			mediaRecorder = null;
			throw e;
		}
	}

	public void stop()
	{
		try
		{
			if (mediaRecorder != null)
			{
				// stop can throw when no valid audio was captured, for example right after start.
				// The exception is only printed, and the finally block still releases the
				// recorder.
				mediaRecorder.stop();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (mediaRecorder != null)
			{
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}

	}

	public double getAmplitude()
	{
		double ampflitude = 0;
		if (mediaRecorder != null)
		{
			try
			{
				// getMaxAmplitude returns the peak since the previous call, so polling gives one
				// peak per interval. The result is 0 when no recorder exists.
				ampflitude = mediaRecorder.getMaxAmplitude();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return ampflitude;

	}
}
