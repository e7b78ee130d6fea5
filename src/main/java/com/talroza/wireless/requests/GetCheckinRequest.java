/*
 * Request built with setApi("system", "info") and no parameters.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

public class GetCheckinRequest extends BizRequest {
    public GetCheckinRequest() {
        setApi("system", "info");
    }
}
