/*
 * Handles the daily sign-in reply for StudyPlanNewFragment. A successful reply updates the
 * fragment's sign count and marks it as signed today. It then opens DailySignShare when the
 * sign-in came from sharing, or DailySignNew with a display text otherwise, and both screens
 * receive the raw reply. An unsuccessful reply toasts its messages, and the progress dialog is
 * dismissed when the request ends.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;

import com.talroza.wireless.activities.DailySignNew;
import com.talroza.wireless.activities.DailySignShare;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DailySignLoadListener extends OnHttpLoadListener {
	final StudyPlanNewFragment fragment;
	final boolean fromShare;
	
	DailySignLoadListener(StudyPlanNewFragment fragment, boolean fromShare) {
		this.fragment = fragment;
		this.fromShare = fromShare;
	}
	
	@Override
	public void onSuccess(String result) {
		if (!StringUtils.isEmpty(result)) {
			LogUtils.d(result);
			try {
				JSONObject object = new JSONObject(result);
				if (object.getBoolean("success")) {
					int wordsDegree = object.getInt("result");
					fragment.signsCount = object.getInt("signsCount");
					// The old flag is read before being set. As a result, sign_success is added
					// only when the result is non-zero and the fragment was not already marked as
					// signed today.
					boolean wasSignedToday = fragment.signedToday;
					fragment.signedToday = true;
					fragment.signsCountText.setText(fragment.signsCount + "");
					Bundle bundle = new Bundle();
					if(wordsDegree != 0 && !wasSignedToday) {
						bundle.putBoolean("sign_success", true);
					}
					if (fromShare) {
						bundle.putString("responseInfo", result);
						bundle.putInt("shareType", 1);
						fragment.openActivity(DailySignShare.class, bundle);
					} else {
						bundle.putString("responseInfo", result);
						
						// left is the number of tasks still required. For example, countCanSign 3
						// and completedCount 1 give 2, so the last branch builds its text with 2.
						int left = fragment.countCanSign - fragment.completedCount;
						if(wordsDegree == 0 && left <= 0) {
							bundle.putString("displayTxt", object.getString("messages"));
						} else if (left <= 0 && fragment.signedToday) {
							bundle.putString("displayTxt", "您今天已经签过到了");
						}
						else 
							bundle.putString("displayTxt", "您还需要完成" + left + "项今日任务才可以签到");
						fragment.openActivity(DailySignNew.class,bundle);
					}
				} else {
					fragment.showToast(object.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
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
