/*
 * Handles the reply to setting the exam date by showing the remaining days on the home countdown
 * text and toasting the outcome.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ExamDaysListener extends OnHttpLoadListener {
	final HomeFragment fragment;

	ExamDaysListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onSuccess(String info) {
		LogUtils.d(info);
		try {
			JSONObject obj = new JSONObject(info);
			if (obj.getBoolean("success")) {
				int day = obj.getInt("dxExamDays");
				// A negative count shows dashes instead of a number, so -3 gives "--", while 0
				// still shows 0 days.
				if (day >= 0) {
					fragment.examCountdownText.setText("距离考试还有" + day + "天");
				} else {
					fragment.examCountdownText.setText("距离考试还有--天");
				}
				fragment.showToast("设置成功");
			} else {
				fragment.showToast(obj.getString("messages"));
			}
		} catch (JSONException e) {
			// A parse error is reported as a failed setting, the same as a network failure.
			e.printStackTrace();
			fragment.showToast("设置失败");
		}
	}

	@Override
	public void onFailure(String info) {
		fragment.showToast("设置失败");
	}
}
