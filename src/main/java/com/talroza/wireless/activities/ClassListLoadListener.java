/*
 * Loads the user's classes for ClassRankingActivity. An empty body, a refusal, an unparsable
 * answer or a failed request all give empty layout code 1, while a valid but empty list gives code
 * 13. Otherwise the course chooser is shown only when there is more than one class, and the first
 * class is passed to onChoosed, which continues with that class.
 */
package com.talroza.wireless.activities;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.beans.ClassInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.OnHttpLoadListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的班级列表: the first class is shown at once; with more than one the course chooser appears.
 */
class ClassListLoadListener extends OnHttpLoadListener {
	final ClassRankingActivity activity;

	ClassListLoadListener(ClassRankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		if (StringUtils.isEmpty(result)) {
			activity.emptyLayout.setErrorType(1);
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			if (json.getBoolean("success")) {
				activity.classInfoList = JSON.parseArray(json.getString("data"), ClassInfo.class);
				// Checked before get(0) below, which would fail on an empty list.
				if (activity.classInfoList == null || activity.classInfoList.isEmpty()) {
					activity.emptyLayout.setErrorType(13);
					return;
				}
				// e.g. three classes show the chooser; one class hides it, as there is nothing to
				// choose.
				activity.courseChooseView.setVisibility(activity.classInfoList.size() > 1 ? View.VISIBLE : View.GONE);
				activity.onChoosed(activity.classInfoList.get(0));
			} else {
				activity.showToast(json.getString("messages"));
				activity.emptyLayout.setErrorType(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.emptyLayout.setErrorType(1);
		}
	}

	@Override
	public void onFailure(String error) {
		activity.emptyLayout.setErrorType(1);
	}
}
