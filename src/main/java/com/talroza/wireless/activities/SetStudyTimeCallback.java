package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置每日学习时间的回调：已有学习时间时询问是否重新生成今日任务，第一次设置时直接生成
 */
class SetStudyTimeCallback extends OnHttpLoadListener {
	final TodayTaskActivity activity;
	/**
	 * Index into timeOptions; the chosen option is the new hours per day.
	 */
	final int timeIndex;

	SetStudyTimeCallback(TodayTaskActivity activity, int timeIndex) {
		this.activity = activity;
		this.timeIndex = timeIndex;
	}

	@Override
	public void onSuccess(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getBoolean("success")) {
				// The old value is checked before the new one is stored.
				if (activity.user.getStudyTimePerday() > 0)
					activity.showTimeChangedDialog();
				else
					activity.loadStudyPlan(false, false);
				activity.user.setStudyTimePerday(Float.parseFloat(activity.timeOptions[timeIndex]));
				activity.saveUserInfo(JSON.toJSONString(activity.user));
				activity.user = UserAccount.getInstance().getUser();
			} else {
				activity.showToast(obj.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error) {
		activity.showToast(R.string.no_net_warning);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.dismissProgressDialog();
	}
}
