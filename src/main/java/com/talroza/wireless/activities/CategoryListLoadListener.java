/*
 * Loads the category list for ChooseCategoryNew and drives its empty layout. A successful answer
 * is stored under "category_msg", parsed into labsList and handed to the adapter, then the empty
 * layout gets code 4. A refusal or an unparsable body gives code 3, and a failed request gives
 * code 1, so the three outcomes stay distinguishable.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.beans.CategoryInfo;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.PersistentUtil;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科目列表: the answer is kept under "category_msg" for the next opening, and its "categories"
 * fill the list.
 */
class CategoryListLoadListener extends OnHttpLoadListener {
	final ChooseCategoryNew activity;

	CategoryListLoadListener(ChooseCategoryNew activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getString("success").equals("true")) {
				// Stored only when the server reports success, so a refused answer never becomes
				// the cached copy.
				PersistentUtil.setGlobalValue("category_msg", result);
				activity.labsList = JSON.parseArray(obj.getString("categories"), CategoryInfo.class);
				// The adapter gets the same list object as labsList, so both see one data set.
				activity.adapter.setData(activity.labsList);
				activity.emptyLayout.setErrorType(4);
			} else {
				activity.showToast(obj.getString("messages"));
				activity.emptyLayout.setErrorType(3);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error falls back to the same code as a refusal.
			activity.emptyLayout.setErrorType(3);
		}
	}

	@Override
	public void onFailure(String error) {
		activity.emptyLayout.setErrorType(1);
	}
}
