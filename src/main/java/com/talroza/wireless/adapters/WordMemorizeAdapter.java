/*
 * Pages through a word list with a FragmentStatePagerAdapter, one WordMemorizePageFragment per
 * word. In mode 0 an extra WordMemorizeFinishFragment page follows the last word. setContent
 * stores the list and mode that getCount and getItem read.
 */
package com.talroza.wireless.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talroza.wireless.beans.WordDao;
import com.talroza.wireless.fragments.WordMemorizeFinishFragment;
import com.talroza.wireless.fragments.WordMemorizePageFragment;

import java.util.ArrayList;

public class WordMemorizeAdapter extends FragmentStatePagerAdapter {

	ArrayList<WordDao> words;
	int mode;
	public WordMemorizeAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		// For example, 20 words give 21 pages in mode 0 (the last is the finish page) and 20 pages
		// in any other mode; no list gives no pages.
		return words == null ? 0 :
			mode == 0 ? words.size() + 1 : words.size(); 
	}
	
	@Override
	public Fragment getItem(int position) {
		// The index equal to the word count exists only in mode 0, where it maps to the finish
		// page; every lower index maps to that word.
		return position == words.size() ? new WordMemorizeFinishFragment():
			WordMemorizePageFragment.newInstance(words.get(position));
	}

	/**
	 * Only stores the list and mode; nothing here makes the pager query the adapter again.
	 */
	public void setContent(ArrayList<WordDao> words,int mode) {
		this.words = words;
		this.mode = mode;
	}

}
