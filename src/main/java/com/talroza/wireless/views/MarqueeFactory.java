/*
 * Builds one view per data item through the subclass, sets itself as each view's click listener
 * and pushes the view list into the attached MarqueeView. setData rebuilds the list and, once
 * attached, replaces the marquee's children, and attaching hands over the current list. A click
 * looks up the view's index in that list. It then passes the view, the data item at the same index
 * and the index itself to the listener.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 为 MarqueeView 生成滚动的各项：子类把一条数据做成一个view。A click on an item goes to the item
 * listener with its data and position.
 */
public abstract class MarqueeFactory<T extends View, E> implements View.OnClickListener {

	public interface OnItemClickListener<T extends View, E> {
		void onItemClick(T view, E data, int position);
	}

	protected Context mContext;
	private List<E> datas;
	/**
	 * Kept in step with datas, so index i in both lists is the same item. onClick relies on this.
	 */
	private final List<T> views = new ArrayList<T>();
	private OnItemClickListener<T, E> listener;
	private MarqueeView marqueeView;

	public MarqueeFactory(Context context) {
		mContext = context;
	}

	public abstract T generateMarqueeItemView(E data);

	public void setData(List<E> datas) {
		this.datas = datas;
		views.clear();
		if (datas != null) {
			for (E data : datas) {
				T view = generateMarqueeItemView(data);
				view.setOnClickListener(this);
				views.add(view);
			}
		}
		if (marqueeView != null) {
			marqueeView.setMarqueeViews(views);
		}
	}

	public void setOnItemClickListener(OnItemClickListener<T, E> listener) {
		this.listener = listener;
	}

	void setAttachedToMarqueeView(MarqueeView marqueeView) {
		this.marqueeView = marqueeView;
		// Views made by setData before attaching are shown at once.
		marqueeView.setMarqueeViews(views);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		// A view that is not in the current list, such as one from data replaced since, gives -1
		// and is ignored.
		int position = views.indexOf(v);
		if (listener != null && position >= 0) {
			listener.onItemClick((T) v, datas.get(position), position);
		}
	}
}
