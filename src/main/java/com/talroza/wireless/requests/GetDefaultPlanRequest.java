/*
 * Parameterless request for the "autologin" api, keeping the inherited defaults.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

public class GetDefaultPlanRequest extends BizRequest{

    public GetDefaultPlanRequest() {
        setApi("autologin");
    }
}
