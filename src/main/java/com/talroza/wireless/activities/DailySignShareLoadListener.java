/*
 * Reports only the failures of DailySignShare's request. A response whose success flag is false
 * shows its messages text, while a successful response, a parse error or a network failure shows
 * nothing.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.OnHttpLoadListener;

import org.json.JSONException;
import org.json.JSONObject;

class DailySignShareLoadListener extends OnHttpLoadListener {
    final DailySignShare activity;

    DailySignShareLoadListener(DailySignShare dailySignShare) {
        activity = dailySignShare;
    }

    @Override
    public void onSuccess(String arg0) {
        // Parsing is skipped when the body is empty.
        if (!StringUtils.isEmpty(arg0)) {
            try {
                JSONObject json = new JSONObject(arg0);
                if (!json.getBoolean("success")) {
                    activity.showToast(json.getString("messages"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String arg0) {
    }

}
