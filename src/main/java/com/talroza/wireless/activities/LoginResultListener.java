/*
 * Handles the login response for LoginActivity and chooses the next screen from the saved profile.
 * On success it saves the user, sets RESULT_OK and opens one of three screens before this one
 * finishes. On failure it shows the server's messages or a generic error toast. The progress
 * dialog is dismissed when the request ends.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.UserAccount;

import org.json.JSONObject;

class LoginResultListener extends OnHttpLoadListener
{
    final LoginActivity activity;
    
    LoginResultListener(LoginActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(String t)
    {
        try
        {
            JSONObject obj = new JSONObject(t);
            if (obj.getBoolean("success"))
            {
                activity.showToast(R.string.submiting_hint);
                UserAccount.getInstance().saveUser(obj.getString("data"));
                activity.setResult(activity.RESULT_OK);
                activity.showToast("登录成功");
                // The user is read back after saving, so the branches below see the profile that
                // was just stored.
                User user = UserAccount.getInstance().getUser();
                // Order matters here. A missing mobile number takes priority over a missing
                // college or grade, and a null user falls through to HomeActivity.
                if (user != null && StringUtils.isEmpty(user.getMobile()))
                {
                    Bundle data = new Bundle();
                    data.putInt("type", 12);
                    activity.openActivity(RegisterOrResetActivity.class, data);
                }
                else if (user != null && (StringUtils.isEmpty(user.getCollege()) || StringUtils.isEmpty(user.getGrade())))
                {
                    Bundle data = new Bundle();
                    data.putBoolean("isOpenHomeActivity", true);
                    activity.openActivity(EditUserInfo.class, data);
                }
                else
                {
                    activity.openActivity(HomeActivity.class);
                }
                // This runs after each of the three branches.
                activity.finish();
            }
            else
            {
                activity.showToast(obj.getString("messages"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(String strMsg)
    {
        activity.showToast(R.string.request_error_hint);
    }
    
    @Override
    public void onFinished()
    {
        super.onFinished();
        activity.dismissProgressDialog();
    }
    
}
