package com.talroza.wireless.activities;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * 查看单张大图: callers hand one image address as the "pic_urls" string; it is shown in the
 * full-screen gallery as a list of one.
 */
public class ImageViewActivity extends ImageViewer {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Object url = getIntent().getSerializableExtra("pic_urls");
		if (url instanceof String) {
			ArrayList<String> urls = new ArrayList<String>();
			urls.add((String) url);
			getIntent().putExtra("pic_urls", urls);
		}
		super.onCreate(savedInstanceState);
	}
}
