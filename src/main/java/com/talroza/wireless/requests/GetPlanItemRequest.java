/*
 * Builds a planitems/info request that carries the plan id, the day index and a fixed app version.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 获取课程子项内容请求
 * 
 */
public class GetPlanItemRequest extends BizRequest {

	/**
	 * 构造函数
	 * 
	 * @param planId
	 *            课程ID
	 * @param planItemIndex
	 *            Day
	 */
	public GetPlanItemRequest(int planId, int planItemIndex) {
		setApi("planitems/info");
		addParam("planid", planId);
		// A day index of 0 is sent as 1; any other value is sent unchanged.
		addParam("planitemindex", planItemIndex == 0 ? 1 : planItemIndex);
		addParam("appversion", "3.0.0");
	}

}
