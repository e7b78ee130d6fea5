/*
 * Confirms a completed withdrawal by showing the amount from the "cash" extra, placed into the
 * format_ec_success_cash string resource under the title 提现成功.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.talroza.wireless.R;

/**
 * 提现成功提示界面
 */
public class ExtractCashSuccess extends BaseActivity {
	private TextView cashText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ec_success);
		initView();
		
	}
	
	/**
	 * 初始化view
	 */
	@Override
	protected void initView(){
		super.initView();
		setActivityTitle("提现成功");
		cashText = getViewById(R.id.ec_success_cash);
		// The amount is shown exactly as the user typed it on the withdrawal screen, for example
		// "1.50".
		cashText.setText(getString(R.string.format_ec_success_cash,getIntent().getStringExtra("cash")));
	}
	
}
