/*
 * Abstract FragmentPagerAdapter base whose subclasses receive their QuizItem list through
 * setContent instead of the constructor.
 */
package com.talroza.wireless.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talroza.wireless.beans.QuizItem;

import java.util.List;

public abstract class QuizItemsBaseAdapter extends FragmentPagerAdapter {

	public QuizItemsBaseAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public abstract void setContent(List<QuizItem> quizItems);

}
