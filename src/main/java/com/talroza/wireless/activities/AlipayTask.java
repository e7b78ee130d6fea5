/*
 * Runs the Alipay SDK's pay call for one order string and posts the returned result string back
 * through the activity's handler.
 */
package com.talroza.wireless.activities;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayTask implements Runnable {

	final String orderInfo;
	final WebViewActivity activity;

	AlipayTask(WebViewActivity activity,String orderInfo) {
		this.activity=activity;
		this.orderInfo=orderInfo;
	}

	@Override
	public void run() {
		PayTask alipay = new PayTask(activity);
		// 调用支付接口
		String result = alipay.pay(orderInfo);

		// The result travels in msg.obj, the field AlipayResultHandler parses, and what stays 0.
		Message msg = new Message();
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}

}
