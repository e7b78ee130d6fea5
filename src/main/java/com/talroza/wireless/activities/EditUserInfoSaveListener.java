/*
 * Follows an EditUserInfo save request from start to finish. onStart shows the loading state and
 * onFinished clears it. A successful response stores the returned user data, broadcasts that the
 * user info changed, may reopen HomeActivity, and closes the editor.
 */
package com.talroza.wireless.activities;

import android.content.Intent;

import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class EditUserInfoSaveListener extends OnHttpLoadListener {
    final EditUserInfo activity;

    EditUserInfoSaveListener(EditUserInfo editUserInfo) {
        activity = editUserInfo;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.startLoadingStatus();
    }

    @Override
    public void onSuccess(String arg0) {
        LogUtils.d(arg0);
        try {
            JSONObject json = new JSONObject(arg0);
            if (json.getBoolean("success")) {
                activity.showToast("保存成功！");
                // data holds the updated user info, which the activity saves.
                activity.saveUserInfo(json.getString("data"));
                Intent messageIntent = new Intent();
                messageIntent.setAction("com.talroza.wireless.notifyuserinfo");
                activity.sendBroadcast(messageIntent);
                // HomeActivity is opened only when openedFromHome is set.
                if (activity.openedFromHome) {
                    activity.openActivity(HomeActivity.class);
                }
                activity.finish();
            } else {
                activity.showToast(json.getString("messages"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed body shows the same failure text as a network error.
            activity.showToast("保存失败！");
        }
    }

    @Override
    public void onFailure(String arg0) {
        activity.showToast("保存失败！");
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.stopLoadingStatus();
    }
}
