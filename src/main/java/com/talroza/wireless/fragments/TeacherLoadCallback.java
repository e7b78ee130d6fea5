package com.talroza.wireless.fragments;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 教师列表的回调
 */
class TeacherLoadCallback extends OnHttpLoadListener {

	final TeacherListFragment fragment;

	TeacherLoadCallback(TeacherListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result) {
		fragment.parseResponse(result);
	}

	@Override
	public void onFailure(String error) {
		// An empty body only ends the loading states; the next load asks for the same page.
		fragment.parseResponse("");
		fragment.pageid--;
		fragment.showToast(R.string.load_failed);
	}
}
