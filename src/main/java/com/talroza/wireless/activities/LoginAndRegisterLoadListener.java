/*
 * Handles the login response on the combined login and register screen. On success it saves the
 * user JSON from data, sets RESULT_OK, opens HomeActivity and closes this screen; otherwise it
 * shows the server's messages text. onFinished always dismisses the progress dialog.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.UserAccount;

import org.json.JSONObject;

class LoginAndRegisterLoadListener extends OnHttpLoadListener
{
    final LoginAndRegisterActivity activity;
    
    LoginAndRegisterLoadListener(LoginAndRegisterActivity activity)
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
                // The user is stored before HomeActivity is started.
                UserAccount.getInstance().saveUser(obj.getString("data"));
                activity.setResult(activity.RESULT_OK);
                activity.showToast("登录成功");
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
            // Malformed JSON or a missing key lands here and shows the generic request error.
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
