package com.talroza.wireless.fragments;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 机构列表的回调
 */
class OrganizationListCallback extends OnHttpLoadListener {

	final OrganizationListFragment fragment;

	OrganizationListCallback(OrganizationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result) {
		fragment.onOrganizationsLoaded(result);
	}

	@Override
	public void onFailure(String error) {
		// An empty body only ends the loading states; the next load asks for the same page.
		fragment.onOrganizationsLoaded("");
		fragment.pageid--;
		fragment.showToast(R.string.load_failed);
	}
}
