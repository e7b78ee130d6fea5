package com.talroza.wireless.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of ImageBucketAdapter.
 */
class BucketViewHolder {
	final ImageBucketAdapter adapter;
	ImageView imageView;
	ImageView checkView;
	TextView nameText;
	TextView countText;

	BucketViewHolder(ImageBucketAdapter adapter) {
		this.adapter = adapter;
	}
}
