/*
 * Builds one page per QuestionInfo for a past-exam practice pager, choosing a label page, a
 * grouped-question page or a single-question page for each entry. setCurrentPage stores a group
 * index that the next grouped page created by getItem receives as its "groupIndex" argument, or,
 * when asked to switch at once, applies it to the grouped fragment getItem created last.
 */
package com.talroza.wireless.adapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.fragments.QuestionCommonFragment;
import com.talroza.wireless.fragments.QuestionCommonFragment2;
import com.talroza.wireless.fragments.RealExamLabelFragment;

import java.util.List;

/**
 * 真题演练的pagerAdapter,增加数据时，对应的ViewPager页数加一
 */
public class RealExamPagerAdapter extends FragmentStatePagerAdapter {
	private List<QuestionInfo> questions;

	private QuestionCommonFragment2 currentGroupFragment = null; // 当前选中的答题框

	private int pendingGroupIndex = -1; // 待定的group索引

	public RealExamPagerAdapter(FragmentManager fm,
			List<QuestionInfo> questions) {
		super(fm);
		this.questions = questions;
	}

	@Override
	public Fragment getItem(int position) {
		QuestionInfo questionInfo = questions.get(position);
		Fragment fragment;
		// A non-empty instruction label makes a label page; otherwise a question with at least one
		// group gets QuestionCommonFragment2 and any other gets QuestionCommonFragment.
		if (StringUtils.isEmpty(questionInfo.getInstructionLabel())) {
			if (questions.get(position).getGroups() != null
					&& questions.get(position).getGroups().size() > 0) {
				fragment = new QuestionCommonFragment2();
			} else {
				fragment = new QuestionCommonFragment();
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("questionInfo",
					questions.get(position));
			bundle.putInt("page", position);
			// Only the final position carries isLastPage.
			if (position == questions.size() - 1) {
				bundle.putBoolean("isLastPage", true);
			}
			if (fragment instanceof QuestionCommonFragment2) {
				currentGroupFragment = (QuestionCommonFragment2) fragment;
				// The pending index reaches exactly one grouped page and is reset; e.g. after
				// setCurrentPage(2) the next grouped page gets groupIndex 2 and later ones get -1.
				bundle.putInt("groupIndex", pendingGroupIndex);
				pendingGroupIndex = -1;
			}
			fragment.setArguments(bundle);
		} else {
			fragment = new RealExamLabelFragment().newInstance(questionInfo,
					position);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return questions == null ? 0 : questions.size();
	}

	/**
	 * Returning null means no fragment states are saved for the pager.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	/**
	 * 设置对应的group页面，没有回到最新的group页面
	 * 
	 * @param groupIndex
	 *            页面索引值（从0开始）
	 */
	public void setCurrentPage(int groupIndex) {
		setCurrentPage(groupIndex, false);
	}

	/**
	 * 当下一页数据加载后，滚动到对应的group场景
	 * 
	 * @param groupIndex
	 *            场景页面索引值（从0开始）
	 * @param isImmediate
	 *            是否立即切换
	 */
	public void setCurrentPage(int groupIndex, boolean isImmediate) {
		pendingGroupIndex = groupIndex;
		// Clearing the pending index after applying it keeps a later grouped page from jumping
		// too.
		if (isImmediate && currentGroupFragment != null) {
			currentGroupFragment.setCurrentPage(groupIndex);
			pendingGroupIndex = -1;
		}
	}

}
