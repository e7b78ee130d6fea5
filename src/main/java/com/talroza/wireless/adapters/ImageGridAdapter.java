/*
 * Shows the images of one album in a grid where each cell can be toggled as selected. Each bind
 * puts a placeholder in the cell, starts an asynchronous load of the source image, draws the check
 * mark and mask from the item's selected flag, and attaches a GridItemClickListener. That listener
 * receives this adapter, the position, the item and the holder. Callers can register a
 * TextCallback through setTextCallback.
 */
package com.talroza.wireless.adapters;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.ImageItem;
import com.talroza.wireless.common.utils.BitmapCache.ImageCallback;
import com.talroza.wireless.utils.ImageLoader;
import com.talroza.wireless.utils.ImageLoader.Type;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ImageGridAdapter
 *  
 */
public class ImageGridAdapter extends MyBaseAdapter {

	final String logTag = getClass().getSimpleName();
	Activity activity;
	Handler handler;
	TextCallback textCallback = null;

	List<ImageItem> items;


	ImageCallback imageCallback = new GridImageCallback(this);

	/**
	 * Receives an integer count through onListen from whoever calls it.
	 */
	public interface TextCallback {
		public void onListen(int count);
	}

	public Map<String, String> map = new HashMap<String, String>();

	/**
	 * The handler is stored as given; the adapter never creates its own.
	 */
	public ImageGridAdapter(Activity activity, List<ImageItem> items, Handler handler) {
		this.activity = activity;
		this.items = items;
		this.handler = handler;
	}

	public void setTextCallback(TextCallback listener) {
		textCallback = listener;
	}

	int counter = 0;
	

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed through getItem; rows read items directly by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final GridViewHolder holder;
		if (convertView == null) {
			holder = new GridViewHolder(this);
			convertView = View.inflate(activity, R.layout.local_album_image_grid_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.checkView = (ImageView) convertView.findViewById(R.id.isselected);
			holder.maskView = (TextView) convertView.findViewById(R.id.mask_view);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		final ImageItem item = items.get(position);

		// The placeholder and path tag are set before the load starts, so a recycled cell shows
		// the loading image rather than the old picture.
		holder.imageView.setTag(item.getSourcePath());
		holder.imageView.setImageResource(R.drawable.avatar_loading);
		// Loads go through the shared ImageLoader obtained with a LIFO queue type.
		ImageLoader.getInstance(3, Type.LIFO).loadImage(item.getSourcePath(), holder.imageView);

		/**
		 * 根据是否选中，进行界面更新
		 */
		if (item.isSelected()) {
			holder.checkView.setVisibility(View.VISIBLE);
			holder.maskView.setBackgroundResource(R.drawable.mask_view);
		} else {
			holder.checkView.setVisibility(View.GONE);
			// A colour of 0 is fully transparent, which removes the selection mask.
			holder.maskView.setBackgroundColor(0);
		}
		// A new listener is built on each bind, so it always holds this row's current item and
		// holder.
		holder.imageView.setOnClickListener(new GridItemClickListener(this, position, item, holder));
		return convertView;
	}

}
