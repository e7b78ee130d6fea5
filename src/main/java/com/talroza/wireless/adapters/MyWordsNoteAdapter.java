/*
 * Shows a fixed number of numbered group rows that do not depend on any data list.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.widget.TextView;

public class MyWordsNoteAdapter extends CommonAdapter<String> {

	private int groupCount = 0;

	public MyWordsNoteAdapter(Context context, int count) {
		super(context, 2130903198);
		groupCount = count;
	}

	@Override
	public int getCount() {
		// The row count is the number given to the constructor, not the size of any list.
		return groupCount;
	}

	@Override
	public void convert(ViewHolder helper, String item, int position) {
		TextView tvGroupNum = helper.getView(2131165708);
		// Labels are 1-based, so position 0 shows "第1组".
		tvGroupNum.setText("第" + (position + 1) + "组");
	}
}
