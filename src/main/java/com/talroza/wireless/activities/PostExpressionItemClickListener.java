package com.talroza.wireless.activities;

import android.view.View;
import android.widget.AdapterView;

import com.talroza.huanxin.ExpressionAdapter;

/**
 * 贴子详情的表情面板: ExpressionItemClickListener on the reply text. That box comes with the
 * bottom pager's page, made after this panel, so it is looked up at each click.
 */
class PostExpressionItemClickListener implements AdapterView.OnItemClickListener {
	final PostDetailActivity activity;
	final ExpressionAdapter adapter;

	PostExpressionItemClickListener(PostDetailActivity activity, ExpressionAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		new ExpressionItemClickListener(activity, activity.replyEdit, adapter).onItemClick(parent, view, position, id);
	}
}
