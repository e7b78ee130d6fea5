/*
 * Loads the category list for ChooseCategory: the loading state is stopped for any answer, a
 * successful one is stored under "category_msg" and parsed into labsList before initView builds
 * the choices, and a refusal or network failure is reported by toast. An unparsable body is only
 * logged.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.CategoryInfo;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.PersistentUtil;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科目列表: the answer is kept under "category_msg" for the next opening, and its "categories"
 * become the choices.
 */
class CategoryListRequestCallBack extends OnHttpLoadListener {
	final ChooseCategory activity;

	CategoryListRequestCallBack(ChooseCategory activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		// Stopped before parsing so an exception below cannot leave it running.
		activity.stopLoadingStatus();
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getString("success").equals("true")) {
				PersistentUtil.setGlobalValue("category_msg", result);
				activity.labsList = JSON.parseArray(obj.getString("categories"), CategoryInfo.class);
				// Called only after labsList is filled, because the choices are built from it.
				activity.initView();
			} else {
				activity.showToast(obj.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error) {
		activity.stopLoadingStatus();
		activity.showToast(R.string.network_error);
	}
}
