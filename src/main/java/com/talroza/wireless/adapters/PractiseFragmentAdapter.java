/*
 * Feeds quiz pages to a ViewPager. ChapterItem entries become QuizChapterFragment pages, and all
 * other QuizItems become ExamPageFragment pages with this adapter set as their option listener.
 * When an option is picked, the answer is added to that QuizItem. For a single-choice question the
 * pager then moves on one page unless it is already on the last page. setContent must be called
 * before the pager asks for pages, and setPager is needed only for the auto-advance.
 */
package com.talroza.wireless.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.talroza.wireless.beans.ChapterItem;
import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.fragments.ExamPageFragment;
import com.talroza.wireless.fragments.QuizChapterFragment;

import java.util.ArrayList;
import java.util.List;

public class PractiseFragmentAdapter extends QuizItemsBaseAdapter implements ExamPageFragment.OnOptionSelectListener {
    List<QuizItem> quizItems ;
    ViewPager pager;
	public PractiseFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		// Requires setContent to have been called first, since quizItems has no other initial
		// value.
		return quizItems.size();
	}

	@Override
	public Fragment getItem(int position) {
		QuizItem quiz = quizItems.get(position);
		Fragment fragment;
		if(quiz instanceof ChapterItem){
			fragment = QuizChapterFragment.newInstance(quiz, position);
		}else{
			fragment = ExamPageFragment.newInstance(quiz, position);
			((ExamPageFragment) fragment).setOnOptionSelectListener(this);
		}
		return fragment;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}
	
	
	public ArrayList<QuizItem> getQuizItems() {
		// The cast requires setContent to have been given an ArrayList; any other List type makes
		// this throw ClassCastException.
		return (ArrayList<QuizItem>) quizItems;
	}

	@Override
	public void onOptionSelect(int position, long quizId, int selectId) {
		quizItems.get(position).addAnswer(selectId);
		// For example, with 10 pages and the current page at 3, a single-choice answer moves to
		// page 4; at page 9 it stays put.
		if(pager != null && !quizItems.get(position).isMultiple && pager.getCurrentItem() < pager.getAdapter().getCount() - 1){
			pager.setCurrentItem(pager.getCurrentItem() + 1,true);
		}
	}

	@Override
	public void setContent(List<QuizItem> quizItems) {
		this.quizItems = quizItems;
	}
	
	public void setPager(ViewPager pager){
		this.pager = pager;
	}
}
