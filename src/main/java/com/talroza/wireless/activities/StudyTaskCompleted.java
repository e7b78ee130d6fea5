/*
 * Shows the outcome of one finished daily task, read from the type, title, summary and
 * canSignTaskLeft extras of the launching intent. Signing calls URL_SIGN through HttpUtil. On
 * success, the raw answer goes to DailySignNew, a broadcast is sent, and this screen closes.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完成一项今日任务后的页面。type 1：还差 canSignTaskLeft 项才能签到；type 2：可以签到；type 3：今天已签到。
 * 同时显示任务名（title）和这次的小结（summary）
 */
public class StudyTaskCompleted extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_task_completed);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// A missing type defaults to 3, so an intent without it shows the already-signed text.
		int type = getIntent().getIntExtra("type", 3);
		String title = getIntent().getStringExtra("title");
		String summary = getIntent().getStringExtra("summary");
		((TextView) getViewById(R.id.tv_task_title)).setText(StringUtils.isEmpty(title) ? "" : title);
		((TextView) getViewById(R.id.tv_task_summary)).setText(StringUtils.isEmpty(summary) ? "" : summary);
		TextView hintView = getViewById(R.id.tv_task_sign_hint);
		if (type == 1) {
			// For example, a canSignTaskLeft of 2 reads 再完成2项任务就可以签到了, and a missing extra reads
			// 0.
			hintView.setText("再完成" + getIntent().getIntExtra("canSignTaskLeft", 0) + "项任务就可以签到了");
		} else if (type == 2) {
			hintView.setText("今日任务已达标，快去签到吧");
			getViewById(R.id.btn_task_sign, true).setVisibility(View.VISIBLE);
		} else {
			hintView.setText("今天已经签过到了");
		}
		// The continue button is fetched for every type, and its click just closes this screen in
		// onClick.
		getViewById(R.id.btn_task_continue, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_task_sign:
			signIn();
			break;
		case R.id.btn_task_continue:
			finish();
			break;
		}
	}

	/**
	 * The sign screen shows the server's answer; the task screens reload their sign state.
	 */
	private void signIn() {
		ShowProgressDialog("签到中...");
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		// The sign request carries no parameters, only a GET to URL_SIGN.
		httpUtil.send(HttpMethod.GET, AppConfig.URL_SIGN, null, new OnHttpLoadListener() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if (json.getBoolean("success")) {
						Bundle bundle = new Bundle();
						// The full answer string goes under responseInfo, with sign_success set to
						// true, for DailySignNew to display.
						bundle.putString("responseInfo", result);
						bundle.putBoolean("sign_success", true);
						openActivity(DailySignNew.class, bundle);
						// An implicit broadcast on this action string, sent before finish; only
						// receivers registered for that action react to it.
						sendBroadcast(new android.content.Intent("com.talroza.wireless.task_jiaojuan"));
						finish();
					} else {
						showToast(json.getString("messages"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
				showToast(R.string.no_net_warning);
			}

			@Override
			public void onFinished() {
				// The dialog closes on either outcome; a false success flag keeps this screen open
				// so the user can try again.
				dismissProgressDialog();
			}
		});
	}
}
