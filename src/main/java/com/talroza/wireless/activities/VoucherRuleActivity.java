/*
 * Shows the voucher usage rules: sets its fixed layout and then the screen title, with no other
 * behavior.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;

import com.talroza.wireless.R;

/**代金券规则
 */
public class VoucherRuleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher_rule);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setActivityTitle("代金券使用规则") ;
	}
	
}
