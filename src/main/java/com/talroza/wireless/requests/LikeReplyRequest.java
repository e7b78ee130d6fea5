/*
 * Request to the forum "topics/infoext" api with a reply id and option, sent as PUT once the base
 * properties are set up.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 赞/踩 评论
 */
public class LikeReplyRequest extends BizRequest {

	public LikeReplyRequest(long replyId, String option) {
		setApi("forum", "topics/infoext");
		addParam("replyid", replyId);
		addParam("option", option);
	}

	@Override
	protected void setupApiProperty() {
		super.setupApiProperty();
		mApiProperty.setPut(true);
	}
}
