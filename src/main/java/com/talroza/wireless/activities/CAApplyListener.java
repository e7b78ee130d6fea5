/*
 * Handles the server's reply to an ambassador application from the CAApplyInput screen. It parses
 * the JSON body. When "success" is true, it sets the shared user object's ambassador status to 1,
 * saves it, returns RESULT_OK and closes the screen. The server's "messages" text is toasted on
 * both outcomes. Network failures have no effect.
 */
package com.talroza.wireless.activities;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请大使的响应回调
 */
class CAApplyListener extends OnHttpLoadListener {
    /** 申请大使的activity */
    final CAApplyInput input;

    CAApplyListener(CAApplyInput input) {
        this.input = input;
    }

    @Override
    public void onSuccess(String content) {
        // A body that StringUtils.isEmpty reports as empty returns at once, with no toast and no
        // state change.
        if (StringUtils.isEmpty(content)) {
            return;
        }

        LogUtils.d(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            // A missing or non-boolean "success" throws JSONException, which is only printed, so
            // nothing is shown.
            if (jsonObject.getBoolean("success")) {
                input.user.setAmbassadorStatus(1);
                // The user is saved after the status change, so the stored JSON carries status 1.
                input.saveUserInfo(JSON.toJSONString(input.user));
                input.setResult(Activity.RESULT_OK);
                input.finish();
            }

            // This runs for both outcomes; on success it comes after finish().
            input.showToast(jsonObject.getString("messages"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String result) { }
}
