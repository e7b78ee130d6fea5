/*
 * Lays out every adapter row at once as children of a vertical LinearLayout, with no recycling and
 * no scrolling of its own. setAdapter rebuilds the children and makes this view each row's click
 * listener; onClick maps the tapped child back to its position and adapter item.
 */
package com.talroza.wireless.views.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 用LinearLayout排出的列表（放在可滚动的页面里，不自己滚动），点一项回调 OnItemClickListener
 */
public class MyLinearLayoutForListView extends LinearLayout implements View.OnClickListener {

	public interface OnItemClickListener {
		void onItemClicked(View v, Object item, int position);
	}

	private LinearLayoutBaseAdapter adapter;
	private OnItemClickListener listener;

	public MyLinearLayoutForListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public MyLinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(LinearLayoutBaseAdapter adapter) {
		this.adapter = adapter;
		// Old rows are dropped so that child index keeps matching adapter position.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i);
			item.setOnClickListener(this);
			addView(item);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Child index equals adapter position because setAdapter adds rows in order; indexOfChild
		// gives -1 for a view that is not a child, and that case is skipped.
		int position = indexOfChild(v);
		if (listener != null && position >= 0) {
			listener.onItemClicked(v, adapter.getItem(position), position);
		}
	}
}
