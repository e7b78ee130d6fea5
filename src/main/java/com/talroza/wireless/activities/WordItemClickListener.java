/*
 * Passes the tapped row's position to startMemorize; the clicked view and the id are not used.
 */
package com.talroza.wireless.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击列表中的单词，从这个单词开始背
 */
class WordItemClickListener implements AdapterView.OnItemClickListener {
	final WordListActivity activity;

	WordItemClickListener(WordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startMemorize(position);
	}
}
