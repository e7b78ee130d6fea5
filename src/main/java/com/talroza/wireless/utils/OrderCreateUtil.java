/*
 * Sends a multipart POST that creates an order for a package to AppConfig.URL_ALIPAY_ORDER. The
 * form always carries "type"=1 and "id". It adds "itry" and "opentimeid" only when they apply.
 * OrderCreateListener handles the response and receives the caller's OnOrderCreater, the package
 * id and the trial flag.
 */
package com.talroza.wireless.utils;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.UnsupportedEncodingException;

public class OrderCreateUtil {

	/**
	 * 创建订单
	 * @param packageId 
	 * @param listener
	 */
	public static void createOrder(String packageId,boolean isTry,String openTimeId,OnOrderCreater listener){
		HttpUtil httpUtil = new HttpUtil();
		// Both caches are switched off, so every order creation reaches the server and never
		// reuses an earlier response.
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			// "itry"=1 is sent only for a trial order. A normal order simply omits the field.
			if(isTry)
				entity.addPart("itry", new StringBody("1"));
			// When openTimeId is null or empty, the "opentimeid" field is left out of the form.
			if(!StringUtils.isEmpty(openTimeId)){
				entity.addPart("opentimeid", new StringBody(openTimeId));
			}
			entity.addPart("type", new StringBody("1"));
			entity.addPart("id", new StringBody(packageId));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		httpUtil.send(HttpRequest.HttpMethod.POST, AppConfig.URL_ALIPAY_ORDER, params, new OrderCreateListener(listener,packageId,isTry));
	}

	/** 创建订单的回调 */
	public interface OnOrderCreater {
		void onSuccess(String orderSn, int id, boolean isTry);

		void onFailure(String message);
	}

}
