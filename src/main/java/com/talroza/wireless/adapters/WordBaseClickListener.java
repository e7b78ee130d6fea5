package com.talroza.wireless.adapters;

import android.view.View;

/**
 * 点击"更多": the row's base text is shown from now on.
 */
class WordBaseClickListener implements View.OnClickListener {
	final WordListAdapter adapter;
	final int position;

	WordBaseClickListener(WordListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!adapter.expandedPositions.contains(position)) {
			adapter.expandedPositions.add(position);
		}
		adapter.notifyDataSetChanged();
	}
}
