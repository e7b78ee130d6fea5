/*
 * Handles the registration response on the combined login and register screen. A successful
 * response saves the user from data, opens HomeActivity and finishes this screen, while a refusal
 * shows the server's messages. Parse errors and network failures show the generic request error,
 * and onFinished dismisses the progress dialog.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class RegisterLoadListener extends OnHttpLoadListener
{
    final LoginAndRegisterActivity activity;
    
    RegisterLoadListener(LoginAndRegisterActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(String t)
    {
        // The raw response is written to debug output before parsing.
        LogUtils.d(t);
        try
        {
            JSONObject obj = new JSONObject(t);
            if (obj.getBoolean("success"))
            {
                activity.showToast(R.string.submiting_hint);
                // No activity result is set on this path, unlike the login path on the same
                // screen.
                UserAccount.getInstance().saveUser(obj.getString("data"));
                activity.openActivity(HomeActivity.class);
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
