/*
 * Request for the "signin" api, with the inherited cache flag cleared.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 签到接口
 */
public class CheckinRequest extends BizRequest {

    public CheckinRequest() {
        setApi("signin");
        mEnableCache = false;
        
    }
}
