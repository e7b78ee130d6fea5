/*
 * Shows a course note's pictures as a grid of 80dp square cells: each path becomes a loader URI
 * and goes to the shared image loader, with a listener that is handed the cell and its progress
 * bar.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talroza.wireless.R;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.TDevice;

import java.util.List;

/**
 * 课堂笔记的图片: 80dp thumbnails with a progress bar until each has loaded.
 */
class CourseNoteGridPicAdapter extends MyBaseAdapter {

	private final Context context;
	final List<String> pics;

	CourseNoteGridPicAdapter(Context context, List<String> pics) {
		this.context = context;
		this.pics = pics;
	}

	@Override
	public int getCount() {
		return pics != null ? pics.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.global_grid_item, null);
			// The fixed size is set only on inflate; recycled cells keep it.
			convertView.setLayoutParams(new AbsListView.LayoutParams(TDevice.dpToPixel(80), TDevice.dpToPixel(80)));
			ThemeManager.getInstance().addSkinViews(convertView);
		}
		View itemView = ViewHolder.get(convertView, R.id.ViewHolder);
		ProgressBar progressLoading = ViewHolder.get(convertView, R.id.progressLoading);
		ImageView imageView = ViewHolder.get(convertView, R.id.imgImageGrid);
		// Reset to visible on every bind, so a recycled cell starts out in the loading state.
		progressLoading.setVisibility(View.VISIBLE);
		String path = pics.get(position);
		String uri = path.startsWith("http") ? path + ".thumbnail" : "file://" + path;
		imageLoader.displayImage(uri, imageView, options_chamfer,
				new CourseNoteImageLoadListener(this, progressLoading, itemView));
		return convertView;
	}
}
