/*
 * Fetches one quiz question when the device is shaken. The accelerometer listener is registered in
 * onResume and removed in onStop, and nothing is requested at start. handleSensorChanged, guarded
 * by requesting, shows loading, takes the category from stored preferences when none is set, and
 * sends a QuizShakeRequest; getQuizItems wraps the response's "planItem" in a one-element list,
 * first marking the current plan class finished when the intent asked for it. Failures show the
 * retry view and a reused toast.
 */
package com.talroza.wireless.activities;

import android.app.Service;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.adapters.PractiseFragmentAdapter;
import com.talroza.wireless.adapters.QuizItemsBaseAdapter;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.common.GlobalVariable;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.persistence.PlanItemStatusDbUtil;
import com.talroza.wireless.requests.QuizShakeRequest;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TkTextUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class QuizShakeActivity extends PractiseAbstractActivity
{
	protected Vibrator vibrator;
	View retryView;
	/**
	 * Blocks overlapping requests; within this class it is cleared only on the no-category path.
	 */
	boolean requesting;
	private SensorManager sensorManager;
	private Toast toast;
	String categoryId;
	boolean finishLevel;
	public static final int SHAKE_DETECTED = 2001;
	public static final String DAILY_QUIZ_NOTIFY = "com.talroza.wireless.DAILY_QUIZ_NOTIFY";
	private SensorEventListener shakeListener = new ShakeSensorListener(this);

	@Override
	protected int getContentViewId()
	{
		return R.layout.activity_quiz_shake;
	}

	@Override
	protected QuizItemsBaseAdapter getQuizItemAdapter()
	{
		PractiseFragmentAdapter completeAdapter = new PractiseFragmentAdapter(
				getSupportFragmentManager());
		completeAdapter.setPager(mPager);
		return completeAdapter;
	}

	@Override
	protected ArrayList<QuizItem> getQuizItems(Object result)
	{
		BizResponse resp = (BizResponse) result;
		JSONObject obj = resp.getRawResponse().optJSONObject(
				"planItem");
		ArrayList<QuizItem> processed = null;
		if (obj != null)
		{
			// Completion is recorded only when the response actually contains a plan item.
			if (finishLevel)
			{
				//更新完成状态
				PlanItemStatusDbUtil.finishPlanItemClass(GlobalVariable.sCurrentPlanItemClassId);
			}
			QuizItem content = GsonBeanFactory
					.getBean(obj.toString(), QuizItem.class);
			processed = new ArrayList<QuizItem>();
			processed.add(content);
		}
		return processed;
	}

	@Override
	protected void getRemoteData()
	{
		QuizShakeRequest request = new QuizShakeRequest(categoryId);
		new ExamItemRequestCallback(this).loadHttpContent(request);
	}

	protected void handleSensorChanged()
	{
		if (!requesting)
		{
			startLoadingStatus();
			requesting = true;
			// The stored category is read once; later shakes reuse the cached value.
			if (TextUtils.isEmpty(categoryId))
			{
				categoryId = PersistentUtil
						.getGlobalValue("SHAREDPREF_CATEGORY_ID");
			}
			if (TkTextUtil.isNullOrEmpty(categoryId))
			{
				Toast.makeText(QuizShakeActivity.this, "请先选择一个学习计划",
						Toast.LENGTH_SHORT).show();
				stopLoadingStatus();
				requesting = false;
				return;
			}
			// An exception from getRemoteData is only logged, leaving the loading state and
			// requesting as they were.
			try
			{
				getRemoteData();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	protected void notifyMsg(String msg)
	{
		// One Toast is reused, so a new message replaces the shown text instead of queueing
		// another toast.
		if (toast == null)
		{
			toast = Toast.makeText(QuizShakeActivity.this, msg,
					Toast.LENGTH_SHORT);
		} else
		{
			toast.setText(msg);
		}
		toast.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		finishLevel = getIntent().getBooleanExtra("finishLevel", false);
		initActionBar("",
				new BackAction(this), null, null);
		retryView = findViewById(R.id.retry_text);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
	}

	@Override
	protected void onDestroy()
	{
		// Ends the loading state before the activity is torn down.
		stopLoadingStatus();
		super.onDestroy();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (sensorManager != null)
		{
			// Paired with unregisterListener in onStop, so shakes are sensed only while the
			// activity is visible.
			sensorManager.registerListener(shakeListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
		}

	}

	@Override
	protected boolean requestRemoteWhenStart()
	{
		// The first question waits for a shake instead of loading at start.
		return false;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if (sensorManager != null)
		{
			sensorManager.unregisterListener(shakeListener);
		}
	}

	@Override
	public void setDefaultFailedStatus()
	{
		// stopLoadingStatus hides the retry view, so it must run before the retry view is made
		// visible.
		stopLoadingStatus();
		retryView.setVisibility(View.VISIBLE);
		notifyMsg("出题失败，请重试一下吧...");
	}

	@Override
	public void startLoadingStatus(boolean... params)
	{
		super.startLoadingStatus(params);
		// The retry view stays hidden while a request is loading.
		retryView.setVisibility(View.GONE);
	}

	@Override
	public void stopLoadingStatus()
	{
		super.stopLoadingStatus();
		retryView.setVisibility(View.GONE);
	}
}
