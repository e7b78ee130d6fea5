/*
 * Feeds a four-column picture grid: each cell is a square sized from the screen width and shows
 * either a thumbnail or, when enabled, a trailing add button. The add cell sits at the index equal
 * to the image count, and getCount leaves it out once AppConfig.MAX_IMAGE_SIZE images are present,
 * so no position reaches it. setData swaps the list and refreshes the grid.
 */
package com.talroza.wireless.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ImageItem;
import com.talroza.wireless.utils.SystemParams;
import com.talroza.wireless.utils.TDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图片选择适配器
 *
 */
public class MultiPicSelectAdapter extends MyBaseAdapter {

	private List<ImageItem> images = new ArrayList<ImageItem>();
	private Context context;
	
	private boolean showAddButton;
		
	private int spacing;
	
	private SystemParams params;
	
	public MultiPicSelectAdapter(Context context,List<ImageItem> images,int spacing,boolean showAddButton) {
		this.spacing = spacing;
		this.context = context;
		this.images = images;
		this.showAddButton = showAddButton;
		// The context must be an Activity, since it is cast here.
		params = SystemParams.getInstance((Activity)context);
	}
	
	public void setData(List<ImageItem> data){
		images = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With the add button, a null list gives 1 cell, a full list gives exactly the maximum,
		// and 3 images give 4 cells with the add button last.
		if(showAddButton)return images==null?1:images.size()==AppConfig.MAX_IMAGE_SIZE?AppConfig.MAX_IMAGE_SIZE:images.size()+1;
		return images==null?0:images.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call; the passed-in convertView is never reused.
		convertView = View.inflate(context, R.layout.gridview_item, null);
		
		ImageView imageIv = (ImageView)ViewHolder.get(convertView, R.id.image);
		View mask = ViewHolder.get(convertView, R.id.mask);
		
		// Each cell is (screenWidth - spacing in pixels) / 4 wide and tall, with integer division;
		// e.g. a width of 1080 and 30 pixels of spacing give 262.
		convertView.setLayoutParams(new AbsListView.LayoutParams((params.screenWidth-TDevice.dpToPixel(spacing))/4, (params.screenWidth-TDevice.dpToPixel(spacing))/4));
		if(showAddButton&&isAddPosition(position)){//最后一个,并且最后一个显示添加按钮
			imageIv.setImageResource(R.drawable.image_add_selector);
			mask.setVisibility(View.GONE);
		}else{
			mask.setVisibility(View.VISIBLE);
			ImageItem imageItem = images.get(position);
			if (imageItem.getSourcePath().startsWith("http")) {
				imageLoader.displayImage(imageItem.getThumbnailPath(), imageIv, options);
			} else {
				imageLoader.displayImage("file://" + imageItem.getThumbnailPath(), imageIv, options);  
			}
		}
		return convertView; 
	}
	
	private boolean isAddPosition(int position){
		return position == (images==null?0:images.size())?true:false;
	}
}
