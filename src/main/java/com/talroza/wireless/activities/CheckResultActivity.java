/*
 * Shows search results for one category in a three-page pager tied to three radio tabs. The
 * category id comes from the KEY_CATEGORYID extra and is passed to CheckResultPagerAdapter;
 * without it, no adapter is set. A tab tap moves the pager, and a page change checks the matching
 * tab, keeping the two in step.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.CheckResultPagerAdapter;
import com.talroza.wireless.common.utils.StringUtils;

/***
 * 
 * 功能描述：显示查找结果的Activity
*******************************************************************************/
public class CheckResultActivity extends BaseActivity implements OnPageChangeListener{
	
	/**
	 * 用于标识分类id
	 */
	private String categoryId;
	private RadioButton tabOne;
	private RadioButton tabTwo;
	private RadioButton tabThree;
	private ViewPager viewPager;
	
	@Override
	protected void initView() {
		super.initView();
		categoryId = getIntent().getStringExtra("KEY_CATEGORYID");
		
		TextView titleTxt = (TextView) getViewById(R.id.title_text);
		titleTxt.setText("查找结果");
		tabOne = (RadioButton) getViewById(R.id.rbtn_1);
		tabTwo = (RadioButton) getViewById(R.id.rbtn_2);
		tabThree = (RadioButton) getViewById(R.id.rbtn_3);
		viewPager = (ViewPager) getViewById(R.id.vp_result);
		
		if(!StringUtils.isEmpty(categoryId)){
			viewPager.setAdapter(new CheckResultPagerAdapter(getSupportFragmentManager(),categoryId));
		}
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);

		// A limit of 3 keeps every page attached once created, so the child count can reach the 3
		// that onClick requires.
		viewPager.setOffscreenPageLimit(3);
		tabOne.setOnClickListener(this);
		tabTwo.setOnClickListener(this);
		tabThree.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// BaseActivity's click handling runs first, before the tab switch.
		super.onClick(v);
		int total = viewPager.getChildCount();
		// Tabs switch pages only when the pager holds exactly three child views; with no adapter
		// it holds none, and taps do nothing.
		if (total == 3) {
			switch (v.getId()) {
			case R.id.rbtn_1:
				if (viewPager.getCurrentItem() != 0){
					viewPager.setCurrentItem(0,true);
				}
				break;
			case R.id.rbtn_2:
				if (viewPager.getCurrentItem() != 1){
					viewPager.setCurrentItem(1,true);
				}
				break;
			case R.id.rbtn_3:
				if (viewPager.getCurrentItem() != 2){
					viewPager.setCurrentItem(2,true);
				}
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_check_result);
		initView();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/***
	 * 页面切换后选中对应的标签
	 */
	@Override
	public void onPageSelected(int arg0) {
		// Page indexes 0 to 2 check tabOne to tabThree; any other index changes nothing.
		switch (arg0) {
		case 0:
			tabOne.setChecked(true);
			break;
		case 1:
			tabTwo.setChecked(true);
			break;
		case 2:
			tabThree.setChecked(true);
			break;
		}
	}
}
