/*
 * Loads the signed-in user's wrong-question report on create, and loads it again whenever a
 * re-done item comes back with RESULT_OK. The request is sent through HttpUtil with a
 * StudyReportLoadListener built on this activity. parseReportData is the package-visible method
 * that fills the summary text and the list from a response body. successJson is the shared answer
 * check, also used by the statistics and suggestion screens.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.StudyReportAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.WrongItem;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习报告：累计错题数和错题列表，点一道错题重新做
 */
public class StudyReportNew extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Left package-visible, unlike the other views, so other classes in this package can reach it;
	 * initView sets it to type 2 before the request is sent.
	 */
	EmptyLayout emptyLayout;
	private TextView summaryView;
	private ListView wrongListView;
	/**
	 * Filled by parseReportData and given to the adapter as the same list; onItemClick indexes it
	 * by list position, so the two must stay in step.
	 */
	private List<WrongItem> wrongItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_report_new);
		ThemeManager.getInstance().apply(this);
		initView();
		loadReport();
	}

	@Override
	protected void initView() {
		super.initView();
		emptyLayout = getViewById(R.id.error_layout);
		emptyLayout.setErrorType(2);
		summaryView = getViewById(R.id.tv_report_summary);
		wrongListView = getViewById(R.id.lv_report_wrong);
		wrongListView.setOnItemClickListener(this);
	}

	private void loadReport() {
		HttpUtil http = new HttpUtil();
		http.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", UserAccount.getInstance().getUserId());
		http.send(HttpMethod.GET, AppConfig.URL_STUDY_REPORT, params, new StudyReportLoadListener(this));
	}

	/**
	 * data holds wrongCount and the wrongItems list.
	 */
	final void parseReportData(String response) {
		try {
			// A null result has already shown any server message, so parsing stops here and the
			// list keeps whatever it showed before.
			JSONObject json = successJson(this, response);
			if (json == null)
				return;
			JSONObject data = json.getJSONObject("data");
			// getInt throws if wrongCount is missing, which skips the list update. For example, a
			// wrongCount of 5 reads 累计错题 5 道，点一道题再做一遍.
			summaryView.setText("累计错题 " + data.getInt("wrongCount") + " 道，点一道题再做一遍");
			wrongItems = JSON.parseArray(data.getString("wrongItems"), WrongItem.class);
			wrongListView.setAdapter(new StudyReportAdapter(this, wrongItems));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The answer when it is JSON with "success" true; otherwise null, after its "messages" are
	 * shown (none for an empty answer). Also for 学习统计 and 学习建议.
	 */
	static JSONObject successJson(BaseActivity activity, String response) throws JSONException {
		if (StringUtils.isEmpty(response))
			return null;
		LogUtils.d(response);
		// A body that is not JSON throws here to the caller, whose catch prints it; a missing
		// success or messages key does the same.
		JSONObject json = new JSONObject(response);
		if (!json.getBoolean("success")) {
			activity.showToast(json.getString("messages"));
			return null;
		}
		return json;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ToDoTitle.class);
		// flag 8 is passed as is, together with the item's id. Request code 0 pairs with the check
		// in onActivityResult.
		intent.putExtra("flag", 8);
		intent.putExtra("id", wrongItems.get(position).getId());
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A wrong item done again changes the report.
		if (requestCode == 0 && resultCode == RESULT_OK)
			loadReport();
	}
}
