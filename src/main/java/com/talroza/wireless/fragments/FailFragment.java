/*
 * Shows the failed-level page, wires its next button to a listener that holds this fragment, and
 * plays a sound when the page becomes visible.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.CheckPointDetailActivity;
import com.talroza.wireless.beans.Subject;
import com.talroza.wireless.utils.PersistentUtil;

public class FailFragment extends Fragment {

	public FailFragment() {
	}

	private void setupViews(View rootView) {
		rootView.findViewById(R.id.next).setOnClickListener(new FailNextClickListener(this));
	}

	/**
	 * Builds an empty argument bundle; page, position and subject are not stored.
	 */
	public FailFragment newInstance(int page, int position, Subject subject) {
		FailFragment fragment = new FailFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getArguments();
		View rootView = inflater.inflate(R.layout.fragment_fail, container, false);
		setupViews(rootView);
		return rootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Plays only when the page becomes visible and the global auto-read setting (default true)
		// is on. The arguments follow SoundPool.play: sound id 3 in the activity's shared pool,
		// full volume on both channels, priority 1, no loop and normal rate.
		if(isVisibleToUser && PersistentUtil.getGlobalValue("isAutoRead", true)){
			CheckPointDetailActivity.pool.play(3, 1, 1, 1, 0, 1f);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

}
