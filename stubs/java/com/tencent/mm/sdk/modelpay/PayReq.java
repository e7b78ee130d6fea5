// Stand-in for the WeChat SDK (com.tencent.mm.sdk), whose payment can't be had here.
package com.tencent.mm.sdk.modelpay;

/** A payment request; the app fills it from the server's "weixinNative" JSON by field name. */
public class PayReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
