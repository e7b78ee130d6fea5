/*
 * Shows a swipeable series of instruction pages, reveals the start button only on the last page,
 * and on a tap sends the user to the home screen if logged in or to the logged-out screen
 * otherwise, then closes itself.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.InstructionFragmentAdapter;
import com.talroza.wireless.utils.UserAccount;

public class InstructionActivity extends BaseActivity implements OnPageChangeListener{
	ViewPager viewPager;
	InstructionFragmentAdapter pagerAdapter;
	View startButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instruction);
		
		pagerAdapter = new InstructionFragmentAdapter(getSupportFragmentManager());
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		startButton = getViewById(R.id.start, true);
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
		// The last index is count minus one. With 4 pages, only position 3 shows the button, and
		// positions 0 to 2 hide it with GONE, so it takes no space.
		if (position == pagerAdapter.getCount() -1){
			startButton.setVisibility(View.VISIBLE);
		} else {
			startButton.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
    	if (UserAccount.getInstance().isLogin()){
    		// If HomeActivity is already in the task, CLEAR_TOP removes the activities above it
    		// instead of stacking a second copy.
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		intent.setClass(InstructionActivity.this, HomeActivity.class);
    	} else {
    		intent.setClass(InstructionActivity.this, UnLoginActivity.class);
    	}
    	startActivity(intent);
    	// Finishing here keeps Back from returning to the instructions.
    	finish();
	}
}
