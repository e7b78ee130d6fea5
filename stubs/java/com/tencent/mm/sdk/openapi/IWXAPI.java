// Stand-in for the WeChat SDK (com.tencent.mm.sdk), whose payment can't be had here.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/** Link to the WeChat app; see WXAPIFactory. */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(PayReq req);
}
