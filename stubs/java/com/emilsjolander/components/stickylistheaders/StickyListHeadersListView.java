// Stand-in for StickyListHeaders (com.emilsjolander.components.stickylistheaders), served only as an apklib.
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A ListView that shows each group's header view above the first row of the group. The header is
 * part of that row, so positions, ids and clicks stay the adapter's own.
 */
public class StickyListHeadersListView extends ListView {

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		super.setAdapter(new HeaderAdapter(adapter));
	}

	/** The height of a header floating over the top of the list: none floats here, so 0. */
	public int getHeaderHeight() {
		return 0;
	}

	private static final class HeaderAdapter extends BaseAdapter {

		private final StickyListHeadersAdapter adapter;

		HeaderAdapter(StickyListHeadersAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView == null ? new Row(parent.getContext()) : (Row) convertView;
			View item = adapter.getView(position, row.item, row);
			boolean first = position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
			row.show(first ? adapter.getHeaderView(position, row.header, row) : row.header, item, first);
			return row;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}

	/** One row: the group header (shown on a group's first row only) above the adapter's item view. */
	private static final class Row extends LinearLayout {

		View header;
		View item;

		Row(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		void show(View header, View item, boolean headerShown) {
			if (header != this.header || item != this.item) {
				removeAllViews();
				if (header != null) {
					addView(header);
				}
				addView(item);
				this.header = header;
				this.item = item;
			}
			if (header != null) {
				header.setVisibility(headerShown ? VISIBLE : GONE);
			}
		}
	}
}
