/*
 * Saves the unread app-notice count from HomeActivity's request, then asks the activity to show
 * its notification point. A false success flag shows the server's messages, and network failures
 * are ignored.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.PersistentUtil;

import org.json.JSONException;
import org.json.JSONObject;

class HomeNotifyCountListener extends OnHttpLoadListener {
    final HomeActivity activity;

    HomeNotifyCountListener(HomeActivity homeActivity) {
        super();
        activity = homeActivity;
    }

    @Override
    public void onSuccess(String arg0) {
        try {
            JSONObject json = new JSONObject(arg0);
            if (json.getBoolean("success")) {
                int unreadCount = json.getInt("unreadCount");
                // If the unreadCount field is missing, a JSONException is thrown and only printed.
                PersistentUtil.setGlobalValue("unreadAppNoticeCount", unreadCount);
                activity.showNotifyPoint();
            } else {
                activity.showToast(json.getString("messages"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String arg0) {

    }
}
