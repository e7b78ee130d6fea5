/*
 * Handles taps on the study-plan fragment's banner list. It logs an event through the fragment's
 * umengEvent, then passes the tapped notice's URL and the fragment's activity to
 * AppManager.gotoActivity.
 */
package com.talroza.wireless.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.talroza.wireless.application.AppManager;

/**
 * Opens the URL of the tapped banner; position indexes fragment.notices directly.
 */
class AdvsItemClickListener implements AdapterView.OnItemClickListener {
	final StudyPlanNewFragment fragment;
	
	AdvsItemClickListener(StudyPlanNewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.umengEvent("V436_256");
		AppManager.getAppManager().gotoActivity(fragment.getActivity(), fragment.notices.get(position).getUrl());
	}
}
