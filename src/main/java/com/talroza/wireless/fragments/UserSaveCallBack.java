/*
 * Stores the user returned by a save request. When the reply's success is "true" and the fragment
 * is still attached, it writes the reply's data under KEY_USER in accounts_pref, calls
 * UserAccount's clean(), and notifies the optional listener. Other replies, JSON errors and HTTP
 * failures leave everything unchanged.
 */
package com.talroza.wireless.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import com.talroza.wireless.utils.OnGetUserListener;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UserSaveCallBack extends RequestCallBack<String> {
	final BaseFragment fragment;
	final OnGetUserListener listener;
	
	UserSaveCallBack(BaseFragment fragment, OnGetUserListener listener) {
		this.fragment = fragment;
		this.listener = listener;
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.d(responseInfo.result);
		try {
			JSONObject object = new JSONObject(responseInfo.result);
			if (object.getString("success").equals("true")) {
				if(fragment.getActivity() != null) {
					SharedPreferences preferences = fragment.getActivity().getSharedPreferences("accounts_pref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("KEY_USER", object.getString("data"));
					// commit writes synchronously, so the new user data is stored before clean()
					// runs and before the listener fires.
					editor.commit();
					UserAccount.getInstance().clean();
					
					if(listener != null) {
						listener.onFinish();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		
	}
}
