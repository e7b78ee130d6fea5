/*
 * Handles the server's reply to placing a course order and routes payment by payType. An empty
 * type means no third-party payment, so the purchase finishes at once. "alipay" starts Alipay with
 * the returned request string. "weixin" builds a WeChat PayReq from JSON and sends it through the
 * WeChat API. "fenqile" opens a WebViewActivity on the returned URL. Any other non-empty type does
 * nothing. A refusal shows the messages text, and a network failure shows a generic error.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultListener extends OnHttpLoadListener {
    final CourseSignUp activity;
    final String payType;

    PayResultListener(CourseSignUp activity, String payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onSuccess(String data) {
        LogUtils.d(data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean successful = jsonObject.getBoolean("success");
            if (successful) {
                // isEmpty is checked first, so a null payType never reaches payType.equals.
                if (StringUtils.isEmpty(payType)) {// 未使用第三方支付
                    activity.showToast("购买成功");
                    activity.onPaySuccess();
                } else {// 使用第三方支付
                    if (payType.equals("alipay")) {// 支付宝
                        String reqStr = jsonObject.getString("alipayNative");
                        activity.startAlipay(reqStr);
                    } else if (payType.equals("weixin")) {// 微信
                        String weixinData = jsonObject.getString("weixinNative");
                        // fastjson fills PayReq's fields by name, so the keys in weixinNative must
                        // match PayReq's field names.
                        PayReq req = JSON.parseObject(weixinData, PayReq.class);
                        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
                        api.registerApp("YOUR_WECHAT_APP_ID");
                        api.sendReq(req);
                    } else if(payType.equals("fenqile")){//分期乐支付
                        String fenqileUrl = jsonObject.getString("fenqileUrl");
                        // An empty fenqileUrl means this course cannot use that method, so the
                        // user is asked to choose another.
                        if(!StringUtils.isEmpty(fenqileUrl)){
                            Bundle bundle = new Bundle();
                            bundle.putString("URL", fenqileUrl);
                            bundle.putBoolean("isFenqilePay", true);
                            activity.openActivity(WebViewActivity.class, bundle);
                        }else{
                            activity.showToast("该课程暂不支持分期乐支付，请选择其他支付方式");
                        }
                    }
                }
            } else {
                activity.showToast(jsonObject.getString("messages"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String data) {
        activity.showToast(R.string.ts_net_error);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.dismissProgressDialog();
    }

}
