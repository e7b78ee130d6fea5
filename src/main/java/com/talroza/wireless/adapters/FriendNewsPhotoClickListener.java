/*
 * Opens ImageViewActivity on the one picture of the news at a fixed position; without a network it
 * only shows a toast.
 */
package com.talroza.wireless.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.ImageViewActivity;

import java.util.ArrayList;

/**
 * 点击图片: shows the news picture full size, when there is a network.
 */
class FriendNewsPhotoClickListener implements View.OnClickListener {
	final FriendNewsAdapter adapter;
	final int position;

	FriendNewsPhotoClickListener(FriendNewsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!adapter.isNetworkConnected(adapter.context)) {
			Toast.makeText(adapter.context, R.string.toast_network_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		// The viewer takes a list, so the single URL is wrapped in a one-element ArrayList, which
		// goes through putExtra as a Serializable under "pic_urls".
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(adapter.newsList.get(position).getPic());
		Intent intent = new Intent(adapter.context, ImageViewActivity.class);
		intent.putExtra("pic_urls", urls);
		adapter.context.startActivity(intent);
	}
}
