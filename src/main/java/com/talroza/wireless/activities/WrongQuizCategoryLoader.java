/*
 * Loads the wrong-question categories. onHttpLoading starts the loading status, and a success
 * reads the errLibrarys array into activity.categories and lists one title per category. A failure
 * gets the activity's default failed status. A missing or empty array shows the empty view
 * instead, and a click opens WrongQuizContainerActivity with the clicked category's type.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.talroza.wireless.beans.ErrorLibraryOutline;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 取错题库的分类（按题型），填进列表；点一类打开这一题型的错题
 */
class WrongQuizCategoryLoader extends AsyncHttpHelper {
	final WrongQuizCategoryActivity activity;

	WrongQuizCategoryLoader(WrongQuizCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onHttpLoading() {
		activity.startLoadingStatus();
	}

	@Override
	protected void onHttpSucceed(BizResponse response) {
		activity.stopLoadingStatus();
		// optJSONArray gives null when errLibrarys is missing or is not an array, which leaves
		// categories null.
		JSONArray outlines = response.getRawResponse().optJSONArray("errLibrarys");
		activity.categories = outlines == null ? null
				: GsonBeanFactory.getBeanList(outlines.toString(), ErrorLibraryOutline.class);
		// The empty view is shown without touching any adapter the list already has.
		if (activity.categories == null || activity.categories.isEmpty()) {
			activity.emptyView.setVisibility(View.VISIBLE);
			return;
		}
		activity.emptyView.setVisibility(View.GONE);
		// e.g. "单选题  12题", with the check point after it when there is one.
		List<String> titles = new ArrayList<String>();
		for (ErrorLibraryOutline outline : activity.categories) {
			titles.add(outline.type + "  " + outline.count + "题"
					+ (outline.checkPoint == null ? "" : "  " + outline.checkPoint));
		}
		// Titles are built in the same order as categories, so in the click handler a row's
		// position indexes categories directly.
		activity.listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles));
		activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, WrongQuizContainerActivity.class);
				intent.putExtra("type", activity.categories.get(position).type);
				activity.startActivity(intent);
			}
		});
	}

	@Override
	protected void onHttpFailed(HttpErrorBean error) {
		activity.setDefaultFailedStatus();
	}
}
