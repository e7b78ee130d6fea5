/*
 * Request for the "tests" api, sending the given category id as "categoryid".
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 获取练习系统中所有分类
 */
public class GetPractiseCategoryRequest extends BizRequest {

	public GetPractiseCategoryRequest(int categoryId) {
		setApi("tests");
		addParam("categoryid", categoryId);
	}

}
