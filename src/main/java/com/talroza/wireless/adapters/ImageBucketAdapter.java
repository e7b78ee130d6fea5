/*
 * Lists local image albums, showing each bucket's name, image count and a cover from its first
 * image. Rows reuse a BucketViewHolder kept in the view tag. Covers load through this adapter's
 * own BitmapCache, with a BucketImageCallback built on this adapter as the completion callback.
 */
package com.talroza.wireless.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.ImageBucket;
import com.talroza.wireless.common.utils.BitmapCache;
import com.talroza.wireless.common.utils.BitmapCache.ImageCallback;
import com.talroza.wireless.theme.ThemeManager;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {
	final String logTag = getClass().getSimpleName();
	Activity activity;

	BitmapCache bitmapCache;

	/**
	 * One callback instance is shared by every row.
	 */
	ImageCallback imageCallback = new BucketImageCallback(this);

	List<ImageBucket> buckets;

	public ImageBucketAdapter(Activity activity, List<ImageBucket> buckets) {
		this.activity = activity;
		this.buckets = buckets;
		bitmapCache = new BitmapCache();
	}

	@Override
	public int getCount() {
		// Returns the bucket count, or 0 for a null list.
		return buckets != null&&buckets.size()>0? buckets.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed through getItem; rows read buckets directly by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BucketViewHolder holder;
		// On first inflation the child views are looked up once and kept in the holder, and later
		// binds reuse them from the tag.
		if (convertView == null) {
			holder = new BucketViewHolder(this);
			convertView = View.inflate(activity, R.layout.local_album_bucket_item, null);
			ThemeManager.getInstance().addSkinViews(convertView);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.checkView = (ImageView) convertView.findViewById(R.id.isselected);
			holder.nameText = (TextView) convertView.findViewById(R.id.bucket_name);
			holder.countText = (TextView) convertView.findViewById(R.id.bucket_count);
			convertView.setTag(holder);
		} else {
			holder = (BucketViewHolder) convertView.getTag();
		}
		ImageBucket bucket = buckets.get(position);
		holder.countText.setText("" + bucket.count);
		holder.nameText.setText(bucket.bucketName);
		// The selection mark is always hidden in the album list.
		holder.checkView.setVisibility(View.GONE);
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			String thumbPath = bucket.imageList.get(0).getThumbnailPath();
			String sourcePath = bucket.imageList.get(0).getSourcePath();
			// The image view is tagged with the source path before the load starts, so the tag
			// always names the image this row currently asks for.
			holder.imageView.setTag(sourcePath);
			bitmapCache.displayBmp(holder.imageView, thumbPath, sourcePath, imageCallback);
		} else {
			// Clearing the bitmap stops a recycled row from showing the previous bucket's cover
			// when this bucket has no images.
			holder.imageView.setImageBitmap(null);
			Log.e(logTag, "no images in bucket " + bucket.bucketName);
		}
		return convertView;
	}

	
	

}
