/*
 * Toggles the current user's praise on one news item. A click sends the praise or cancel request,
 * then at once changes the bean's count and flag and the row's own avatar, second avatar, heart
 * and count text, and marks the adapter changed. The server's answer only shows a toast when
 * refused or failed; the local change is not undone.
 */
package com.talroza.wireless.adapters;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.BaseBean;
import com.talroza.wireless.beans.BeanFactory;
import com.talroza.wireless.beans.ExamDiaryFrirendsNewsBean;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 点赞/取消赞: the row changes at once (count text, own avatar, heart) and the request goes out
 * without waiting; the list is marked changed, so the screen tells its caller on leaving.
 */
class FriendNewsPraiseClickListener implements View.OnClickListener {
	final FriendNewsAdapter adapter;
	final int position;
	/**
	 * Views of the row this listener was made for; they are changed directly instead of redrawing
	 * the whole list.
	 */
	final TextView savorTxt;
	final View headSecond;
	final View headFirst;
	final ImageView imagePraised;

	FriendNewsPraiseClickListener(FriendNewsAdapter adapter, int position, TextView savorTxt, View headSecond,
			View headFirst, ImageView imagePraised) {
		this.adapter = adapter;
		this.position = position;
		this.savorTxt = savorTxt;
		this.headSecond = headSecond;
		this.headFirst = headFirst;
		this.imagePraised = imagePraised;
	}

	@Override
	public void onClick(View v) {
		if (!adapter.isNetworkConnected(adapter.context)) {
			Toast.makeText(adapter.context, R.string.toast_network_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		ExamDiaryFrirendsNewsBean news = adapter.newsList.get(position);
		if (news.isIpraised()) {
			send(TKOnlineApplication.URL_PRAISE_CANCEL, news.getId());
			news.setPraise(news.getPraise() - 1);
			news.setIpraised(false);
			headFirst.setVisibility(View.GONE);
			// The second other praiser shows again once the own avatar is gone.
			headSecond.setVisibility(otherPraisers(news) >= 2 ? View.VISIBLE : View.GONE);
			imagePraised.setImageResource(R.drawable.like);
		} else {
			send(TKOnlineApplication.URL_PRAISE, news.getId());
			news.setPraise(news.getPraise() + 1);
			news.setIpraised(true);
			headFirst.setVisibility(View.VISIBLE);
			headSecond.setVisibility(View.GONE);
			imagePraised.setImageResource(R.drawable.like_love);
		}
		// Example: 3 praises cancelled gives 2, "2人觉得很赞"; 2 praises plus one gives 3, "等3人觉得很赞"; 1
		// cancelled gives 0, 还没有人点赞噢.
		if (news.getPraise() > 2) {
			savorTxt.setText("等" + news.getPraise() + "人觉得很赞");
		} else if (news.getPraise() > 0) {
			savorTxt.setText(news.getPraise() + "人觉得很赞");
		} else {
			savorTxt.setText("还没有人点赞噢");
		}
		// The heart animates on every toggle, in both directions.
		imagePraised.startAnimation(AnimationUtils.loadAnimation(adapter.context, R.anim.scaleforbtn));
		adapter.setIsChanged(true);
	}

	/**
	 * Counts praisers whose id differs from the logged-in user's; a null praise list counts as 0.
	 */
	private static int otherPraisers(ExamDiaryFrirendsNewsBean news) {
		int count = 0;
		// Needs a logged-in user; getUser() is dereferenced without a check.
		int myId = UserAccount.getInstance().getUser().id;
		if (news.getPraiseUsers() != null) {
			for (User user : news.getPraiseUsers()) {
				if (user.id != myId) {
					count++;
				}
			}
		}
		return count;
	}

	private void send(String url, int id) {
		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("id", String.valueOf(id));
		// Clears the library's shared HTTP cache before the GET, so a repeat of the same URL and
		// id is not answered from cache.
		HttpUtils.sHttpCache.clear();
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseBean bean = BeanFactory.getValue(responseInfo.result);
				// Only a refusal is shown; on success the row already shows the new state.
				if (!bean.isSuccess()) {
					Toast.makeText(adapter.context, bean.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(adapter.context, "发送失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
