/*
 * Lists ad entries in the same row layout as today's tasks, showing only each entry's toString
 * text.
 */
package com.talroza.wireless.adapters;

import android.content.Context;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.UserAdvsInfo;

import java.util.List;

public class TodayAdvsAdapter  extends CommonAdapter<UserAdvsInfo> {

	public TodayAdvsAdapter(Context context, List<UserAdvsInfo> mList) {
		super(context, R.layout.item_today_tasks, mList);
	}

	@Override
	public void convert(ViewHolder viewHolder, UserAdvsInfo item, int position) {	
		viewHolder.setText(R.id.item_content, item.toString());
	}

}
