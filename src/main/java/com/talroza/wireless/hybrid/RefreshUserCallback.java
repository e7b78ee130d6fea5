/*
 * Handles the response of the user refresh request sent by NativeHandler.getUserInfo. When the
 * JSON body's success field reads "true", the user field is written under KEY_USER in the private
 * accounts_pref file and the account singleton's clean is then called. Any other body, a parse
 * error or an HTTP failure leaves stored data unchanged.
 */
package com.talroza.wireless.hybrid;

import android.content.Context;
import android.content.SharedPreferences;

import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RefreshUserCallback extends RequestCallBack<String> {

    private final NativeHandler handler;

    RefreshUserCallback(NativeHandler nativeHandler) {
        handler = nativeHandler;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtils.d(responseInfo.result);
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            if (jsonObject.getString("success").equals("true")) {
                SharedPreferences prefs = handler.hostContext
                        .getSharedPreferences(NativeHandler.USER_ACCOUNT_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putString(NativeHandler.KEY_USER,
                        jsonObject.getString("user"));
                // commit writes synchronously, so the new value is stored before clean runs.
                prefsEditor.commit();
                UserAccount.getInstance().clean();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

}
