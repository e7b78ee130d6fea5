/*
 * Turns the sign-in history response into entries in DailySignNew's signedDates. Each timestamp in
 * the data array is formatted with the activity's dateFormat and added, then the view is
 * refreshed.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import java.sql.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DailySignLoadListener extends OnHttpLoadListener {
    final DailySignNew activity;

    DailySignLoadListener(DailySignNew dailySignNew) {
        activity = dailySignNew;
    }

    @Override
    public void onSuccess(String arg0) {
        if (!StringUtils.isEmpty(arg0)) {
            LogUtils.d(arg0);
            try {
                JSONObject json = new JSONObject(arg0);
                if (json.getBoolean("success")) {
                    String data = json.getString("data");
                    // data must be a JSON array of numbers, each read as milliseconds since the
                    // epoch, so 86400000 becomes the instant one day after it.
                    List<Long> dates = JSON.parseArray(data, Long.class);
                    for (int i = 0; i < dates.size(); i++) {
                        Date date = new Date(dates.get(i));
                        activity.signedDates.add(activity.dateFormat.format(date));
                    }
                    // The refresh runs once, after every date has been added.
                    activity.refreshSignedDates();
                } else {
                    activity.showToast(json.getString("messages"));
                }
            } catch (JSONException e) {
                // A malformed body only prints the stack trace, and the user is shown nothing.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onFailure(String arg0) {
        activity.showToast(R.string.net_error);
    }
}
