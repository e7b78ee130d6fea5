/*
 * Request for the "evaluationext" api, passing the given category id as the "categoryid"
 * parameter.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 能力评估
 */
public class GetAblilityEvaluationRequest extends BizRequest {

    public GetAblilityEvaluationRequest(int categoryId) {
        setApi("evaluationext");
        addParam("categoryid", categoryId);
    }

}
