/*
 * Shows a long passage of text from the "fulltext" intent extra in an AisenTextView, under the
 * title 全文, after applying the current theme.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;

import com.talroza.wireless.R;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.views.AisenTextView;

/**
 * 全文显示描述
 */
public class FullTextActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_text);
		ThemeManager.getInstance().apply(this);
		// Runs after setContentView because it looks up full_text in the inflated layout.
		initView();
	}
	
	@Override
	protected void initView(){
		super.initView();
		setActivityTitle("全文");
		AisenTextView text = getViewById(R.id.full_text);
		text.setText(getIntent().getStringExtra("fulltext"));
	}

}
