/*
 * Turns the result string posted by AlipayTask into a PayResult and reports the outcome to
 * WebViewActivity with a toast and updatePayStatus.
 */
package com.talroza.wireless.activities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.talroza.wireless.beans.PayResult;

class AlipayResultHandler extends Handler{

	final WebViewActivity activity;
	AlipayResultHandler(WebViewActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		PayResult result = new PayResult((String)msg.obj);
		String status = result.getResultStatus();
		// TextUtils.equals handles null, so a missing status falls to the else branch, and only
		// "9000" records status "1".
		if(TextUtils.equals(status, "9000")){
			Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
			activity.updatePayStatus("1");
		}else{
			// Every other status, including "8000", records "2"; for "8000" only the toast text
			// changes.
			activity.updatePayStatus("2");
			if(TextUtils.equals(status, "8000")) Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
			else Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}
	
}
