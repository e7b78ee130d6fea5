/*
 * Relays OrganizationDetailActivity's request. Success passes the body to onOrganizationResponse.
 * Failure steps pageid back, shows a toast and calls the same method with null, so one method
 * handles both outcomes.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 机构详情的加载回调. A failed page is asked for again by the next load.
 */
class OrganizationDetailCallBack extends OnHttpLoadListener {
	final OrganizationDetailActivity activity;

	OrganizationDetailCallBack(OrganizationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.onOrganizationResponse(result);
	}

	@Override
	public void onFailure(String error) {
		activity.pageid--;
		activity.showToast(R.string.warning_unconnect_network);
		activity.onOrganizationResponse(null);
	}
}
