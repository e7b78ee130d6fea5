/*
 * Parameterless request for the "compositions" api, keeping all inherited defaults.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

public class GetCompositionRequest extends BizRequest {

    public GetCompositionRequest() {
        setApi("compositions");
        
    }
}
