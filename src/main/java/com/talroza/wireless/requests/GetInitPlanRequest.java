/*
 * Request to the "plans" api with the plan id and the cache flag cleared, switched to POST after
 * the base setup runs.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/*
 * 获取初始化测评信息
 */
public class GetInitPlanRequest extends BizRequest {

	public GetInitPlanRequest(long planId) {
		setApi("plans");
		addParam("planid", planId);
		mEnableCache = false;
	}

	@Override
	protected void setupApiProperty() {
		super.setupApiProperty();
		mApiProperty.setPost(true);
	}
}
