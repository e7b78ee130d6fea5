package com.talroza.wireless.activities;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 摇不会的加速度监听：any direction above the threshold counts as a shake and goes to the screen's
 * handleSensorChanged; shakes less than a second apart count once.
 */
class FindWeaknessSensorListener implements SensorEventListener {
	/** m/s²; gravity alone is about 9.8, so 17 needs a real shake. */
	private static final float SHAKE_THRESHOLD = 17f;
	private static final long SHAKE_INTERVAL = 1000;

	final FindWeaknessActivity activity;
	private long lastShakeTime;

	FindWeaknessSensorListener(FindWeaknessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
			return;
		float[] values = event.values;
		if (Math.abs(values[0]) < SHAKE_THRESHOLD && Math.abs(values[1]) < SHAKE_THRESHOLD
				&& Math.abs(values[2]) < SHAKE_THRESHOLD)
			return;
		long now = System.currentTimeMillis();
		if (now - lastShakeTime < SHAKE_INTERVAL)
			return;
		lastShakeTime = now;
		activity.handleSensorChanged();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Only the values matter for a shake.
	}
}
