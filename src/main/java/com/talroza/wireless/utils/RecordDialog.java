/*
 * Bottom-sheet dialog that records a voice clip. The record button toggles between startRecord and
 * stopRecord, which drive the AudioRecorder singleton, the timer handler and the wave animation
 * handler. maxDuration and state are static, so every instance shares them and each constructor
 * call overwrites the limit. stopRecord rejects clips that are too short; otherwise finishRecord
 * hands the file path and elapsed seconds to the listener and dismisses. dismiss always stops the
 * recorder and resets the fields, whichever way the dialog closes.
 */
package com.talroza.wireless.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.utils.StringUtils;

public class RecordDialog extends Dialog implements View.OnClickListener {
	
	private static final int STATE_IDLE = 2;
	private static final int STATE_RECORDING = 1;
	private static final int MSG_TICK = 1;
	private static final int MSG_STOP = 2;
	
	private static int maxDuration = 60, minDuration = 2;
	private int dpUnit;
	double volume;
	static int state = STATE_IDLE;
	int remainingTime = maxDuration;
	private String fileName;
	
	private TextView hintText;
	TextView durationText;
	private ImageView waveImage1;
	ImageView waveImage2, waveImage3, waveImage4;
	Animation waveAnimation1, waveAnimation2, waveAnimation3;
	public OnRecordCompleteListener listener;

	/**
	 * Both handlers take this dialog. Every start, stop and reset clears timerHandler's MSG_TICK
	 * and MSG_STOP messages, so no earlier message survives into a new recording.
	 */
	Handler timerHandler = new RecordDialogTimerHandler(this);
	Handler animationHandler = new RecordDialogAnimationHandler(this);

