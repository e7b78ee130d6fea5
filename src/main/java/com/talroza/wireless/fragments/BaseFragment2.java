package com.talroza.wireless.fragments;

import android.view.View;

/**
 * fragment基类：查找控件只在本fragment自己的布局里进行。 A pager holds several pages with the same ids
 * at once, so looking them up in the whole activity (as BaseFragment does) would find another
 * page's views. Use after onCreateView has returned the layout.
 */
public abstract class BaseFragment2 extends BaseFragment {

	@SuppressWarnings("unchecked")
	@Override
	protected <T extends View> T getViewById(int id) {
		return (T) getView().findViewById(id);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected <T extends View> T getViewById(int id, boolean isclick) {
		View view = getView().findViewById(id);
		if (isclick) {
			view.setOnClickListener(this);
		}
		return (T) view;
	}
}
