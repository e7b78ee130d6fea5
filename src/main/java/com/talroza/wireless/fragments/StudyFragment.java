/*
 * Hosts the study section: a tabbed pager of study pages under a title that names the current exam
 * category. initView wires up the pager, the tab strip and the category label, and updateTitle
 * reads the persisted category id. A receiver registered once in onActivityCreated refreshes the
 * label and the title when the category changes. Clicks routed to onClick open category selection,
 * and page changes record an event.
 */
package com.talroza.wireless.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.ChooseCategory;
import com.talroza.wireless.adapters.StudyPagerAdapter;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.PagerSlidingTabStrip1;

/**
 * 学习主页面
 *
 */
public class StudyFragment extends BaseFragment implements
		OnPageChangeListener {
	TextView categoryLabelView;
	private PagerSlidingTabStrip1 tabStrip;
	private ViewPager viewPager;
	private StudyPagerAdapter pagerAdapter;
	private ReceiveBroadCast receiver;

	/**
	 * Maps the persisted category id to a title. Ids 6, 5 and 4 get their own fixed titles, and
	 * any other id falls back to the generic self-practice title.
	 */
	final void updateTitle() {
		TextView textView = getViewById(R.id.main_title);
		String str = PersistentUtil
				.getGlobalValue("SHAREDPREF_CATEGORY_ID");
		int id = Integer.parseInt(str);
		if (id == 6) {
			textView.setText("英语四级");
		} else if (id == 5) {
			textView.setText("英语六级");
		} else if (id == 4) {
			textView.setText("考研英语");
		} else {
			textView.setText("自己练");
		}
	}

	@Override
	protected void initView() {
		super.initView();
		categoryLabelView = getViewById(R.id.self_practice_category_label, true);
		tabStrip = getViewById(R.id.self_practice_tabs);
		viewPager = getViewById(R.id.self_practice_pager);
		// The adapter is handed the fragment manager this fragment itself belongs to, not a child
		// manager.
		pagerAdapter = new StudyPagerAdapter(getFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(this);
		
		// The label is shown only once a current category label is set. The receiver repeats this
		// check from the persisted value.
		if(StringUtils.isEmpty(UserAccount.getInstance().getUser().getCurrentCategoryLabel())){
			categoryLabelView.setVisibility(View.GONE);
		}else{
			categoryLabelView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		updateTitle();
		// Registers only on the first call. Unlike SelfPracticeFragment, it keeps an existing
		// receiver rather than replacing it.
		if (receiver == null) {
			receiver = new ReceiveBroadCast(this);
			final IntentFilter filter = new IntentFilter();
			filter.addAction("com.talroza.wireless.AbilityToGrow.categorychanged");
			getActivity().registerReceiver(receiver, filter);
		}
	}

	/**
	 * Does not switch on the view id, so every click delivered here records the same event and
	 * opens category selection.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		umengEvent("a_29");
		Intent intent = new Intent(getActivity(), ChooseCategory.class);
		intent.putExtra("candismiss", true);
		startActivityForResult(intent, 101);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_study, null);
	}

	@Override
	public void onDestroy() {
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// The first tab and all other tabs record different events.
		if (index == 0) {
			umengEvent("a_30");
		} else {
			umengEvent("a_31");
		}
	}

	public static class ReceiveBroadCast extends BroadcastReceiver {
		final StudyFragment fragment;

		public ReceiveBroadCast(StudyFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.talroza.wireless.AbilityToGrow.categorychanged")) {
				String categoryLable = PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_LABEL");
				// An empty persisted label hides the label view and leaves the title unchanged.
				// Otherwise the title is recomputed from the persisted id.
				if(StringUtils.isEmpty(categoryLable)){
					fragment.categoryLabelView.setVisibility(View.GONE);
				}else{
					fragment.categoryLabelView.setVisibility(View.VISIBLE);
					fragment.updateTitle();
				}
			}
		}
	}
}