	public RecordDialog(Context context, int maxDuration, OnRecordCompleteListener listener) {
		super(context, R.style.ActionSheet);
		RecordDialog.maxDuration = maxDuration;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_record_dialog_layout);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.BottomMenuAnim);
		
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(false);
		initViews();
		initButtons();
	}

	private void initViews() {
		// dpUnit is 2.5 dp converted to pixels and truncated to an int. At density 2.0 that is 5
		// px, so the fourth step in updateVolumeIcon is 20 px.
		dpUnit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getContext().getResources().getDisplayMetrics());
		waveImage1 = (ImageView) findViewById(R.id.waveImage1);
		waveImage2 = (ImageView) findViewById(R.id.waveImage2);
		waveImage3 = (ImageView) findViewById(R.id.waveImage3);
		waveImage4 = (ImageView) findViewById(R.id.waveImage4);
		
		findViewById(R.id.iconView).setBackgroundResource(R.anim.record_anim);
	}

	private void initButtons() {
		findViewById(R.id.record).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		hintText = (TextView) findViewById(R.id.hint);
		durationText = (TextView) findViewById(R.id.duration);
		durationText.setText(maxDuration + "\"");
	}
	
	private void resetRecord() {
		timerHandler.removeMessages(MSG_TICK);
		timerHandler.removeMessages(MSG_STOP);
		state = STATE_IDLE;
		hintText.setText(R.string.record_idle);
		volume = 0;
		fileName = null;
		remainingTime = maxDuration;
		durationText.setText(remainingTime + "\"");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.record:
			if (state == STATE_RECORDING) {
				stopRecord();
			} else {
				startRecord();
			}
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}
	
	private void startRecord() {
		timerHandler.removeMessages(MSG_TICK);
		timerHandler.removeMessages(MSG_STOP);
		remainingTime = maxDuration;
		durationText.setText(maxDuration + "\"");
		hintText.setText(R.string.record_busy);
		// The listener later gets AUDIO_CACHE_DIR joined to this name, which is built from the
		// current time in milliseconds.
		fileName = System.currentTimeMillis() + ".aac";
		try {
			AudioRecorder.getInstence().start(fileName);
		} catch (Exception e) {
			e.printStackTrace();
			// A failing start returns the dialog to idle, so the next press of the record button
			// tries again.
			resetRecord();
			Toast.makeText(getContext(), "未发现录音机", Toast.LENGTH_SHORT).show();
			return;
		}
		// state turns to recording only after the recorder has started, so onClick sends the next
		// press to stopRecord.
		state = STATE_RECORDING;
		timerHandler.sendEmptyMessage(MSG_TICK);

		startTimers();

		timerHandler.sendEmptyMessageDelayed(MSG_STOP, 20);
	}

	void stopRecord() {
		timerHandler.removeMessages(MSG_TICK);
		timerHandler.removeMessages(MSG_STOP);
		AudioRecorder.getInstence().stop();
		state = STATE_IDLE;
		hintText.setText(R.string.record_idle);
		stopAnimation();
		volume = 0;
		// Elapsed time is maxDuration - remainingTime. With 60 and minDuration 2, a remainingTime
		// of 58 or more (2 seconds or less) is rejected and no callback runs, while 45 left
		// reports 15 seconds.
		if (remainingTime >= maxDuration - minDuration) {
			Toast.makeText(getContext(), "时间太短，录音失败", Toast.LENGTH_SHORT).show();
			fileName = null;
			return;
		}
		finishRecord();
	}
	
	private void finishRecord() {
		// fileName is null after a reset or a too-short clip, so nothing is reported in those
		// cases.
		if (!StringUtils.isEmpty(fileName)) {
			if (listener != null) {
				listener.OnRecordComplete(AppConfig.AUDIO_CACHE_DIR + "/" + fileName, maxDuration - remainingTime);
			}
			dismiss();
		}
	}

	private void startTimers() {
		// Queues messages with what values 0, 1 and 2 on the animation handler, at 0, 1000 and
		// 2000 ms; stopAnimation sends what 3.
		animationHandler.sendEmptyMessageDelayed(0, 0);
		animationHandler.sendEmptyMessageDelayed(1, 1000);
		animationHandler.sendEmptyMessageDelayed(2, 2000);
	}
	
	private void stopAnimation() {
		animationHandler.sendEmptyMessage(3);
	}

	void updateVolumeIcon() {
		// Maps the recorded volume to the height of the first wave image. For example, volume 1000
		// falls in [800, 1600) and gives dpUnit * 4.
		ViewGroup.LayoutParams params = waveImage1.getLayoutParams();
		// The height grows from 1 to 14 steps. A volume exactly on a boundary (200, 400, 800, …)
		// takes the higher step.
		if (volume < 200) {
			params.height = dpUnit;
		} else if (volume >= 200 && volume < 400) {
			params.height = dpUnit * 2;
		} else if (volume >= 400 && volume < 800) {
			params.height = dpUnit * 3;
		} else if (volume >= 800 && volume < 1600) {
			params.height = dpUnit * 4;
		} else if (volume >= 1600 && volume < 3200) {
			params.height = dpUnit * 5;
		} else if (volume >= 3200 && volume < 5000) {
			params.height = dpUnit * 6;
		} else if (volume >= 5000 && volume < 7000) {
			params.height = dpUnit * 7;
		} else if (volume >= 7000 && volume < 10000) {
			params.height = dpUnit * 8;
		} else if (volume >= 10000 && volume < 14000) {
			params.height = dpUnit * 9;
		} else if (volume >= 14000 && volume < 17000) {
			params.height = dpUnit * 10;
		} else if (volume >= 17000 && volume < 20000) {
			params.height = dpUnit * 11;
		} else if (volume >= 20000 && volume < 24000) {
			params.height = dpUnit * 12;
		} else if (volume >= 24000 && volume < 28000) {
			params.height = dpUnit * 13;
		} else if (volume >= 28000) {
			params.height = dpUnit * 14;
		}
		waveImage1.setLayoutParams(params);
	}
	
	@Override
	public void dismiss() {
		// Stops the recorder before resetting, so cancelling mid-recording also ends the
		// recording; the reset leaves the shared static state idle for the next dialog.
		AudioRecorder.getInstence().stop();
		resetRecord();
		super.dismiss();
	}

	public void setOnRecordCompleteListener(OnRecordCompleteListener listener) {
		this.listener = listener;
	}

	/** 录音完成回调: the file path and the length in seconds */
	public interface OnRecordCompleteListener {
		void OnRecordComplete(String audioPath, int time);
	}
}
