/*
 * Shows one tab of a listening study plan as a rich-text part above an audio player part. The plan
 * and tab index travel in arguments and instance state. onCreate restores them and picks the tab,
 * and onCreateView places the two child fragments into their containers.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.PlanItemClass;
import com.talroza.wireless.beans.PlanItemTab;

/**
 * 听力计划页面 fragment
 */
public class ListeningPlanFragment extends BaseFragment{

	PlanItemClass planClass;
	PlanItemTab planTab;
	int tabIndex;
	
	public static ListeningPlanFragment newInstance(PlanItemClass planClass , int index) {
		ListeningPlanFragment fragment = new ListeningPlanFragment();
		Bundle args = new Bundle();
		args.putParcelable("content",planClass);
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved state takes priority over arguments so the plan survives recreation; the class
		// loader is set so the Parcelable plan can be rebuilt.
		if(savedInstanceState != null){
			savedInstanceState.setClassLoader(getClass().getClassLoader());
			planClass = savedInstanceState.getParcelable("content");
			tabIndex = savedInstanceState.getInt("index");
		}
		else{
			planClass = getArguments().getParcelable("content");
			tabIndex = getArguments().getInt("index");
		}
		// tabIndex must be a valid position in the plan's tab list, or get throws
		// IndexOutOfBoundsException.
		planTab = planClass.getTabs().get(tabIndex);
		super.onCreate(savedInstanceState);
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_studyplan_listening, null, false);
		FragmentManager fm = getChildFragmentManager();
		// Children are added only when the container is empty. On recreation the child fragment
		// manager restores them itself, and adding them again would stack duplicates.
		if (fm.findFragmentById(R.id.fragment_rich_text) == null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.fragment_rich_text, RichTextFragment.newInstance(planClass,tabIndex));
			// The player receives only the audio URL of the chosen tab's material.
			ft.add(R.id.fragment_audio_play, AudioPlayFragment.newInstance(planTab.getMaterial().audioUrl));
			ft.commit();
		}
		return rootView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.setClassLoader(getClass().getClassLoader());
		outState.putParcelable("content",planClass);
		outState.putInt("index", tabIndex);
		super.onSaveInstanceState(outState);
	}
}
