/*
 * Requests the study statistics once in onCreate, with a StudyStatisticsLoadListener built on this
 * activity. parseData turns the data object into five fixed text rows in a plain list. The answer
 * check is StudyReportNew.successJson, so a false success flag only toasts the server's messages
 * and sets no adapter.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习统计：累计学习天数、时长、背过的单词、做过的题和正确率
 */
public class StudyStatisticsActivity extends BaseActivity {
	/**
	 * Package-visible so other classes in this package can reach it; initView sets it to type 2
	 * before the request goes out.
	 */
	EmptyLayout emptyLayout;
	private ListView statisticsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_statistics);
		ThemeManager.getInstance().apply(this);
		initView();
		HttpUtil http = new HttpUtil();
		http.cacheInMemory(false);
		// An empty parameter set is sent; unlike the wrong-question report, this request adds no
		// user id.
		http.send(HttpMethod.GET, AppConfig.URL_STUDY_STATISTICS, new BkzRequestParams(),
				new StudyStatisticsLoadListener(this));
	}

	@Override
	protected void initView() {
		super.initView();
		emptyLayout = getViewById(R.id.error_layout);
		emptyLayout.setErrorType(2);
		statisticsList = getViewById(R.id.lv_study_statistics);
	}

	/**
	 * data holds studyDays, studyMinutes, wordCount, questionCount and correctRate (percent);
	 * e.g. studyMinutes 135 shows as 2小时15分钟.
	 */
	final void parseData(String response) {
		try {
			JSONObject json = StudyReportNew.successJson(this, response);
			if (json == null)
				return;
			JSONObject data = json.getJSONObject("data");
			// optInt turns a missing or non-numeric key into 0, so that row shows 0 instead of
			// failing; only a missing data object throws.
			int minutes = data.optInt("studyMinutes");
			List<String> rows = new ArrayList<String>();
			rows.add("累计学习：" + data.optInt("studyDays") + "天");
			// Integer division splits the minutes; for example, 59 shows 0小时59分钟 and 60 shows
			// 1小时0分钟.
			rows.add("学习时长：" + minutes / 60 + "小时" + minutes % 60 + "分钟");
			rows.add("背过单词：" + data.optInt("wordCount") + "个");
			rows.add("做过题目：" + data.optInt("questionCount") + "道");
			rows.add("正确率：" + data.optInt("correctRate") + "%");
			statisticsList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
