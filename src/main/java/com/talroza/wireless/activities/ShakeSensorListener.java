/*
 * Turns accelerometer readings into shake events for either QuizShakeActivity or
 * ShakeBaseActivity. Each constructor sets one of the two activity fields and nulls the other.
 * onSensorChanged calls quizActivity when it is set and otherwise calls shakeActivity.
 */
package com.talroza.wireless.activities;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 加速度传感器监听：任一方向的加速度超过阈值就算摇了一次，交给页面的 handleSensorChanged。两次摇动至少
 * 间隔一秒，一次摇晃只算一次
 */
class ShakeSensorListener implements SensorEventListener {
	/** m/s²; gravity alone is about 9.8, so 17 needs a real shake. */
	private static final float SHAKE_THRESHOLD = 17f;
	/**
	 * The time, in milliseconds, that must pass between counted shakes, compared with
	 * System.currentTimeMillis.
	 */
	private static final long SHAKE_INTERVAL = 1000;

	final QuizShakeActivity quizActivity;
	final ShakeBaseActivity shakeActivity;
	/**
	 * Starts at 0, so the first strong reading always passes the interval check.
	 */
	private long lastShakeTime;

	ShakeSensorListener(QuizShakeActivity activity) {
		quizActivity = activity;
		shakeActivity = null;
	}

	ShakeSensorListener(ShakeBaseActivity activity) {
		quizActivity = null;
		shakeActivity = activity;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
			return;
		float[] values = event.values;
		// Each axis is tested on its own rather than as a vector length; for example, readings of
		// 12, 12 and 9.8 each stay below 17, so that event is ignored.
		if (Math.abs(values[0]) < SHAKE_THRESHOLD && Math.abs(values[1]) < SHAKE_THRESHOLD
				&& Math.abs(values[2]) < SHAKE_THRESHOLD)
			return;
		long now = System.currentTimeMillis();
		if (now - lastShakeTime < SHAKE_INTERVAL)
			return;
		lastShakeTime = now;
		if (quizActivity != null)
			quizActivity.handleSensorChanged();
		else
			shakeActivity.handleSensorChanged();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Only the values matter for a shake, not how exact they are.
	}
}
