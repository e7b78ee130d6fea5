/*
 * Hides a question's picture frame with GONE when the image loader reports a failed load, so the
 * row leaves no space for it; other load events keep SimpleImageLoadingListener's empty defaults.
 */
package com.talroza.wireless.adapters;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A question picture that can't be loaded hides its frame.
 */
class OnlineImageLoadListener extends SimpleImageLoadingListener {
	final OnlineQuestionsAdapter adapter;
	final View picFrame;

	OnlineImageLoadListener(OnlineQuestionsAdapter adapter, View picFrame) {
		this.adapter = adapter;
		this.picFrame = picFrame;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		picFrame.setVisibility(View.GONE);
	}
}
