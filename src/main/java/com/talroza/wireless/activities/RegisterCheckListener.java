/*
 * Handles the registration pre-check on the combined login and register screen. It keeps the
 * entered name and password so they can be passed to PerfectInformation when the server reports
 * success. Otherwise it shows the server message or a generic error. The progress dialog closes
 * when the request ends.
 */
package com.talroza.wireless.activities;

import android.content.Intent;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class RegisterCheckListener extends OnHttpLoadListener
{
    final String password;
    final LoginAndRegisterActivity activity;
    final String name;
    
    RegisterCheckListener(LoginAndRegisterActivity activity, String name, String password)
    {
        this.activity = activity;
        this.name = name;
        this.password = password;
    }
    
    @Override
    public void onSuccess(String t)
    {
        LogUtils.d(t);
        try
        {
            JSONObject obj = new JSONObject(t);
            if (obj.getBoolean("success"))
            {
                activity.showToast(R.string.check_passed_hint);
                Intent intent = new Intent(activity, PerfectInformation.class);
                intent.putExtra("name", name);
                intent.putExtra("password", password);
                // This screen is not finished, so it is shown again when the user returns from
                // PerfectInformation.
                activity.startActivity(intent);
            }
            else
            {
                activity.showToast(obj.getString("messages"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            activity.showToast(R.string.request_error_hint);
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
