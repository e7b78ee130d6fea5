/*
 * Request for "tests/infoext" with a category id string and the cache flag cleared.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 摇一摇
 */
public class QuizShakeRequest extends BizRequest {

    public QuizShakeRequest(String categoryId) {
        setApi("tests/infoext");
        mEnableCache = false;
        addParam("categoryid",categoryId);
    }

}
