/*
 * Loads the groups of special practice tests and lists them. The tests array of a successful reply
 * becomes Test beans, is stored on the activity, and is shown in category_list as one titled row
 * per test. Tapping a row opens practice on that test. A missing or empty array shows a toast, and
 * a failed request shows the activity's default failed state.
 */
package com.talroza.wireless.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.beans.Test;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 取专项题的分组，填进 category_list；点一组开始练习
 */
class PractiseCategoryLoader extends AsyncHttpHelper {
	final PractiseCategoryActivity activity;

	PractiseCategoryLoader(PractiseCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onHttpLoading() {
		activity.startLoadingStatus();
	}

	@Override
	protected void onHttpSucceed(BizResponse response) {
		activity.stopLoadingStatus();
		JSONArray testsJson = response.getRawResponse().optJSONArray("tests");
		List<Test> tests = testsJson == null ? null : GsonBeanFactory.getBeanList(testsJson.toString(), Test.class);
		if (tests == null || tests.isEmpty()) {
			activity.showToast("暂无专项题");
			return;
		}
		activity.tests = tests;
		// One row per test, e.g. "第2组（15题）".
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tests.size(); i++) {
			// Titles are one-based while positions stay zero-based, so row 0 reads 第1组 and a tap
			// on it opens tests.get(0).
			titles.add("第" + (i + 1) + "组（" + tests.get(i).items.size() + "题）");
		}
		ListView listView = (ListView) activity.findViewById(R.id.category_list);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads activity.tests at click time, so it uses whichever list was stored last.
				activity.openPractise(activity.tests.get(position));
			}
		});
	}

	@Override
	protected void onHttpFailed(HttpErrorBean error) {
		activity.setDefaultFailedStatus();
	}
}
