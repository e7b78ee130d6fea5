/*
 * Request for "tests/info" with the test id as "testid" and the cache flag cleared.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 获取试题
 */
public class GetQuizRequest extends BizRequest {

    public GetQuizRequest(int testId) {
    	setApi("tests/info");
        addParam("testid",testId);
        mEnableCache = false;
    }

}
