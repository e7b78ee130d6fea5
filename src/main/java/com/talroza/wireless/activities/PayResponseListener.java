/*
 * Handles the server's order response for WebViewActivity. On success it launches Alipay or WeChat
 * Pay by payType and stores the order number; otherwise it shows the server's messages text. The
 * progress dialog is dismissed in onFinished.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

class PayResponseListener extends OnHttpLoadListener{

	final WebViewActivity activity;
	final String payType;
	PayResponseListener(WebViewActivity activity,String payType){
		this.activity = activity;
		this.payType=payType;
	}
	@Override
	public void onSuccess(String t) {
		LogUtils.d(t);
		try {
			JSONObject obj = new JSONObject(t);
			if(obj.getBoolean("success")){
				// Alipay gets the alipayNative order string. WeChat gets weixinNative parsed by
				// fastjson into a PayReq and sent through a newly created IWXAPI.
				if(payType.equals("alipay"))activity.toAlipay(obj.getString("alipayNative"));
				else if(payType.equals("weixin")){
					PayReq req = JSON.parseObject(obj.getString("weixinNative"), PayReq.class);
					IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
					api.registerApp("YOUR_WEIXIN_APP_ID");
					api.sendReq(req);
				}
				// Read after the payment call, so a missing data.sn throws once payment has
				// launched and orderSn keeps its old value. Any payType other than alipay or
				// weixin starts no payment but still sets orderSn.
				activity.orderSn=obj.getJSONObject("data").getString("sn");
			}else activity.showToast(obj.getString("messages"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onFailure(String error) {
		// The argument is a string resource id.
		activity.showToast(2131427701);
	}
	@Override
	public void onFinished() {
		super.onFinished();
		activity.dismissProgressDialog();
	}
}
