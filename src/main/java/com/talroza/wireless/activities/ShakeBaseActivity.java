/*
 * Base for shake screens: onCreate fetches the sensor and vibrator services once, onResume
 * registers the shake listener and onPause drops it, so a subclass only supplies the shake
 * handler; notifyMsg shows messages through one reused toast.
 */
package com.talroza.wireless.activities;

import android.app.Service;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.Toast;

/**
 * 摇一摇页面的基类：页面在前台时监听加速度传感器，摇一次调用一次 handleSensorChanged
 */
public abstract class ShakeBaseActivity extends BaseActivity {
	protected Vibrator vibrator;
	private SensorManager sensorManager;
	/**
	 * This one instance is passed to both register and unregister, so the unregister call finds
	 * and removes the same listener.
	 */
	private SensorEventListener shakeListener = new ShakeSensorListener(this);
	private Toast toast;

	/**
	 * 摇了一次
	 */
	protected abstract void handleSensorChanged();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here because onResume, which always runs after onCreate, reads it.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A device without an accelerometer gives null, and then nothing is registered.
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null)
			sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		// Unregistering in onPause stops shake events while another screen is in front.
		sensorManager.unregisterListener(shakeListener);
		super.onPause();
	}

	protected void notifyMsg(String msg) {
		// One toast is kept and its text replaced, so quick messages update the toast on screen
		// instead of queueing a new toast each time.
		if (toast == null)
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		else
			toast.setText(msg);
		toast.show();
	}
}
