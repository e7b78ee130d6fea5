/*
 * Supplies the item count, the items and one built View per position for
 * MyLinearLayoutForListView; subclasses write getView.
 */
package com.talroza.wireless.views.pulltozoom;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * MyLinearLayoutForListView 的数据：每项做成一个view
 */
public abstract class LinearLayoutBaseAdapter {
	protected Context context;
	protected List<?> list;

	public LinearLayoutBaseAdapter(Context context, List<?> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		// A null list counts as empty, so setAdapter adds no rows.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	protected abstract View getView(int position);
}
