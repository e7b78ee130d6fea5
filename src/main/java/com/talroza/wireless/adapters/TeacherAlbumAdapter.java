/*
 * Shows a list of image paths as square picture cells, four across the screen. Each image is
 * loaded through ImageLoaderUtil into a recycled or newly inflated cell.
 */
package com.talroza.wireless.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.talroza.wireless.R;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.SystemParams;
import com.talroza.wireless.utils.TDevice;

import java.util.List;

public class TeacherAlbumAdapter extends MyBaseAdapter {

	private Context context;

	private SystemParams systemParams;

	private List<String> imagePaths;

	public TeacherAlbumAdapter(Context context, List<String> imagePaths) {
		this.context = context;

		this.imagePaths = imagePaths;

		// The context must be an Activity, since it is cast for SystemParams.
		systemParams = SystemParams.getInstance((Activity) context);
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.grid_item_pic, null);
			// The side length is (screenWidth - 9dp) / 4; on a 1080 px screen where 9dp is 27 px,
			// that gives 1053 / 4 = 263 px. Size and theme registration are applied only when a
			// cell is inflated, and recycled cells keep them.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					(systemParams.screenWidth - TDevice.dpToPixel(9)) / 4,
					(systemParams.screenWidth - TDevice.dpToPixel(9)) / 4));
			ThemeManager.getInstance().addSkinViews(convertView);
		}
		ImageView imageView = ViewHolder.get(convertView, R.id.imageview);
		ImageLoaderUtil.loadImg(imagePaths.get(position), imageView);

		return convertView;
	}
	
}
