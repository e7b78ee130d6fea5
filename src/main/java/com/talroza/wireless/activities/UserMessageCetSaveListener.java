/*
 * Handles the save request from the UserMessageCollectionCET profile form. The loading indicator
 * starts in onStart and stops in onFinished. A successful JSON reply stores its data field as the
 * user info, broadcasts com.talroza.wireless.notifyuserinfo and closes the form.
 */
package com.talroza.wireless.activities;

import android.content.Intent;

import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UserMessageCetSaveListener extends OnHttpLoadListener {
    final UserMessageCollectionCET activity;

    UserMessageCetSaveListener(UserMessageCollectionCET usermessagecollectioncet) {
        super();
        activity = usermessagecollectioncet;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.startLoadingStatus();
    }

    @Override
    public void onSuccess(String responseInfo) {
        LogUtils.d(responseInfo);
        try {
            JSONObject jsonobject = new JSONObject(responseInfo);
            if (jsonobject.getBoolean("success")) {
                activity.showToast("保存成功！");
                activity.saveUserInfo(jsonobject.getString("data"));
                Intent intent = new Intent();
                intent.setAction("com.talroza.wireless.notifyuserinfo");
                activity.sendBroadcast(intent);
                activity.finish();
            } else {
                // When success is false the server's messages text is shown and the form stays
                // open for another try.
                activity.showToast(jsonobject.getString("messages"));
            }
        } catch (JSONException jsonexception) {
            // A reply that is not valid JSON is only logged, leaving the form open with no toast.
            jsonexception.printStackTrace();
        }
    }

    @Override
    public void onFailure(String error) {
        activity.showToast("保存失败！");
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.stopLoadingStatus();
    }
}
