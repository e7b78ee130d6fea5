package com.talroza.wireless.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one cell of ImageGridAdapter.
 */
class GridViewHolder {
	final ImageGridAdapter adapter;
	ImageView imageView;
	ImageView checkView;
	TextView maskView;

	GridViewHolder(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}
}
