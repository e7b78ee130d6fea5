/*
 * Shows the msg_main layout and does nothing else.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;

import com.talroza.wireless.R;

public class MsgSendActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_main);
	}
}
