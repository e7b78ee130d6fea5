/*
 * Opens the full-size viewer for just one picture. The url is wrapped in a one-item list so the
 * same ShowBigImageList extras as the multi-picture listeners can be used.
 */
package com.talroza.wireless.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talroza.wireless.activities.ShowBigImageList;

import java.util.ArrayList;

/**
 * 点击查看单张大图
 */
public class ShowSingleBigPicListener implements View.OnClickListener {

	private final String url;
	private final Context context;

	public ShowSingleBigPicListener(String url, Context context) {
		this.url = url;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> pics = new ArrayList<String>();
		pics.add(url);
		Intent intent = new Intent(context, ShowBigImageList.class);
		intent.putStringArrayListExtra("PICS", pics);
		// With only one picture, index 0 is the only valid start position.
		intent.putExtra("INDEX", 0);
		context.startActivity(intent);
	}
}
