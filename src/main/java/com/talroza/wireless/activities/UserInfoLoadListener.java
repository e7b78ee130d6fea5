/*
 * Handles the reply to a current-user info request. If the success field reads true, the data
 * string is stored through saveUserInfo and the optional GetUserListener is then told the fetch is
 * complete. Otherwise the messages text is shown, and a network failure shows a toast.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoLoadListener extends OnHttpLoadListener {

    final private BaseActivity activity;
    final private BaseActivity.GetUserListener listener;

    UserInfoLoadListener(BaseActivity activity, BaseActivity.GetUserListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String arg) {
        LogUtils.d(arg);
        try {
            JSONObject json = new JSONObject(arg);
            // success is read as a string and compared with "true"; Android's getString turns a
            // JSON boolean into that text, so both forms pass.
            String success = json.getString("success");
            if (success.equals("true")) {
                activity.saveUserInfo(json.getString("data"));
                // The listener may be null when the caller needs no completion signal; it is
                // called only after the data has been saved.
                if (listener != null) {
                    listener.onGetUserComplete();
                }
            } else {
                String message = json.getString("messages");
                activity.showToast(message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String arg) {
        activity.showToast(2131427703);
    }

    @Override
    public void onFinished() {
        super.onFinished();
    }
}
