/*
 * Pages through a work's questions, one question fragment per position, all sharing the same
 * workKey and questionType.
 */
package com.talroza.wireless.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.fragments.WorkQuestionFragment;

import java.util.List;

public class TodoTitlePagerAdapter extends FragmentStatePagerAdapter {
	private List<QuestionInfo> questions;
	private String workKey;
	private int questionType;

	public TodoTitlePagerAdapter(FragmentManager fm,List<QuestionInfo> question,
			String workKey,int questionType) {
		super(fm);
		this.questions = question;
		this.workKey = workKey;
		this.questionType = questionType;
	}

	@Override
	public int getCount() {
		// A null question list gives an empty pager.
		return questions == null ? 0 : questions.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Only the last question passes true as the third newInstance argument; every other page
		// passes false, and the remaining arguments are the same for all pages.
		if(position == questions.size() -1)
			return new WorkQuestionFragment().newInstance(
					questions.get(position), workKey, true,false,null,questionType);
		return new WorkQuestionFragment().newInstance(
				questions.get(position), workKey, false,false,null,questionType);
	}
}
