package com.talroza.wireless.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 填词游戏的分页，每个答案一个输入页。 Each page reports its input with its own index as the tag, and
 * a rebuilt page gets back what was typed on it.
 */
class WordPagerAdapter extends FragmentStatePagerAdapter {

	final WordPuzzleFragment fragment;

	WordPagerAdapter(WordPuzzleFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public Fragment getItem(int position) {
		EditTextFragment page = new EditTextFragment();
		page.content = fragment.userAnswers.get(position);
		page.setOnInputChangedListener(fragment, position);
		return page;
	}

	@Override
	public int getCount() {
		return fragment.answers == null ? 0 : fragment.answers.size();
	}
}
