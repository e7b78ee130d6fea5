/*
 * On a tap on the praise count, opens PraiseListActivity with the news id when the news has at
 * least one praise, shows 还没有人点赞噢 when it has none, and only shows a network toast when offline.
 */
package com.talroza.wireless.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.PraiseListActivity;
import com.talroza.wireless.beans.ExamDiaryFrirendsNewsBean;

/**
 * 点击"N人觉得很赞": lists who praised the news, when there is a network and anybody did.
 */
class FriendNewsCommentClickListener implements View.OnClickListener {
	final FriendNewsAdapter adapter;
	final int position;

	FriendNewsCommentClickListener(FriendNewsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!adapter.isNetworkConnected(adapter.context)) {
			Toast.makeText(adapter.context, R.string.toast_network_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		ExamDiaryFrirendsNewsBean news = adapter.newsList.get(position);
		// This is the local count, which FriendNewsPraiseClickListener changes at once, so a
		// praise just given opens the list before the server answers.
		if (news.getPraise() == 0) {
			Toast.makeText(adapter.context, "还没有人点赞噢", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(adapter.context, PraiseListActivity.class);
			intent.putExtra("id", news.getId());
			adapter.context.startActivity(intent);
		}
	}
}
