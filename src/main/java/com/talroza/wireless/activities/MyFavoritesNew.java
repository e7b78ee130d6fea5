/*
 * Shows favorites under two tabs over a ViewPager of MyFavoritesPagerAdapter and keeps the tab
 * styling and the pager in step. A tab click clears both tabs, highlights the tapped one and moves
 * the pager. A swipe reaches onPageSelected, which clicks the matching tab so the same code
 * restyles it. initView ends by clicking the first tab to set the starting state. Leaving the
 * screen stops the shared audio player.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.MyFavoritesPagerAdapter;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.AudioPlayHelper;

/**
 * 我的收藏
 */

public class MyFavoritesNew extends BaseActivity implements OnPageChangeListener{

	private View firstTab;
	private View secondTab;

	private View firstIndicator;
	private View secondIndicator;

	private TextView firstTabText;
	private TextView secondTabText;

	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		//更换主题
		ThemeManager.getInstance().apply(this);
		initView();
	}

	@Override
	protected void initView(){
		super.initView();

		setActivityTitle("我的收藏");

		firstTab = getViewById(R.id.func_online_teacher,true);
		secondTab = getViewById(R.id.func_teacher_video,true);

		firstIndicator = getViewById(R.id.first_indicator);
		secondIndicator = getViewById(R.id.second_indicator);

		firstTabText = (TextView) getViewById(R.id.first_text);
		secondTabText = (TextView) getViewById(R.id.second_text);

		pager = (ViewPager) getViewById(R.id.pager);

		pager.setAdapter(new MyFavoritesPagerAdapter(getSupportFragmentManager()));
		pager.setOnPageChangeListener(this);
		// With only two pages, this limit keeps both fragments loaded while either one is shown.
		pager.setOffscreenPageLimit(2);

		// Goes through onClick so the first tab gets its selected colours and the pager starts at
		// page 0.
		firstTab.performClick();
	}

	private void selectTab(TextView text,View indicator){
		text.setTextColor(getResources().getColor(R.color.title_main_bg));
		indicator.setBackgroundColor(getResources().getColor(R.color.title_main_bg));
	}

	private void deselectTab(TextView text,View indicator){
		text.setTextColor(getResources().getColor(R.color.text_black));
		indicator.setBackgroundColor(getResources().getColor(R.color.list_divider_color));
	}

	@Override
	public void onClick(View v){
		super.onClick(v);
		
		// Both tabs are reset first, so exactly one of the two ends up highlighted.
		deselectTab(firstTabText, firstIndicator);
		deselectTab(secondTabText, secondIndicator);

		switch (v.getId()) {
		
		case R.id.func_online_teacher:
			selectTab(firstTabText, firstIndicator);
			// After a swipe, onPageSelected calls back into this code and sets the page that is
			// already current.
			pager.setCurrentItem(0, true);
			break;
			
		case R.id.func_teacher_video:
			selectTab(secondTabText, secondIndicator);
			pager.setCurrentItem(1, true);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {
		switch (pos) {
		case 0:
			// A swipe reuses the click path so the tab styling lives in one place.
			firstTab.performClick();
			break;
		case 1:
			secondTab.performClick();
			break;
		default:
			break;
		}
	}
	
	@Override
    protected void onPause() {
	    super.onPause();
	    // Stops any clip the audio helper is playing, such as one started from a favorited video
	    // or post.
	    AudioPlayHelper.getInstence().stop();
    }
}
