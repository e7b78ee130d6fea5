/*
 * Handles the daily sign-in response for TodayTaskActivity. On success it stores signsCount, marks
 * signedToday, and opens either the share screen, when created with toShare true, or the sign-in
 * screen with a message chosen from the points gained and the number of tasks still to finish. The
 * raw response is passed on in the Bundle for the opened screen to read. A false success flag
 * shows the server message, an empty response does nothing, and the progress dialog is dismissed
 * when the request finishes.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;

import com.talroza.wireless.R;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class TodayTaskSignInListener extends OnHttpLoadListener {
    final TodayTaskActivity activity;
    final boolean toShare;

    TodayTaskSignInListener(TodayTaskActivity todaytaskactivity, boolean flag) {
        super();
        activity = todaytaskactivity;
        toShare = flag;
    }

    @Override
    public void onSuccess(String responseInfo) {
        if (!StringUtils.isEmpty(responseInfo)) {
            LogUtils.d(responseInfo);
            try {
                JSONObject jsonobject = new JSONObject(responseInfo);
                if (jsonobject.getBoolean("success")) {
                    int scoreGain = jsonobject.getInt("result");
                    activity.signsCount = jsonobject.getInt("signsCount");
                    Bundle bundle = new Bundle();
                    // sign_success is set only when points were gained and no sign-in had been
                    // recorded today yet; signedToday is read here before it is set true below.
                    if (scoreGain != 0 && !activity.signedToday)
                        bundle.putBoolean("sign_success", true);
                    activity.signedToday = true;
                    if (toShare) {
                        bundle.putString("responseInfo", responseInfo);
                        bundle.putInt("shareType", 1);
                        activity.openActivity(com.talroza.wireless.activities.DailySignShare.class, bundle);
                    } else {
                        bundle.putString("responseInfo", responseInfo);
                        // needDone is the count of tasks still missing, e.g. countCanSign 3 and
                        // completedCount 1 gives 2, which produces the text saying 2 more of
                        // today's tasks must be finished before signing in.
                        int needDone = activity.countCanSign - activity.completedCount;
                        // With no points and nothing left to do, the server's message is shown;
                        // since signedToday was just set true, the next branch depends only on
                        // needDone <= 0, and the last branch runs only while tasks remain.
                        if (scoreGain == 0 && needDone <= 0) {
                            String info = jsonobject.getString("messages");
                            bundle.putString("displayTxt", info);
                        } else if (needDone <= 0 && activity.signedToday) {
                            String s1 = "您今天已经签过到了";
                            bundle.putString("displayTxt", s1);
                        } else {
                            String s2 = (new StringBuilder("您还需要完成")).append(needDone).append("项今日任务才可以签到").toString();
                            bundle.putString("displayTxt", s2);
                        }
                        activity.openActivity(com.talroza.wireless.activities.DailySignNew.class, bundle);
                    }
                } else {
                    activity.showToast(jsonobject.getString("messages"));
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
            return;
        } else {
            return;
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
