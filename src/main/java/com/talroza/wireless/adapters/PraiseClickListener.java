/*
 * Handles a praise tap on a blackboard post: the icon animates on every tap, and a first tap marks
 * the item praised, raises its count by one and sends the praise request.
 */
package com.talroza.wireless.adapters;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.BlackboardInfo;
import com.talroza.wireless.utils.HttpRequestUtil;

/**
 * 小黑板点赞: praises a post once; the count and icon change at once, before the request. A
 * second tap only says it was praised already.
 */
class PraiseClickListener implements View.OnClickListener {
	final SquareBlackBoardAdapter adapter;
	final BlackboardInfo item;
	final TextView countPraise;
	final ImageView praiseIcon;

	PraiseClickListener(SquareBlackBoardAdapter adapter, BlackboardInfo item, TextView countPraise, ImageView praiseIcon) {
		this.adapter = adapter;
		this.item = item;
		this.countPraise = countPraise;
		this.praiseIcon = praiseIcon;
	}

	@Override
	public void onClick(View v) {
		praiseIcon.startAnimation(AnimationUtils.loadAnimation(adapter.mContext, R.anim.blackboard_praise));
		if (item.isIpraised()) {
			adapter.showToast("您已经赞过啦");
			return;
		}
		// Flag and count change on the item before the request, and nothing here undoes them, so a
		// second tap returns above even while the request is still running.
		item.setIpraised(true);
		item.setCountPraise(item.getCountPraise() + 1);
		countPraise.setText(item.getCountPraise() + "");
		praiseIcon.setImageResource(R.drawable.icon_blackboard_praised);
		HttpRequestUtil.blackboardPraise(adapter.mContext, item.getId() + "");
	}
}
