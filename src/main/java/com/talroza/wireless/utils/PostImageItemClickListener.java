/*
 * Opens the full-size viewer from a grid or list of a reply's pictures. The whole path list is
 * passed along, with the tapped position as the start index.
 */
package com.talroza.wireless.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talroza.wireless.activities.ShowBigImageList;

import java.util.ArrayList;

/**
 * 点击回帖图片: opens the reply's pictures full size at the one tapped.
 */
class PostImageItemClickListener implements AdapterView.OnItemClickListener {

	final Context context;
	final ArrayList<String> paths;

	PostImageItemClickListener(Context context, ArrayList<String> paths) {
		this.context = context;
		this.paths = paths;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, ShowBigImageList.class);
		intent.putStringArrayListExtra("PICS", paths);
		// The adapter position is used as the index into paths, so the adapter's items must be in
		// the same order as paths.
		intent.putExtra("INDEX", position);
		context.startActivity(intent);
	}
}
