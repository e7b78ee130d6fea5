/*
 * Shows two tabs above a ViewPager and keeps them in step in both directions. A tap resets both
 * tabs, highlights the tapped one and moves the pager. A swipe reaches onPageSelected, which
 * clicks the matching tab, so all highlighting goes through onClick. Pausing the screen stops the
 * shared audio player.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.AudioPlayHelper;

public class MingshiGaotuActivity extends BaseActivity implements OnPageChangeListener{
	private View mingshiTab;
	private View gaotuTab;
	private View mingshiIndicator;
	private View gaotuIndicator;
	private TextView gaotuLabel;
	private TextView mingshiLabel;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mingshi_gaotu);
		ThemeManager.getInstance().apply(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setActivityTitle("名师高徒");
		mingshiTab = getViewById(R.id.rl_mingshi, true);
		gaotuTab = getViewById(R.id.rl_gaotu, true);
		mingshiIndicator = getViewById(R.id.v_mingshi_line);
		gaotuIndicator = getViewById(R.id.v_gaotu_line);

		mingshiLabel = (TextView) getViewById(R.id.tv_mingshi);
		gaotuLabel = (TextView) getViewById(R.id.tv_gaotu);
		viewPager = (ViewPager) getViewById(R.id.vp_mingtuzhang);
		viewPager.setAdapter(new MingshiGaotiPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);
		// With two pages, a limit of 2 keeps both fragments alive while switching.
		viewPager.setOffscreenPageLimit(2);
		// Gives the initial highlight and page 0 through the same path as a tap.
		mingshiTab.performClick();
	}

	private void highlightTab(TextView label, View indicator) {
		label.setTextColor(getResources().getColor(R.color.tab_selected));
		indicator.setBackgroundColor(getResources().getColor(R.color.tab_selected));

	}

	private void resetTab(TextView label, View indicator) {
		label.setTextColor(getResources().getColor(R.color.textview_middle));
		indicator.setBackgroundColor(getResources().getColor(R.color.tab_not_selected));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both tabs are reset first, so a click on any other view that reaches here leaves neither
		// highlighted.
		resetTab(mingshiLabel, mingshiIndicator);
		resetTab(gaotuLabel, gaotuIndicator);
		switch (v.getId()) {
		case R.id.rl_mingshi:
			highlightTab(mingshiLabel, mingshiIndicator);
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.rl_gaotu:
			highlightTab(gaotuLabel, gaotuIndicator);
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
	public void onPageSelected(int pageIndex) {
		switch (pageIndex) {
		case 0:
			mingshiTab.performClick();
			break;
		case 1:
			gaotuTab.performClick();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the shared AudioPlayHelper player each time this activity is paused.
		AudioPlayHelper.getInstence().stop();
	}
}
