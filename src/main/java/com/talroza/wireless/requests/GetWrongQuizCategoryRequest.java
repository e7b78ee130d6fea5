/*
 * Request for the "errlibrarys" api, passing the category id as "categoryid".
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 获取题库中分类
 */
public class GetWrongQuizCategoryRequest extends BizRequest {

    public GetWrongQuizCategoryRequest(int categoryId) {
    	setApi("errlibrarys");
    	addParam("categoryid", categoryId);
    }

}
