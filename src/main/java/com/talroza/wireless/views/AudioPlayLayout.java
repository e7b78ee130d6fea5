/*
 * A clickable voice bar built in code: a state icon, a small progress spinner and a duration label
 * in one row. setState is the only place that switches the icon and spinner, and init ends by
 * calling it, so the views start in the stopped look.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroza.wireless.utils.AudioPlayHelper;

/**
 * 语音条：播放/停止图标和时长，下载时显示进度圈。
 * States are AudioPlayHelper's STATE_PLAY, STATE_STOP and STATE_DOWN.
 */
public class AudioPlayLayout extends LinearLayout {

	private ImageView stateIcon;
	private ProgressBar downloadProgress;
	private TextView timeText;
	/**
	 * This field holds one of AudioPlayHelper's STATE_PLAY, STATE_STOP or STATE_DOWN values; it is
	 * read back by getState so the bar can report what it is showing.
	 */
	private int state = AudioPlayHelper.STATE_STOP;

	public AudioPlayLayout(Context context) {
		super(context);
		init(context);
	}

	public AudioPlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.parseColor("#e8f4ea"));
		int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
		// The right padding is doubled (6dp on three sides, 12dp on the right), giving the
		// duration text extra room at the end of the bar.
		setPadding(pad, pad, pad * 2, pad);
		// The bar is clickable so that a tap anywhere on it, not just on the icon, reaches its
		// click listener.
		setClickable(true);
		stateIcon = new ImageView(context);
		addView(stateIcon);
		downloadProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(downloadProgress);
		timeText = new TextView(context);
		timeText.setTextColor(Color.DKGRAY);
		timeText.setPadding(pad, 0, 0, 0);
		addView(timeText);
		setState(AudioPlayHelper.STATE_STOP);
	}

	/**
	 * @param seconds 音频时长（秒）
	 */
	public void setAudioTime(int seconds) {
		// The double quote marks seconds. For example, 45 is shown as 45".
		timeText.setText(seconds + "\"");
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		// While downloading, the spinner takes the icon's place. The icon is GONE rather than
		// INVISIBLE, so the row closes up around the spinner.
		downloadProgress.setVisibility(state == AudioPlayHelper.STATE_DOWN ? View.VISIBLE : View.GONE);
		stateIcon.setVisibility(state == AudioPlayHelper.STATE_DOWN ? View.GONE : View.VISIBLE);
		// Only STATE_PLAY shows the pause image; STATE_STOP and any other value show the play
		// image.
		stateIcon.setImageResource(state == AudioPlayHelper.STATE_PLAY ? android.R.drawable.ic_media_pause
				: android.R.drawable.ic_media_play);
	}
}
