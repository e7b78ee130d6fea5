package com.talroza.wireless.activities;

/**
 * 取消点赞的回调: answered as PraiseCallback answers a praise (the view is updated before the
 * request; only a refusal or a network error is reported).
 */
class CancelPraiseCallback extends PraiseCallback {

	CancelPraiseCallback(DynasComments activity) {
		super(activity);
	}
}
