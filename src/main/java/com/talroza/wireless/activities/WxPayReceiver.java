/*
 * Turns WeChat Pay result broadcasts into a toast and a pay-status update on WebViewActivity. The
 * success action records "1", the fail action records "2", and other actions are ignored. These
 * are the same status codes AlipayResultHandler uses.
 */
package com.talroza.wireless.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WxPayReceiver extends BroadcastReceiver{

	final WebViewActivity activity;
	WxPayReceiver(WebViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.talroza.wireless.wxpaysuccess")){
			activity.showToast("支付成功");
			activity.updatePayStatus("1");
		}else if(intent.getAction().equals("com.talroza.wireless.wxpayfail")){
			activity.showToast("支付失败");
			activity.updatePayStatus("2");
		}
	}
	
}
