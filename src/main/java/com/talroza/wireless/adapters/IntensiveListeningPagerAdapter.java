/*
 * Feeds a ViewPager with one IntensiveListeningFragment per question. Each fragment gets its
 * question, page index and a last-page flag through its arguments.
 */
package com.talroza.wireless.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.fragments.IntensiveListeningFragment;

import java.util.List;

/**
 * 逐词听写的fragment适配器
 *  
 */
public class IntensiveListeningPagerAdapter extends FragmentPagerAdapter {
	
	private List<QuestionInfo> questions;

	public IntensiveListeningPagerAdapter(FragmentManager fm, List<QuestionInfo> questions) {
		super(fm);
		this.questions = questions;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
		// the arguments are fixed when the page is first created.
		Fragment fragment = new IntensiveListeningFragment();
		Bundle arg = new Bundle();
		arg.putSerializable("questionInfo", questions.get(position));
		arg.putInt("page", position);
		// Only the final page carries isLastPage; for five questions, position 4 gets true and the
		// others have no such key.
		if(position==questions.size()-1){
			arg.putBoolean("isLastPage", true);
		}
		fragment.setArguments(arg);
		return fragment;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return questions == null ? 0 : questions.size();
	}
}
