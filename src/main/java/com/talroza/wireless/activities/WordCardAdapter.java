/*
 * Supplies the word-memorize cards from the activity's words list, which every call reads
 * directly, so positions map straight onto that list. Each card is a white vertical LinearLayout
 * 300 dp tall. It is built once with three centred text views and then refilled when it is reused.
 */
package com.talroza.wireless.activities;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.beans.WordDao;
import com.talroza.wireless.utils.TDevice;

/**
 * 背单词的卡片堆：每张卡片显示单词、音标和中文释义，第一张就是当前单词
 */
class WordCardAdapter extends BaseAdapter {
	final WordMemorizeActivity1 activity;

	WordCardAdapter(WordMemorizeActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.words.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.words.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id matches a word only while the list keeps its
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is taken to be a card built below, with its three text views at indices
		// 0 to 2.
		LinearLayout card = (LinearLayout) convertView;
		if (card == null) {
			card = new LinearLayout(activity);
			card.setOrientation(LinearLayout.VERTICAL);
			card.setGravity(Gravity.CENTER);
			card.setBackgroundColor(Color.WHITE);
			int pad = TDevice.dpToPixel(20);
			card.setPadding(pad, pad, pad, pad);
			card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					TDevice.dpToPixel(300)));
			// Word, phonetic and meaning, from top to bottom.
			for (int i = 0; i < 3; i++) {
				TextView text = new TextView(activity);
				text.setGravity(Gravity.CENTER);
				// Index 0 holds the word, in black at 28 sp; the phonetic and the meaning use dark
				// grey at 16 sp.
				text.setTextColor(i == 0 ? Color.BLACK : Color.DKGRAY);
				text.setTextSize(i == 0 ? 28 : 16);
				card.addView(text);
			}
		}
		// A null phonetic leaves the second line empty; any other value is shown in brackets, so
		// ab becomes [ab].
		WordDao word = activity.words.get(position);
		((TextView) card.getChildAt(0)).setText(word.getWord());
		((TextView) card.getChildAt(1)).setText(word.getPhonetic() == null ? "" : "[" + word.getPhonetic() + "]");
		((TextView) card.getChildAt(2)).setText(word.getChinese());
		return card;
	}
}
