/*
 * Builds the category rows for ChooseCategoryFirst from the server's list. On success the answer
 * is stored under "category_msg", parsed into labsList, and the container and categoryViews are
 * cleared before one row is inflated per category. Each row carries its list index as its tag, the
 * activity as click listener and the unhighlighted style. The progress bar is hidden in
 * onFinished, whatever the outcome.
 */
package com.talroza.wireless.activities;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.CategoryInfo;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.PersistentUtil;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新用户的科目列表: one row per category, tagged with its index, none highlighted yet. The answer is
 * also kept under "category_msg" for the other pickers.
 */
class CategoryTabsLoadListener extends OnHttpLoadListener {
	final ChooseCategoryFirst activity;

	CategoryTabsLoadListener(ChooseCategoryFirst activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getString("success").equals("true")) {
				PersistentUtil.setGlobalValue("category_msg", result);
				activity.labsList = JSON.parseArray(obj.getString("categories"), CategoryInfo.class);
				// Both are cleared first, so a repeated load replaces the rows instead of adding a
				// second set.
				activity.listContainer.removeAllViews();
				activity.categoryViews.clear();
				// A null list from parsing yields no rows rather than an exception.
				for (int i = 0; activity.labsList != null && i < activity.labsList.size(); i++) {
					TextView row = (TextView) View.inflate(activity, R.layout.item_category_first, null);
					row.setText(activity.labsList.get(i).getLabel());
					// The tag is the index into labsList, so categoryViews.get(i) and
					// labsList.get(i) describe the same category, e.g. the third row has tag 2.
					row.setTag(i);
					row.setOnClickListener(activity);
					activity.unhighlight(row);
					activity.listContainer.addView(row);
					activity.categoryViews.add(row);
				}
			} else {
				activity.showToast(obj.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error) {
		activity.showToast(R.string.network_error);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		// Runs after success or failure alike, so the bar never stays visible.
		activity.progressBar.setVisibility(View.GONE);
	}
}
