/*
 * Fills a grid with images, one cell per address in pics. Loading uses the imageLoader and options
 * inherited from MyBaseAdapter.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talroza.wireless.R;

import java.util.List;

public class QuestionPicsAdapter extends MyBaseAdapter {

	private Context context;
	private List<String> pics;
	
	public QuestionPicsAdapter(Context context, List<String> pics) {
		this.context = context;
		this.pics = pics;
	}
	
	@Override
	public int getCount() {
		return pics == null ? 0 : pics.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A row is inflated only when no recycled view is available.
		if(convertView == null)
			convertView = View.inflate(context, R.layout.gridview_pics_item, null);
		
		ImageView imageView = ViewHolder.get(convertView, R.id.iv_camera);
		// Every bind passes the recycled ImageView again with the current position's address, so
		// the cell shows the image for that position.
		imageLoader.displayImage(pics.get(position), imageView, options);
		
		return convertView;
	}

}
