/*
 * Builds one list row per entry of items: a new row is inflated when no recycled one is handed in,
 * and each bind fills both pictures and the title from the entry at that position.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.talroza.wireless.R;

/**
 * 添加朋友的方式: one row per way, with its title between its left and right pictures.
 */
public class AddFriendFunctionAdapter extends MyBaseAdapter {
	private final Context context;
	private final List<AddFriendActivityListItem> items;

	public AddFriendFunctionAdapter(Context context, List<AddFriendActivityListItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// items must not be null; the count is read straight from the caller's list each time the
		// list asks.
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A null convertView means there is no recycled row, so a fresh one is inflated
			// without a parent; later binds reuse it and only rewrite its contents.
			convertView = View.inflate(context, R.layout.add_friend_function_item, null);
		}
		AddFriendActivityListItem item = items.get(position);
		ImageView left = ViewHolder.get(convertView, R.id.add_friend_function_left);
		TextView title = ViewHolder.get(convertView, R.id.add_friend_function_title);
		ImageView right = ViewHolder.get(convertView, R.id.add_friend_function_right);
		left.setImageResource(item.left_pic_res_id);
		right.setImageResource(item.right_pic_res_id);
		title.setText(item.title);
		return convertView;
	}
}
