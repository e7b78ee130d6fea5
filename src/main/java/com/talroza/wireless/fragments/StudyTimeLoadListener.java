/*
 * Applies a study-time change after the server accepts it. The fragment's user gets
 * studyTimeOptions[index] as its per-day study time, is saved, and is then reloaded from
 * UserAccount.
 */
package com.talroza.wireless.fragments;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置学习时间请求监听
 */
class StudyTimeLoadListener extends OnHttpLoadListener {
	final StudyPlanNewFragment fragment;
	final int index;
	
	StudyTimeLoadListener(StudyPlanNewFragment fragment, int index) {
		this.fragment = fragment;
		this.index = index;
	}
	
	@Override
	public void onSuccess(String result) {
		try {
			JSONObject object = new JSONObject(result);
			if (object.getBoolean("success") && fragment.getActivity() != null) {
				// The old value is checked before it is overwritten. A user who already had a time
				// above 0 is offered the regenerate dialog, while a first-time setting reloads the
				// plan directly.
				if (fragment.user.getStudyTimePerday() > 0) {
					fragment.showRegenerateDialog();
				} else {
					fragment.loadStudyPlan(false, false);
				}
				// The chosen option string must parse as a float, such as "1.5".
				fragment.user.setStudyTimePerday(Float.parseFloat(fragment.studyTimeOptions[index]));
				fragment.saveUserInfo(JSON.toJSONString(fragment.user));
				fragment.user = UserAccount.getInstance().getUser();
			} else {
				fragment.showToast(object.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(String result) {
		fragment.showToast(com.talroza.wireless.R.string.internet_not_available);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		fragment.dismissProgressDialog();
	}
}
