/*
 * Backs a friend list whose first row is a header layout. The remaining rows show
 * AddFriendActivityFriendListItem entries, so row n reads list element n - 1. Each entry row loads
 * its picture through the inherited imageLoader and options and sets its title text.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;

import java.util.List;

public class AddFriendAdapter extends MyBaseAdapter {
	private Context context;
	/**
	 * Raw list whose elements are cast to AddFriendActivityFriendListItem in getView, so any other
	 * element type fails there.
	 */
	private List items;
	private View headerView;
	private String pic;
	private String title;
	private boolean followed;
	private TextView titleView;
	private ImageView picView;
	private Button actionButton;

	public AddFriendAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// one extra row for the header
		return items.size() + 1;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new item view is inflated on every call and convertView is never reused; at position 0
		// this inflated view is discarded in favour of the header.
		convertView = View.inflate(context, R.layout.listview_friend_adapter_item_layout, null);
		picView = (ImageView) convertView.findViewById(R.id.listview_friend_item_image_view);
		actionButton = (Button) convertView.findViewById(R.id.listview_friend_item_atn_bt);
		titleView = (TextView) convertView.findViewById(R.id.listview_friend_item_name);

		if (position == 0) {
			headerView = View.inflate(context, R.layout.listview_friend_header_layout, null);
			convertView = headerView;
		} else {
			pic = ((AddFriendActivityFriendListItem) items.get(position - 1)).pic;

			followed = ((AddFriendActivityFriendListItem) items.get(position - 1)).followed;

			title = ((AddFriendActivityFriendListItem) items.get(position - 1)).title;
			// A null picture or title leaves the freshly inflated defaults in place.
			if (pic != null) {
				imageLoader.displayImage(pic, picView, options);
			}

			if (title != null) {
				titleView.setText(title);
			}

			if (followed) {
			}
		}
		return convertView;
	}
}
