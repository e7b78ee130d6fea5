/*
 * Records the container's width into WordHomePage.width after layout, then unregisters itself so
 * only the first layout pass is captured.
 */
package com.talroza.wireless.activities;

import android.view.View;
import android.view.ViewTreeObserver;

class WidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

	final WordHomePage page;
	final View view;
	WidthLayoutListener(WordHomePage page,View container){
		this.page = page;
		this.view=container;
	}
	@Override
	public void onGlobalLayout() {
		page.width=view.getWidth();
		// removeOnGlobalLayoutListener needs API level 16 or later.
		view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}

}
