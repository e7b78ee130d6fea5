/*
 * Records a voice clip of up to maxDuration seconds and returns its file path and length to the
 * calling activity. Each tap on the record button calls onClick, which uses the static recordState
 * (1 recording, 2 idle) to choose between startRecording and stopRecording. Starting the shared
 * AudioRecorder posts timer and volume messages to timerHandler and staged messages to
 * animHandler. Stopping removes those messages and then either rejects a clip that is too short or
 * hands it back through sendResult. onPause and onDestroy stop the recorder and call resetRecord,
 * which clears the pending file name.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.AudioRecorder;

/**
 * 录音界面
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shared by every instance because it is static; 1 means recording and 2 idle, and onClick
	 * branches on it.
	 */
	static int recordState = 2;
	private final static int MSG_TIMER_TICK = 1;
	private final static int MSG_VOLUME_TICK = 2;
	private final static int MSG_ANIM_TICK = 1;
	private final static int MSG_ANIM_STOP = 2;
	/**
	 * Limits in seconds: maxDuration seeds the countdown shown in timeText, and minDuration is the
	 * shortest clip stopRecording accepts.
	 */
	private static int maxDuration = 60;
	private static int minDuration = 2;
	double volume;
	Animation fadeInAnim, fadeOutAnim, pulseAnim;
	private ImageView volumeBar;
	private int volumeStepHeight , indicatorSize;
	private TextView statusText;
	private String recordFileName;
	TextView timeText;
	/**
	 * Elapsed seconds are read as maxDuration - remainingTime, both in stopRecording and in the
	 * returned VOICETIME.
	 */
	int remainingTime = maxDuration;
	Handler timerHandler = new RecordActivityTimerHandler(this);
	Handler animHandler = new RecordAnimationHandler(this);
	ImageView waveImageLeft, waveImageMiddle, waveImageRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_activity);
		System.gc();
		initViewRefs();
		initView();
	}

	private void initViewRefs() {
		// 2.5dp converted to pixels and truncated; at a density of 2 this gives 5px, which is one
		// bar step in updateVolumeBar.
		volumeStepHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2.5f, getResources()
						.getDisplayMetrics());
		indicatorSize = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
						getResources().getDisplayMetrics());
		volumeBar = (ImageView) getViewById(R.id.volume);
		waveImageLeft = (ImageView) getViewById(R.id.voice_wave_1);
		waveImageMiddle = (ImageView) getViewById(R.id.voice_wave_2);
		waveImageRight = (ImageView) getViewById(R.id.voice_wave_3);
		getViewById(R.id.center_record_button).setBackgroundResource(R.drawable.youshengcircle);
	}

	@Override
	protected void initView() {
		super.initView();
		getViewById(R.id.btn_nextpreviousbottom_record).setOnClickListener(this);
		statusText = (TextView) getViewById(R.id.recordtips);
		timeText = (TextView) getViewById(R.id.recordtimelimit);
		timeText.setText(maxDuration + "\"");

	}

	@Override
	public void onPause() {
		super.onPause();
		// Only an active recording is stopped here; resetRecord then clears the file name, so a
		// clip interrupted by leaving the screen is never returned.
		if (recordState == 1) {
			AudioRecorder.getInstence().stop();
			stopWaveAnimation();
		}
		resetRecord();
	}

	private void resetRecord() {
		// Pending ticks are dropped first so the timer handler stops updating after the reset.
		timerHandler.removeMessages(MSG_TIMER_TICK);
		timerHandler.removeMessages(MSG_VOLUME_TICK);
		recordState = 2;
		statusText.setText(R.string.talk_tip_to_start);
		volume = 0;
		recordFileName = null;
		remainingTime = maxDuration;
		timeText.setText(remainingTime + "\"");
	}

	@Override
	public void onClick(View v) {
		if (recordState != 1) {
			startRecording();
		} else {
			stopRecording();
		}
	}

	private void startRecording() {
		timerHandler.removeMessages(MSG_TIMER_TICK);
		timerHandler.removeMessages(MSG_VOLUME_TICK);
		umengEvent("record");
		remainingTime = maxDuration;
		timeText.setText(maxDuration + "\"");
		statusText.setText(R.string.talk_tip_to_stop);
		recordFileName = "temprecord.aac";
		try {
			// If the recorder cannot start, the state is reset and the method returns before
			// recordState becomes 1, so the next tap tries to start again.
			AudioRecorder.getInstence().start(recordFileName);
		} catch (Exception e) {
			e.printStackTrace();
			resetRecord();
			showToast("未发现录音机");
			return;
		}
		recordState = 1;
		// The timer tick is posted at once and the volume tick after 20 ms.
		timerHandler.sendEmptyMessage(MSG_TIMER_TICK);
		scheduleWaveAnimation();
		timerHandler.sendEmptyMessageDelayed(MSG_VOLUME_TICK, 20);
	}

	final void stopRecording() {
		timerHandler.removeMessages(MSG_TIMER_TICK);
		timerHandler.removeMessages(MSG_VOLUME_TICK);
		AudioRecorder.getInstence().stop();
		recordState = 2;
		statusText.setText(R.string.talk_tip_to_start);
		stopWaveAnimation();
		volume = 0;
		// A clip counts as too short when fewer than minDuration seconds elapsed. With
		// remainingTime 59, one second has passed and 59 >= 58 rejects it; with 57, three seconds
		// have passed and the clip is sent.
		if (remainingTime >= maxDuration - minDuration) {
			showToast("时间太短，录音失败");
			recordFileName = null;
		} else {
			sendResult();
		}
	}

	private void sendResult() {
		// Does nothing once recordFileName has been cleared by resetRecord or by a rejected short
		// clip.
		if(!StringUtils.isEmpty(recordFileName)){
			Intent intent = new Intent();
			intent.putExtra("VOICEPATH", AppConfig.AUDIO_CACHE_DIR + "/" + recordFileName);
			// Duration in whole seconds, e.g. 60 - 57 = 3.
			intent.putExtra("VOICETIME", (maxDuration - remainingTime));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void scheduleWaveAnimation() {
		// Posts messages 0, 1 and 2 at 0, 1000 and 2000 ms; stopWaveAnimation later sends message
		// 3.
		animHandler.sendEmptyMessageDelayed(0, 0);
		animHandler.sendEmptyMessageDelayed(1, 1000);
		animHandler.sendEmptyMessageDelayed(2, 2000);
	}

	private void stopWaveAnimation() {
		animHandler.sendEmptyMessage(3);
	}

	final void updateVolumeBar() {
		// Maps volume onto 1 to 14 steps with rising thresholds. For example, a volume of 900
		// falls in 800–1600 and sets the bar to 4 steps, which is 20px at 5px per step. Values
		// below 200, including the 0 set after a stop, give one step.
		ViewGroup.LayoutParams layoutParams = volumeBar.getLayoutParams();
		if (volume < 200.0) {
			layoutParams.height = volumeStepHeight;
		} else if (volume >= 200.0 && volume < 400) {
			layoutParams.height = 2 * volumeStepHeight;
		} else if (volume >= 400.0 && volume < 800) {
			layoutParams.height = 3 * volumeStepHeight;
		} else if (volume >= 800.0 && volume < 1600) {
			layoutParams.height = 4 * volumeStepHeight;
		} else if (volume >= 1600.0 && volume < 3200) {
			layoutParams.height = 5 * volumeStepHeight;
		} else if (volume >= 3200.0 && volume < 5000) {
			layoutParams.height = 6 * volumeStepHeight;
		} else if (volume >= 5000.0 && volume < 7000) {
			layoutParams.height = 7 * volumeStepHeight;
		} else if (volume >= 7000.0 && volume < 10000) {
			layoutParams.height = 8 * volumeStepHeight;
		} else if (volume >= 10000.0 && volume < 14000) {
			layoutParams.height = 9 * volumeStepHeight;
		} else if (volume >= 14000.0 && volume < 17000) {
			layoutParams.height = 10 * volumeStepHeight;
		} else if (volume >= 17000.0 && volume < 20000) {
			layoutParams.height = 11 * volumeStepHeight;
		} else if (volume >= 20000.0 && volume < 24000) {
			layoutParams.height = 12 * volumeStepHeight;
		} else if (volume >= 24000.0 && volume < 28000) {
			layoutParams.height = 13 * volumeStepHeight;
		} else if (volume >= 28000.0) {
			layoutParams.height = 14 * volumeStepHeight;
		}
		volumeBar.setLayoutParams(layoutParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the recorder even when idle, unlike onPause.
		AudioRecorder.getInstence().stop();
		resetRecord();
	}

	@Override
	public void finish() {
		super.finish();
		// Passes 0 for the enter animation and slide_out_to_bottom for the exit animation.
		overridePendingTransition(0, R.anim.slide_out_to_bottom);
	}
}
