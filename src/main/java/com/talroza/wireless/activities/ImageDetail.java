package com.talroza.wireless.activities;

import android.os.Bundle;

/**
 * 课程图片: callers hand all the course's pictures ("KEY_ALL_PHOTO") and the tapped one
 * ("position"); the full-screen gallery opens there.
 */
public class ImageDetail extends ImageViewer {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("pic_urls", getIntent().getSerializableExtra("KEY_ALL_PHOTO"));
		getIntent().putExtra("default_select", getIntent().getIntExtra("position", 0));
		super.onCreate(savedInstanceState);
	}
}
