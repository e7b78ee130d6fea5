/*
 * Request for "examinations/info", passing the exam id as "examid".
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/*
 真题列表中发送的请求
 */
public class GetRealExamItemRequest extends BizRequest {

	public GetRealExamItemRequest(int examId) {
		setApi("examinations/info");
		addParam("examid", examId);
	}

}
