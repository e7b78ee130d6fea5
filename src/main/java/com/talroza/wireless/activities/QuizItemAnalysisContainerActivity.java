/*
 * Shows answer analysis for quiz items handed over in the intent under "content", with no network
 * call: getRemoteData passes null straight to setupData, and getQuizItems ignores that result and
 * returns the intent's list. The pager adapter gives a chapter fragment to ChapterItem entries and
 * an analysis fragment to all others. The "type" extra only chooses the action-bar title, and the
 * answer-sheet button is hidden.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.adapters.QuizItemsBaseAdapter;
import com.talroza.wireless.beans.ChapterItem;
import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.fragments.QuizChapterFragment;
import com.talroza.wireless.fragments.QuizeItemAnalysisFragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class QuizItemAnalysisContainerActivity extends
		PractiseAbstractActivity
{

	public static final int TYPE_WRONG = 1;
	public static final int TYPE_ALL = 2;

	View rootView;

	public int mType = TYPE_WRONG;

	@Override
	protected QuizItemsBaseAdapter getQuizItemAdapter()
	{
		AnalysisFragmentAdapter mAdapter = new AnalysisFragmentAdapter(this,
				getSupportFragmentManager());
		return mAdapter;
	}

	public static class AnalysisFragmentAdapter extends
			QuizItemsBaseAdapter
	{
		final QuizItemAnalysisContainerActivity activity;
		List<QuizItem> items;

		public AnalysisFragmentAdapter(QuizItemAnalysisContainerActivity activity,
				FragmentManager fm)
		{
			super(fm);
			this.activity = activity;
		}

		@Override
		public int getCount()
		{
			// getCount uses the list given to setContent while getItem reads activity.mQuizItems,
			// so both must hold the same items and setContent must be called before the pager asks
			// for a count.
			return items.size();
		}

		@Override
		public Fragment getItem(int position)
		{
			QuizItem item = activity.mQuizItems.get(position);
			// Chapter pages also receive their position; analysis pages get only the item.
			return item instanceof ChapterItem ? QuizChapterFragment
					.newInstance(item, position) : QuizeItemAnalysisFragment
					.newInstance(item);
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			// No page titles are shown.
			return "";
		}

		@Override
		public void setContent(List<QuizItem> content)
		{
			this.items = content;
		}

	}

	@Override
	protected ArrayList<QuizItem> getQuizItems(Object result)
	{
		ArrayList<QuizItem> items = getIntent().getParcelableArrayListExtra(
				"content");
		return items;
	}

	@Override
	protected void getRemoteData()
	{
		super.setupData(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read after super.onCreate; an absent extra keeps TYPE_WRONG, and any value other than
		// TYPE_WRONG gets the all-items title.
		mType = getIntent().getIntExtra("type", TYPE_WRONG);
		rootView = findViewById(R.id.root_view);
		BackAction actionBack = new BackAction(this);
		if (mType == TYPE_WRONG) {
			initActionBar("错题解析",actionBack, null, null);
		} else {
			initActionBar("题目解析",actionBack, null, null);
		}
		answerSheetButton.setVisibility(View.GONE);
	}
}
