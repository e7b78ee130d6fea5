/*
 * Handles the reply to an order-creation request and reports to an OrderCreateUtil.OnOrderCreater.
 * If "success" is true, it passes the order's "sn" from "data" along with numberText as an int and
 * paramFlag. Otherwise it passes the server's "messages" or a fixed failure text.
 */
package com.talroza.wireless.utils;

import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderCreateListener extends OnHttpLoadListener {
	
	final OrderCreateUtil.OnOrderCreater	creater;
	final String			numberText;
	final boolean			paramFlag;
	
	OrderCreateListener(OrderCreateUtil.OnOrderCreater creater, String numberText, boolean paramFlag) {
		this.creater = creater;
		this.numberText = numberText;
		this.paramFlag = paramFlag;
	}
	
	@Override
	public void onSuccess(String success) {
		LogUtils.d(success);
		try {
			JSONObject baseObject = new JSONObject(success);
			if (baseObject.getBoolean("success")) {
				if (creater != null) {
					JSONObject data = baseObject.getJSONObject("data");
					String sn = data.getString("sn");
					// numberText must hold a decimal integer; for example, "3" is passed as 3.
					creater.onSuccess(sn, Integer.parseInt(numberText), paramFlag);
				}
			} else if (creater != null) {
				creater.onFailure(baseObject.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (creater != null) {
				// A reply missing "data", "sn" or "messages" ends here, with the same text as a
				// network failure.
				creater.onFailure("请求失败");
			}
		}
	}
	
	@Override
	public void onFailure(String msg) {
		if (creater != null) {
			creater.onFailure("请求失败");
		}
	}
	
}
