package com.talroza.wireless.activities;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TkTextUtil;
import com.talroza.wireless.views.SwipeFlingAdapterView;

/**
 * 单词卡片滑走: a card flung either way counts as one word further in the saved progress; the deck
 * then drops it and, with auto reading on, the next word is read. The screen closes after the last
 * card.
 */
class CardFlingListener implements SwipeFlingAdapterView.onFlingListener {
	final WordMemorizeActivity1 activity;

	CardFlingListener(WordMemorizeActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void removeFirstObjectInAdapter() {
		activity.words.remove(0);
		activity.adapter.notifyDataSetChanged();
		if (activity.words.isEmpty()) {
			activity.showToast("本组单词已学完");
			activity.finish();
		} else if (PersistentUtil.getGlobalValue("isAutoRead", true)) {
			activity.playAudio(AppConfig.URL_DICT_VOICE + TkTextUtil.utf8UrlEncode(activity.words.get(0).getWord()));
		}
	}

	@Override
	public void onLeftCardExit(Object dataObject) {
		TKOnlineApplication.WordMemorizeInfo_wordIndex++;
	}

	@Override
	public void onRightCardExit(Object dataObject) {
		TKOnlineApplication.WordMemorizeInfo_wordIndex++;
	}
}
