/*
 * Handles a click on the accept button for a video reply. It records an analytics event and shows
 * a toast when there is no connection, then sends a GET request with the reply id as a query
 * parameter to the accept URL. The response goes to AcceptCallback, which is given this listener
 * and the clicked view, so the reply, adapter, context and question held here are the state it can
 * reach.
 */
package com.talroza.wireless.utils;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.beans.VideoReplyInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

/**
 * 采纳按钮响应
 * 
 */
public class BtnAcceptClickListener implements View.OnClickListener {

	VideoReplyInfo reply;
	BaseAdapter adapter;
	Context context;
	OnlineQuestionInfo question;

	public BtnAcceptClickListener(Context context, VideoReplyInfo reply,
			BaseAdapter adapter, OnlineQuestionInfo question) {
		this.reply = reply;
		this.context = context;
		this.adapter = adapter;
		this.question = question;
	}

	@Override
	public void onClick(final View view) {
		MobclickAgent.onEvent(context, "a_123");
		// The toast only informs the user; the method carries on and still builds the request
		// below.
		if (!TDevice.hasInternet()) {
			Toast.makeText(context, context.getResources().getString(R.string.http_exception_error), Toast.LENGTH_SHORT).show();
		}

		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", reply.getId() + "");
		HttpUtil httpUtils = new HttpUtil();
		// Both caches are turned off, so every click sends a request to the server instead of
		// reusing an earlier response.
		httpUtils.cacheInMemory(false);
		httpUtils.cacheOnDisc(false);
		httpUtils.send(HttpRequest.HttpMethod.GET, AppConfig.URL_QUES_ACCEPT,
				params, new AcceptCallback(this, view));
	}
}
