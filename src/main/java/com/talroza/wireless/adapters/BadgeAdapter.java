/*
 * Binds each Badge to a row showing its picture and its name; the picture is loaded with the
 * inherited imageLoader and options_chamfer. The list is held as passed in, and a null list gives
 * zero rows. Rows are recycled, and their views are looked up through ViewHolder.get.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.Badge;

import java.util.List;

public class BadgeAdapter extends MyBaseAdapter {

	private Context context;
	private List<Badge> badges;

	public BadgeAdapter(Context context, List<Badge> mValues) {
		this.context = context;
		this.badges = mValues;
	}

	@Override
	public int getCount() {
		return badges == null ? 0 : badges.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.badge_list_item,
					null);
		ImageView icon = ViewHolder.get(convertView, R.id.badge_icon);
		TextView label = ViewHolder.get(convertView, R.id.badge_label);
		imageLoader.displayImage(badges.get(position).getPic(), icon, options_chamfer);
		label.setText(badges.get(position).getName());
		return convertView;
	}
}
