package com.talroza.wireless.activities;

import android.content.Intent;
import android.view.View;

/**
 * 点击帖子图片，打开大图浏览，从被点的那张开始
 */
class PicClickListener implements View.OnClickListener {
	final PostDetailActivity activity;

	PicClickListener(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ShowBigImageList.class);
		// bindQuestion stores each image's position in the pics list as its tag.
		intent.putExtra("INDEX", (Integer) v.getTag());
		intent.putStringArrayListExtra("PICS", activity.questionInfo.getPics());
		activity.startActivity(intent);
	}
}
