/*
 * Shows a grid of image thumbnails from a list of paths, loading each image through the inherited
 * imageLoader with the options_chamfer display options. A GridPicImageLoadListener receives the
 * row's progress bar and holder view for each load.
 */
package com.talroza.wireless.adapters;

import android.annotation.SuppressLint;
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

public class GridPicAdapter extends MyBaseAdapter {

	private Context context;
	private List<String> paths;

	public GridPicAdapter(Context context,List<String> paths){
		this.context = context;
		this.paths = paths;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row when paths is null.
		return paths != null ? paths.size():0;
	}

	@SuppressLint("ResourceAsColor") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.global_grid_item, null);
			// The cell size is chosen only when a view is first inflated: 150dp square for a
			// single image, 80dp otherwise. A recycled view keeps the size it was created with.
			if(paths.size() == 1){
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(TDevice.dpToPixel(150), TDevice.dpToPixel(150));
				convertView.setLayoutParams(layoutParams);
			}else{
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(TDevice.dpToPixel(80),TDevice.dpToPixel(80));
				convertView.setLayoutParams(layoutParams);
			}
			ThemeManager.getInstance().addSkinViews(convertView);
		}
		
		View viewHolder = ViewHolder.get(convertView, R.id.ViewHolder);
		ProgressBar progressLoading = ViewHolder.get(convertView, R.id.progressLoading);
		ImageView imgImageGrid = ViewHolder.get(convertView, R.id.imgImageGrid);
		
		String uri = paths.get(position).startsWith("http") ? paths.get(position) + ".thumbnail" : "file://" + paths.get(position);
		imageLoader.displayImage(uri, imgImageGrid, options_chamfer, 
				new GridPicImageLoadListener(this, progressLoading, viewHolder));
		
		return convertView;
	}
}
