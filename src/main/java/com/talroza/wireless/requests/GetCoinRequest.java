/*
 * Parameterless request for the "bitcoin" api, with the cache flag cleared.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

public class GetCoinRequest extends BizRequest{
    public GetCoinRequest() {
        setApi("bitcoin");
        mEnableCache = false;
    }
}
