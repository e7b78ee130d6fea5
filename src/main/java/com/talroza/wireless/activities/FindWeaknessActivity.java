/*
 * Fetches one question from the find-weakness endpoint when the device is shaken and shows it as a
 * fragment. The accelerometer listener is registered in onResume and removed in onPause, so no
 * readings arrive while the screen is in the background. handleSensorChanged starts a GET for the
 * user's current category, guarded by the requesting flag. handleWeaknessResponse parses the data
 * into a QuestionInfo and adds a RealExamFragmentNew into root_view. Once a question has loaded,
 * finish sends a practice-refresh broadcast.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.fragments.RealExamFragmentNew;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇不会
 */
public class FindWeaknessActivity extends BaseActivity {
	public static final int SHAKE_DETECTED = 2001;
	private SensorManager sensorManager;
	/**
	 * The same instance is registered and unregistered, so onPause removes exactly what onResume
	 * added.
	 */
	private SensorEventListener sensorListener = new FindWeaknessSensorListener(this);
	ProgressBar progressBar;
	private View errorView;
	/**
	 * This is set when a shake starts a request. Only an unsuccessful response or a request that
	 * could not be started clears it, so after a successful load further shakes start nothing.
	 */
	private boolean requesting;
	/**
	 * Set only by a successful response; finish reads it to decide whether to send the refresh
	 * broadcast.
	 */
	private boolean loaded = false;
	private QuestionInfo questionInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);
		ThemeManager.getInstance().apply(this);
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		TextView title = (TextView) getViewById(R.id.title_content);
		title.setText("摇不会");
		progressBar = (ProgressBar) getViewById(R.id.progress_bar);
		errorView = getViewById(R.id.error_view);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (sensorManager != null) {// 注册监听器
			// SENSOR_DELAY_UI delivers readings at a rate suited to the interface rather than the
			// fastest rate.
			sensorManager.registerListener(sensorListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
			// 第一个参数是Listener，第二个参数是所得到的数据类型，第三个参数是获取数据的频率
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}
	}
	
	protected void handleSensorChanged() {
		if(!requesting){
			progressBar.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			// Set before the request starts, so shakes arriving while it runs fall through the
			// guard.
			requesting = true;
			User user = UserAccount.getInstance().getUser();
			if(user != null){
				int categoryId = user.getCurrentCategoryId();
				try {
					loadWeakness(categoryId);
					// Returning here leaves requesting set and the progress bar showing until the
					// response is handled.
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// No user, or the request could not be started.
			requesting = false;
			progressBar.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		}

	}
	
	private void loadWeakness(int categoryId) {
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", ""+categoryId);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_FIND_WEAKNESS, params, new FindWeaknessResponseHandler(this));
	}
	
	final void handleWeaknessResponse(String responseText) {
		if (!StringUtils.isEmpty(responseText)) {
			LogUtils.d(responseText);
			try {
				JSONObject response = new JSONObject(responseText);
				if (response.getBoolean("success")) {
					loaded = true;
					String data = response.getString("data");
					questionInfo = JSON.parseObject(data, QuestionInfo.class);
					// Skips the fragment once the activity is finishing; commitAllowingStateLoss
					// lets the add go through even if the response arrives after the state was
					// saved, where commit would throw.
					if (!isFinishing()) {
						getSupportFragmentManager().beginTransaction().add(R.id.root_view, new RealExamFragmentNew().newInstance(questionInfo,true)).commitAllowingStateLoss();
					}
				} else {
					// Clearing the flag lets the next shake retry.
					requesting = false;
					errorView.setVisibility(View.VISIBLE);
					showToast(response.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void finish() {
		if (loaded) {
			// Sent before super.finish so receivers of this action learn that a question was
			// loaded.
			sendBroadcast(new Intent("com.talroza.wireless.refresh_practice"));
		}
		super.finish();
	}
}
