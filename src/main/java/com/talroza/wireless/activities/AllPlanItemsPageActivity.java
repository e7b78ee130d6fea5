/*
 * Opens the vocabulary plan as a tabbed pager with one page per plan day. The plan id saved in
 * PersistentUtil is copied into GlobalVariable.sCurrentPlanId. The user's plan day count sizes
 * PlanPageFragmentAdapter, and the saved latest day index for that plan drives a reminder toast.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.PlanPageFragmentAdapter;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.GlobalVariable;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;
import com.viewpagerindicator.TabPageIndicator;

public class AllPlanItemsPageActivity extends
		BaseActivity {
	PlanPageFragmentAdapter pagerAdapter;
	TabPageIndicator tabIndicator;
	int latestItemIndex;
	int planItemsCount;
	int currentPlanId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpaper_indicator);
		ThemeManager.getInstance().apply(this);
		setActivityTitle("背单词计划");
		GlobalVariable.sCurrentPlanId = PersistentUtil.getCurrentPlanId();
		
		User user = UserAccount.getInstance().getUser();
		planItemsCount = user.currentPlanItemsCount;  // 计划的总天数

		try {
			currentPlanId = user.currentPlanId;
			latestItemIndex = PersistentUtil.getLatestItemIndex(GlobalVariable.sCurrentPlanId);
			ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
			pagerAdapter = new PlanPageFragmentAdapter(this);
			// The adapter's page count comes from this day count, and tabs show only when there is
			// more than one page.
			pagerAdapter.setPageInfo(planItemsCount);
			viewPager.setAdapter(pagerAdapter);
			tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
			tabIndicator.setAttr(2130772067);
			tabIndicator.setViewPager(viewPager);
			if (pagerAdapter.getCount() > 1) {
				tabIndicator.setVisibility(View.VISIBLE);
			} else {
				tabIndicator.setVisibility(View.GONE);
			}
			viewPager.setCurrentItem(pagerAdapter.getInitPageIndex());
			// Reminds the user of the last day reached; for example, 5 shows day 5. A value of 0
			// or less shows no toast.
			if (latestItemIndex > 0) {
				showToast("您上次记到了第 " + latestItemIndex + "天");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
