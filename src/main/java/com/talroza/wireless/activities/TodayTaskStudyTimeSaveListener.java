package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

class TodayTaskStudyTimeSaveListener extends OnHttpLoadListener {
    final TodayTaskActivity activity;
    /**
     * Index into timeOptions; the chosen option is parsed as hours per day.
     */
    final int timeIndex;

    TodayTaskStudyTimeSaveListener(TodayTaskActivity todaytaskactivity, int i) {
        super();
        activity = todaytaskactivity;
        timeIndex = i;
    }

    @Override
    public void onSuccess(String responseInfo) {
        JSONObject jsonobject;
        try {
            jsonobject = new JSONObject(responseInfo);
            if (jsonobject.getBoolean("success")) {
                // The old value is checked before the new one is stored. A user with an existing
                // plan above 0 gets showTimeChangedDialog; a user at 0 gets loadStudyPlan.
                if (activity.user.getStudyTimePerday() > 0.0F)
                    activity.showTimeChangedDialog();
                else
                    activity.loadStudyPlan(false, false);
                // A NumberFormatException from parseFloat is not caught here.
                activity.user.setStudyTimePerday(Float.parseFloat(activity.timeOptions[timeIndex]));
                activity.saveUserInfo(JSON.toJSONString(activity.user));
                // Re-read from UserAccount after saving, so the activity holds what the account
                // now returns.
                activity.user = UserAccount.getInstance().getUser();
            } else {
                activity.showToast(jsonobject.getString("messages"));
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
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
