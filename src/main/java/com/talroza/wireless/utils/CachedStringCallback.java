/*
 * Handles an HTTP string request by passing start, cancel, finish and result events to an optional
 * OnHttpLoadListener, and keeps a per-URL copy of good replies in preferences. When a reply's
 * "success" equals "true" and caching is on, the body is stored, and a "coupon" object in it opens
 * the voucher screen. On failure the listener receives that stored copy instead of the error text.
 * Without a listener, only logging takes place.
 */
package com.talroza.wireless.utils;

import android.content.Intent;

import com.talroza.wireless.activities.GetNewVoucherActivity;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.application.TKOnlineApplication;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class CachedStringCallback extends RequestCallBack<String> {
	
	final HttpUtil			util;
	final OnHttpLoadListener	listener;
	
	CachedStringCallback(HttpUtil util, OnHttpLoadListener listener) {
		this.util = util;
		this.listener = listener;
	}
	
	@Override
	public void onStart() {
		LogUtils.e("URL==" + getRequestUrl());
		super.onStart();
		if (listener != null) {
			listener.onStart();
		}
	}
	
	@Override
	public void onCancelled() {
		super.onCancelled();
		if (listener != null) {
			listener.onCancelled();
		}
	}
	
	@Override
	public void onFailure(HttpException exception, String msg) {
		LogUtils.w("网络请求报错：" + msg);
		if (listener != null) {
			listener.onFinished();
			// 请求失败时返回该url缓存的结果
			String urlString = getRequestUrl();
			// The key is the request URL's hashCode as a decimal string, the same key that
			// onSuccess writes. When nothing is stored, the listener receives null.
			String cacheString = PreferenceUtils.getPrefString(AppManager.getAppManager().getAppContext(), urlString.hashCode() + "", null);
			listener.onFailure(cacheString);
		}
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.w(responseInfo.result);
		if (listener != null) {
			listener.onFinished();
			// The listener gets the raw body before any parsing, so it is called even when the
			// body is not valid JSON.
			listener.onSuccess(responseInfo.result);
			JSONObject baseJson;
			try {
				baseJson = new JSONObject(responseInfo.result);
				if (baseJson.has("success") && baseJson.getString("success").equals("true")) {
					if (util.cacheEnabled) {
						PreferenceUtils.setPrefString(AppManager.getAppManager().getAppContext(), getRequestUrl().hashCode() + "", responseInfo.result);
					}
					// 领取代金券
					try {
						// The coupon's money and description go to the voucher activity. NEW_TASK
						// is set because the start comes from the application context rather than
						// from an activity. This inner catch keeps a bad coupon from affecting the
						// cache write above.
						if (baseJson.has("coupon") && baseJson.getString("coupon") != null) {
							JSONObject couponJson = baseJson.getJSONObject("coupon");
							// 弹出代金券消息窗口
							Intent intent = new Intent(TKOnlineApplication.context(), GetNewVoucherActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("price", couponJson.getInt("money"));
							intent.putExtra("description", couponJson.getString("description"));
							TKOnlineApplication.context().startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
