/*
 * Shows a pop-up advertisement image taken from the PopAdvInfo in the "popAdv" extra. A click
 * handled by onClick opens the ad's click URL through AppManager and closes the screen.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.beans.PopAdvInfo;
import com.talroza.wireless.utils.ImageLoaderUtil;

/**
 * 弹出广告
 */
public class PopAdvActivity extends  BaseActivity {
	private PopAdvInfo popAdvInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popadv);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		ImageView advimg = (ImageView) getViewById(R.id.iv_advimg,true);
		// The extra is required, since getUrl is called on it with no null check.
		popAdvInfo = (PopAdvInfo) getIntent().getSerializableExtra("popAdv");
		ImageLoaderUtil.loadBigImg(popAdvInfo.getUrl(), advimg, new PopAdvImageLoadListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		AppManager.getAppManager().gotoActivity(this, popAdvInfo.getClickUrl());
		finish();
	}

}
