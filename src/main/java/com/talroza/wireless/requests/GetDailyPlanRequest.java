/*
 * Request for "planitems/info" for one plan item id, with "include" set to "all".
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 获取当日计划
 */
public class GetDailyPlanRequest extends BizRequest {

    public GetDailyPlanRequest(int planItemId) {
        setApi("planitems/info");
        addParam("planitemid", planItemId);
        addParam("include","all");
    }

}
