/*
 * On each question page change, updates the page counter and currentQuizItem. It then shows or
 * hides the audio player pager and moves it to the first audio item whose URL matches the
 * question's. With PlayerPageChangeListener, this keeps both pagers on the same audio.
 */
package com.talroza.wireless.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.talroza.wireless.beans.ChapterItem;
import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.utils.TkTextUtil;

/**
 * 翻页时更新页码，并让播放器翻到当前题目的音频
 */
class QuizPageChangeListener implements ViewPager.OnPageChangeListener {
	final PractiseAbstractActivity activity;

	QuizPageChangeListener(PractiseAbstractActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// The counter is one-based, e.g. position 4 of 20 questions reads 5/20.
		activity.mPageNum.setText((position + 1) + "/" + activity.mQuizItems.size());
		QuizItem item = activity.mQuizItems.get(position);
		activity.currentQuizItem = item;
		// Without a player pager or audio list there is no player to update, so only the counter
		// and current item change.
		if (activity.mPlayerPager == null || activity.mAudioQuizItems == null)
			return;
		// Chapter pages and items without audio hide the player, as initPlayerStatus does.
		if (item instanceof ChapterItem || TkTextUtil.isNullOrEmpty(item.getMaterial())
				|| TkTextUtil.isNullOrEmpty(item.getMaterial().audioUrl)) {
			activity.mPlayerPager.setVisibility(View.GONE);
			return;
		}
		activity.mPlayerPager.setVisibility(View.VISIBLE);
		String audioUrl = item.getMaterial().audioUrl;
		for (int i = 0; i < activity.mAudioQuizItems.size(); i++) {
			if (audioUrl.equals(activity.mAudioQuizItems.get(i).getMaterial().audioUrl)) {
				// Only a different page is set, so the player is not moved when it already shows
				// this audio.
				if (activity.mPlayerPager.getCurrentItem() != i)
					activity.mPlayerPager.setCurrentItem(i, true);
				break;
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
