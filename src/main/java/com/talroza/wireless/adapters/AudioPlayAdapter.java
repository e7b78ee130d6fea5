/*
 * Pager adapter that creates one AudioPlayFragment per quiz item from the item's material audio
 * URL; setContent supplies the items, and getCount is 0 until then.
 */
package com.talroza.wireless.adapters;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.fragments.AudioPlayFragment;
import com.talroza.wireless.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayAdapter extends FragmentPagerAdapter {

	List<QuizItem> quizItems;

	public AudioPlayAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return quizItems == null ? 0 : quizItems.size();
	}

	@Override
	public Fragment getItem(int position) {
		return AudioPlayFragment.newInstance((quizItems.get(position)
				.getMaterial().audioUrl));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	/**
	 * Returning null means the adapter saves no state of its own.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	/**
	 * The list must be non-null because its size is logged; the pager is not notified here, so
	 * callers refresh it themselves.
	 */
	public void setContent(List<QuizItem> quizItems) {
		this.quizItems = quizItems;
		LogUtil.log("player setContent " + this.quizItems.size());
	}

	/**
	 * The cast succeeds only when setContent was given an ArrayList or null.
	 */
	public ArrayList<QuizItem> getQuizItems() {
		return (ArrayList<QuizItem>) quizItems;
	}

}
