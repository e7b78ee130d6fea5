/*
 * Opens OtherUserInfoActivity for the author of the news at a fixed list position, passing the
 * author's id as "id"; without a network it only shows a toast.
 */
package com.talroza.wireless.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.OtherUserInfoActivity;

/**
 * 点击头像: opens the author's page, when there is a network.
 */
class FriendNewsAvatarClickListener implements View.OnClickListener {
	final FriendNewsAdapter adapter;
	final int position;

	FriendNewsAvatarClickListener(FriendNewsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!adapter.isNetworkConnected(adapter.context)) {
			Toast.makeText(adapter.context, R.string.toast_network_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(adapter.context, OtherUserInfoActivity.class);
		// The position is fixed when the listener is made but the list is read at click time, so
		// that position must still be valid in newsList.
		intent.putExtra("id", adapter.newsList.get(position).getUser().id);
		adapter.context.startActivity(intent);
	}
}
