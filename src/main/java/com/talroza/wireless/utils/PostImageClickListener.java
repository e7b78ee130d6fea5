package com.talroza.wireless.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talroza.wireless.activities.ShowBigImageList;

import java.util.ArrayList;

/**
 * 点击回帖: opens the reply's pictures full size from the first; a reply without any does nothing.
 */
class PostImageClickListener implements View.OnClickListener {

	final Context context;
	final ArrayList<String> paths;

	PostImageClickListener(Context context, ArrayList<String> paths) {
		this.context = context;
		this.paths = paths;
	}

	@Override
	public void onClick(View v) {
		if (paths == null || paths.isEmpty()) {
			return;
		}
		Intent intent = new Intent(context, ShowBigImageList.class);
		intent.putStringArrayListExtra("PICS", paths);
		intent.putExtra("INDEX", 0);
		context.startActivity(intent);
	}
}
