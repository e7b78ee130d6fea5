/*
 * Applies the category picked in ChooseCategoryNew when the server accepts it, through the shared
 * CategorySelectListener.applyCategory. Whether the entrance test broadcast is sent depends on the
 * activity's showLeadTeacher at the time the answer arrives; a refusal shows the server's message
 * and a failed request a fixed retry hint.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.beans.CategoryInfo;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择备考科目的回调. The screen has already closed; the change is applied when the server accepts
 * it.
 */
class CategorySelectNewListener extends OnHttpLoadListener {
	final ChooseCategoryNew activity;
	final CategoryInfo info;

	CategorySelectNewListener(ChooseCategoryNew activity, CategoryInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getString("success").equals("true")) {
				// Reads showLeadTeacher now rather than when the request was sent.
				CategorySelectListener.applyCategory(activity, obj, info, activity.showLeadTeacher);
			} else {
				activity.showToast(obj.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error) {
		activity.showToast("默认考试科目选择失败，请重试");
	}
}
