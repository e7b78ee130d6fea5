/*
 * Shows a fixed number of grid cells numbered 1 through itemCount, backed by no data list.
 */
package com.talroza.wireless.adapters;

import android.content.Context;

import com.talroza.wireless.R;

public class QuestionIndexAdapterNew extends CommonAdapter<String> {
	
	private int itemCount;
	
	public QuestionIndexAdapterNew(Context context, int itemCount) {
		super(context, R.layout.grid_item_note, null);
		this.itemCount = itemCount;
	}

	@Override
	public int getCount() {
		// The count comes from itemCount because the list passed to the base class is null.
		return itemCount;
	}
	
	@Override
	public void convert(ViewHolder holder, String label, int position) {
		// The label comes only from the position, so position 0 shows "1".
		holder.setText(R.id.item_text_note, String.valueOf(position + 1));
	}

}
