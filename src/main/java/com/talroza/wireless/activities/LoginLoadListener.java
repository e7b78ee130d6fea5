/*
 * Handles the account login request for LoginActivity. It shows a progress dialog at start, saves
 * the user and goes to the home screen on a successful response, and dismisses the dialog when the
 * request finishes.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class LoginLoadListener extends OnHttpLoadListener
{
    final LoginActivity activity;
    
    LoginLoadListener(LoginActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        // The dialog is skipped while the activity is finishing, so no window is shown for a
        // closing screen.
        if (!activity.isFinishing())
        {
            activity.ShowProgressDialog("正在登录...");
        }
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
            // Parse errors are only printed, and no toast is shown for them.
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
