package com.talroza.wireless.activities;

import android.view.View;

/**
 * 长按单词列表：不消费事件，让列表弹出注册好的“添加到生词本”菜单
 */
class WordLongClickListener implements View.OnLongClickListener {
	final WordListActivity activity;

	WordLongClickListener(WordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		// false lets the long press go on to the context menu registered in refreshWordList.
		return false;
	}
}
