package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.StudyReportAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.WrongItem;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.ListViewExtend;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyReport extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListViewExtend wrongListView;
	private List<WrongItem> wrongItems;
	private TextView wrongCountView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		initView();
		// Passing true turns the loading indicator on for the first load only.
		loadReport(true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			loadReport(false);
		}
	}

	@Override
	protected void initView() {
		// Only these two views are looked up here, and super.initView is not called.
		wrongCountView = (TextView) getViewById(R.id.tv_wrong_count);
		wrongListView = (ListViewExtend) getViewById(R.id.lv_report);
	}

	private void loadReport(boolean showToast) {
		if (showToast) {
			startLoadingStatus();
		}
		HttpUtil http = new HttpUtil();
		http.cacheInMemory(false);
		BkzRequestParams bkzRequestParams = new BkzRequestParams();
		bkzRequestParams.addQueryStringParameter("id", UserAccount.getInstance().getUserId());
		http.send(HttpMethod.GET, AppConfig.URL_STUDY_REPORT, bkzRequestParams, new StudyReportCallback(this));
	}
	
	void handleReportResponse(String result){
		// Called on every response, including reloads that never started the indicator.
		stopLoadingStatus();
		if (!StringUtils.isEmpty(result)) {
			LogUtils.d(result);
			try {
				JSONObject jsoObject = new JSONObject(result);
				if (jsoObject.getBoolean("success")) {
					JSONObject data = jsoObject.getJSONObject("data");
					wrongCountView.setText(String.valueOf(data.getInt("wrongCount")));
					// The same wrong count is also saved to preferences under "wrongcount".
					PreferenceUtils.setPrefInt(StudyReport.this, "wrongcount", data.getInt("wrongCount"));
					wrongItems = JSON.parseArray(data.getString("wrongItems"), WrongItem.class);

					// A new adapter is built on each load and replaces the previous list contents.
					wrongListView.setAdapter(new StudyReportAdapter(StudyReport.this, wrongItems));
					wrongListView.setOnItemClickListener(this);

				} else {
					showToast(jsoObject.getString("messages"));
				}
			} catch (JSONException e) {
				// A malformed body shows the network error toast.
				showToast(R.string.tip_network_err);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(StudyReport.this, ToDoTitle.class);
		intent.putExtra("flag", 8);
		// position indexes wrongItems directly, so the list rows must line up one to one with that
		// list.
		intent.putExtra("id", wrongItems.get(position).getId());
		// Request code 0; the result comes back through onActivityResult, which ignores the code
		// and checks only resultCode.
		startActivityForResult(intent, 0);
	}
}
