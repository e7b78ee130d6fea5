/*
 * Pages through word-test items, creating one WordTestTaskFragment per item with the item in its
 * arguments and a flag on the final page.
 */
package com.talroza.wireless.adapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talroza.wireless.beans.WordBaseInfo;
import com.talroza.wireless.fragments.WordTestTaskFragment;

import java.util.List;

public class WordTaskPagerAdapter extends FragmentStatePagerAdapter {

	private List<WordBaseInfo>wordBaseInfos;
	
	public WordTaskPagerAdapter(FragmentManager fm,List<WordBaseInfo>wordBaseInfos) {
		super(fm);
		this.wordBaseInfos = wordBaseInfos;
	}

	@Override
	public Fragment getItem(int position) {
		WordBaseInfo wordBaseInfo = wordBaseInfos.get(position);
		WordTestTaskFragment wordTestFragment = new WordTestTaskFragment();
		Bundle bundleWord = new Bundle();
		bundleWord.putSerializable("wordBaseInfo", wordBaseInfo);
		if(position == wordBaseInfos.size()-1){
			// Only the last page gets isLastPage; the other pages leave the key absent.
			bundleWord.putBoolean("isLastPage", true);
		}
		wordTestFragment.setArguments(bundleWord);
		return wordTestFragment;
	}

	@Override
	public int getCount() {
		return wordBaseInfos == null?0:wordBaseInfos.size();
	}
	
	@Override
	public Parcelable saveState() {
		return null;
	}

}
