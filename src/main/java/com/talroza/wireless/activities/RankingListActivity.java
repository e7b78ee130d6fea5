/*
 * Hosts a swipeable ranking list under a tab strip that stays in step with the pager. A tab click
 * goes through onClick, which resets every tab's colors, highlights the clicked tab and moves the
 * pager. A swipe reaches onPageSelected, which clicks the matching tab, so both paths end in
 * onClick. The "showAlumni" intent extra opens the second page instead of the first.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.RankingListPagerAdapter;
import com.talroza.wireless.theme.ThemeManager;

public class RankingListActivity extends BaseActivity implements OnPageChangeListener{
	private View firstTab, firstTabIndicator, secondTab, secondTabIndicator, thirdTab, thirdTabIndicator;
	private TextView firstTabText, secondTabText,thirdTabText;
	private ViewPager viewPager;
	/**
	 * Read from the intent in onCreate before initView uses it.
	 */
	private boolean showAlumni;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking_list);
		ThemeManager.getInstance().apply(this);
		showAlumni = getIntent().getBooleanExtra("showAlumni", false);
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		((TextView)getViewById(R.id.header_layout_title)).setText("排行榜");
		thirdTab = getViewById(R.id.tab_3st, true);
		firstTab = getViewById(R.id.tab_1st, true);
		secondTab = getViewById(R.id.tab_2nd, true);
		
		thirdTabIndicator = getViewById(R.id.tab_3st_indicator);
		firstTabIndicator = getViewById(R.id.tab_1st_indicator);
		secondTabIndicator = getViewById(R.id.tab_2nd_indicator);
		
		thirdTabText = (TextView) getViewById(R.id.tab_3st_text);
		firstTabText = (TextView) getViewById(R.id.tab_1st_text);
		secondTabText = (TextView) getViewById(R.id.tab_2nd_text);
		viewPager = (ViewPager)getViewById(R.id.ranking_list_viewpager);
		viewPager.setAdapter(new RankingListPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);
		// Keeps up to two pages on each side of the current one alive, so switching tabs does not
		// rebuild their fragments.
		viewPager.setOffscreenPageLimit(2);
		// The first tab's highlight and page 0 are set through the normal click path. When
		// showAlumni is true, the pager then moves to page 1, and onPageSelected highlights the
		// second tab.
		firstTab.performClick();
		if(showAlumni)viewPager.setCurrentItem(1);
	}
	private void highlightTab(TextView tabText, View tabIndicator){
		// A selected tab shows its text and its indicator in the same blue.
		tabText.setTextColor(getResources().getColor(R.color.text_blue));
		tabIndicator.setBackgroundColor(getResources().getColor(R.color.text_blue));
	}
	private void resetTab(TextView tabText, View tabIndicator){
		tabText .setTextColor(getResources().getColor(R.color.text_normal));
		// An unselected tab returns to the normal text color and shows its indicator in the line
		// color.
		tabIndicator.setBackgroundColor(getResources().getColor(R.color.line));
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every click first resets all three tabs, so at most one stays highlighted. Ids other
		// than the first two tabs leave all three tabs reset.
		resetTab(thirdTabText, thirdTabIndicator);
		resetTab(firstTabText, firstTabIndicator);
		resetTab(secondTabText, secondTabIndicator);
		switch (v.getId()) {
		case R.id.tab_1st:
			highlightTab(firstTabText, firstTabIndicator);
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.tab_2nd:
			highlightTab(secondTabText, secondTabIndicator);
			viewPager.setCurrentItem(1, true);
			break;
		default:
			break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		
		// Only pages 0 and 1 map to tabs. Any other position leaves the tab colors as they are.
		switch (position) {
		case 0:
			firstTab.performClick();
			break;
		case 1:
			secondTab.performClick();
			break;
		default:
			break;
		}
	}
}
