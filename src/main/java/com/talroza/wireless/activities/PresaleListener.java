/*
 * Handles the reply to a pre-sale booking. When the JSON success flag is true, the course is
 * marked as booked and the main button reads 已预约; otherwise the server's messages are shown. An
 * empty reply is ignored, and onFinished closes the progress dialog.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约购买的回调：服务器确认后把课程记为已预约，按钮显示“已预约”
 */
class PresaleListener extends OnHttpLoadListener {
	final CourseDetailNew activity;

	PresaleListener(CourseDetailNew activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		if (StringUtils.isEmpty(result))
			return;
		LogUtils.d(result);
		try {
			JSONObject obj = new JSONObject(result);
			// getBoolean throws when success is absent; the catch then leaves the course state and
			// button unchanged.
			if (obj.getBoolean("success")) {
				activity.courseInfo.setHasPreSale(true);
				activity.primaryActionText.setText("已预约");
				activity.showToast("预约成功，开售时会通知您");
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
