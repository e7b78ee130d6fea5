/*
 * Supplies one QuestionGroupFragment per question to a pager, packing the question, the user, the
 * display-only flag, the blackboard id and page numbers into each fragment's argument bundle.
 * Because it extends FragmentStatePagerAdapter, getItem builds a new fragment whenever the pager
 * asks for a page. saveState returns null, so the adapter hands back no saved state.
 */
package com.talroza.wireless.adapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.fragments.QuestionGroupFragment;

import java.util.List;

public class QuestionGroupPagerAdapter extends FragmentStatePagerAdapter {
	
	private List<QuestionInfo> questions;
	private User user;
	private boolean onlyDisplay;
	private String blackboardId;
	private boolean markLastPage;

	/**
	 * The outer page number is passed unchanged to every fragment, and each fragment's own
	 * position goes in separately as "page_group".
	 */
	private int page;
	
	public QuestionGroupPagerAdapter(FragmentManager fragmentManager, List<QuestionInfo> questions, User user, boolean onlyDisplay,String blackboardId, boolean markLastPage, int page) {
		super(fragmentManager);
		this.questions = questions;
		this.user = user;
		this.onlyDisplay = onlyDisplay;
		this.blackboardId = blackboardId;
		this.markLastPage = markLastPage;

		this.page = page;
	}

    @Override
	public Fragment getItem(int position) {
		QuestionGroupFragment fragment = new QuestionGroupFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("questionInfo", questions.get(position));
		bundle.putSerializable("user", user);
		bundle.putBoolean("isOnlyDisplay", onlyDisplay);
		bundle.putString("blackboardId", blackboardId);

		bundle.putInt("page", page);
		bundle.putInt("page_group", position);
		// Only the final position is flagged, and only when markLastPage was requested. For
		// example, with 5 questions and markLastPage true, position 4 gets true and positions 0 to
		// 3 get false.
		if(markLastPage && position == questions.size()-1){
			bundle.putBoolean("isLastPage", true);
		}else{
			bundle.putBoolean("isLastPage", false);
		}
		
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return questions == null ? 0 : questions.size();
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
	
}
