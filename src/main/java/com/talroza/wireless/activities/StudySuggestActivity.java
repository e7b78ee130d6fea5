/*
 * Requests study suggestions once in onCreate, with a StudySuggestLoadListener built on this
 * activity. parseData lists each suggestion as one two-line row. The answer check is
 * StudyReportNew.successJson, so a false success flag toasts the server's messages and sets no
 * adapter.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习建议：按当前学习情况给出的建议列表
 */
public class StudySuggestActivity extends BaseActivity {
	/**
	 * Package-visible so other classes in this package can reach it; initView sets it to type 2
	 * before the request.
	 */
	EmptyLayout emptyLayout;
	private ListView suggestList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_suggest);
		ThemeManager.getInstance().apply(this);
		initView();
		HttpUtil http = new HttpUtil();
		http.cacheInMemory(false);
		http.send(HttpMethod.GET, AppConfig.URL_STUDY_SUGGEST, new BkzRequestParams(),
				new StudySuggestLoadListener(this));
	}

	@Override
	protected void initView() {
		super.initView();
		emptyLayout = getViewById(R.id.error_layout);
		emptyLayout.setErrorType(2);
		suggestList = getViewById(R.id.lv_study_suggest);
	}

	/**
	 * data is a list of {"title":..., "content":...}; each shows as its title over its content.
	 */
	final void parseData(String response) {
		try {
			JSONObject json = StudyReportNew.successJson(this, response);
			if (json == null)
				return;
			// optJSONArray gives null for a missing or non-array data, and the loop's null test
			// then skips straight to the placeholder check.
			JSONArray data = json.optJSONArray("data");
			List<String> rows = new ArrayList<String>();
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				// optString turns a missing key into an empty string; for example, {"title":"复习"}
				// becomes 复习 followed by a blank second line.
				rows.add(item.optString("title") + "\n" + item.optString("content"));
			}
			// The placeholder becomes the only row when data is empty or absent, so a successful
			// answer never leaves the list blank.
			if (rows.isEmpty())
				rows.add("暂时没有学习建议，继续保持！");
			suggestList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
