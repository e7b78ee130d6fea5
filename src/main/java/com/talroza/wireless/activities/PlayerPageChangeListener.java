/*
 * Keeps the question pager in step with the audio player pager. When a different audio is
 * selected, the question pager moves to the first non-chapter question whose material uses that
 * audio's URL, unless the question on screen already uses it.
 */
package com.talroza.wireless.activities;

import android.support.v4.view.ViewPager;

import com.talroza.wireless.beans.ChapterItem;
import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.utils.TkTextUtil;

/**
 * 切换音频时，题目翻到使用该音频的第一题
 */
class PlayerPageChangeListener implements ViewPager.OnPageChangeListener {
	final PractiseAbstractActivity activity;

	PlayerPageChangeListener(PractiseAbstractActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		String audioUrl = activity.mAudioQuizItems.get(position).getMaterial().audioUrl;
		QuizItem current = activity.mQuizItems.get(activity.mPager.getCurrentItem());
		// Nothing moves while the shown question already uses this audio.
		if (!(current instanceof ChapterItem) && !TkTextUtil.isNullOrEmpty(current.getMaterial())
				&& audioUrl.equals(current.getMaterial().audioUrl))
			return;
		// Scans from the start, so a URL shared by several questions always lands on the earliest
		// one; if none matches, the pager stays where it is.
		for (int i = 0; i < activity.mQuizItems.size(); i++) {
			QuizItem item = activity.mQuizItems.get(i);
			if (!(item instanceof ChapterItem) && !TkTextUtil.isNullOrEmpty(item.getMaterial())
					&& audioUrl.equals(item.getMaterial().audioUrl)) {
				activity.mPager.setCurrentItem(i, true);
				return;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
