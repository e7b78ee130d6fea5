/*
 * Request for the "examinations" api, passing the category id as "categoryid".
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/*
 真题列表中发送的请求
 */
public class GetRealExamListRequest extends BizRequest {

	public GetRealExamListRequest(int categoryId) {
		setApi("examinations");
		addParam("categoryid", categoryId);
	}

}
