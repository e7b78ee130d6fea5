/*
 * Acts on the server's reply to an audition purchase according to the payment method given when
 * the listener was built. With an empty payType the purchase is confirmed and the activity is told
 * at once. With alipay the returned order string goes to startPayThread, and with weixin a PayReq
 * is parsed from the reply and sent through the WeChat SDK. Any other payType does nothing. A
 * false success flag shows the server's messages text, and the progress dialog is dismissed when
 * the request finishes.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

class PayAuditionLoadListener extends OnHttpLoadListener {

    final private PayTheAuditionActivity activity;
    final private String payType;

    PayAuditionLoadListener(PayTheAuditionActivity activity,
                            String payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onSuccess(String args) {
        LogUtils.d(args);
        try {
            JSONObject response = new JSONObject(args);
            boolean success = response.getBoolean("success");
            if (success) {
                // isEmpty is checked first, so a null payType never reaches the equals calls
                // below.
                if (StringUtils.isEmpty(payType)) {
                    activity.showToast("购买成功");
                    activity.notifyAuditionCourse();
                } else if (payType.equals("alipay")) {
                    activity.startPayThread(response.getString("alipayNative"));
                } else if (payType.equals("weixin")) {
                    // fastjson maps the weixinNative object onto PayReq. The app id is registered
                    // before sendReq, and no payment result is read in this callback.
                    PayReq req = JSON.parseObject(
                            response.getString("weixinNative"), PayReq.class);
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
                    api.registerApp("WEIXIN_APP_ID_PLACEHOLDER");
                    api.sendReq(req);
                }

            } else {
                String message = response.getString("messages");
                activity.showToast(message);
            }
        } catch (JSONException e) {
            // A reply that is not JSON, or that lacks a needed key, only prints the trace and
            // shows no toast.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String args) {
        activity.showToast(2131427701);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.dismissProgressDialog();
    }
}
