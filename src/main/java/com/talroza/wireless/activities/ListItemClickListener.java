/*
 * On a tap in the memory list, saves the tapped position globally under the list's positionKey and
 * then starts memorizing from that position.
 */
package com.talroza.wireless.activities;

import android.view.View;
import android.widget.AdapterView;

import com.talroza.wireless.utils.PersistentUtil;

class ListItemClickListener implements AdapterView.OnItemClickListener {

	final WordMemoryList list;
	ListItemClickListener(WordMemoryList list){
		this.list = list;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		PersistentUtil.setGlobalValue(list.positionKey, position);
		list.startMemorize(position);
	}
}
