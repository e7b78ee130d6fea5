/*
 * Opens the 消息 (messages) screen: it loads the activity_my_myintegral layout, applies the current
 * theme and sets the title. Nothing else on the screen is filled in here.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.widget.AdapterView;

import com.talroza.wireless.R;
import com.talroza.wireless.theme.ThemeManager;

/**
 * 消息
 *
 */


public class MyMessage extends BaseActivity implements AdapterView.OnItemClickListener {
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_myintegral);
		//更换主题
		ThemeManager.getInstance().apply(this);
		initTitle();
	}
	
	
	private void initTitle(){
	
		setActivityTitle("消息");
		

	}
	
}
