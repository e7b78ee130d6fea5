/*
 * Request for the "signinext" api, calling setEnableCache(false) on construction.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

public class WakeupRequest extends BizRequest {

    public WakeupRequest() {
        setApi("signinext");
        setEnableCache(false);
    }

}
