/*
 * Handles the answer to the homework subject request for ChooseCategoryForWork. The loading state
 * is stopped first in both outcomes; a successful answer is stored whole, then parsed into the
 * activity's subject list before the view is built from it, while a refusal shows the server's
 * message. A body that is not valid JSON is only logged, leaving the activity without subjects.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.SubjectInfo;
import com.talroza.wireless.utils.PersistentUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业科目列表: a good answer is kept under "work_subject", so the next opening needs no request,
 * and the choices are built from its "data" array.
 */
class CategoriesLoadCallback extends RequestCallBack<String> {
	final ChooseCategoryForWork activity;

	CategoriesLoadCallback(ChooseCategoryForWork activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Stopped before parsing so the indicator also goes away when the body fails to parse.
		activity.stopLoadingStatus();
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			if (json.getBoolean("success")) {
				// Only a successful answer is stored, so a refusal never replaces an earlier good
				// copy.
				PersistentUtil.setGlobalValue("work_subject", responseInfo.result);
				activity.subjectInfos = JSON.parseArray(json.getString("data"), SubjectInfo.class);
				// Must follow the assignment above, since the view is built from subjectInfos.
				activity.initView();
			} else {
				activity.showToast(json.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.stopLoadingStatus();
		activity.showToast(R.string.network_error);
	}
}
