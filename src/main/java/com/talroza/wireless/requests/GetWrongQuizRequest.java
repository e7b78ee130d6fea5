/*
 * Request for "errlibrarys/info" with the category id and type passed as strings, and the cache
 * flag cleared.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 获取题库中所有题
 */
public class GetWrongQuizRequest extends BizRequest {

    public GetWrongQuizRequest(String categoryId,String type) {
    	setApi("errlibrarys/info");
    	addParam("categoryid", categoryId);
    	addParam("type", type);
    	mEnableCache = false;
    }

}
