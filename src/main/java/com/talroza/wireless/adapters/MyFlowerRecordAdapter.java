/*
 * Shows each reward record as a date, a message and a signed count.
 */
package com.talroza.wireless.adapters;

import android.content.Context;

import com.talroza.wireless.beans.SignInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyFlowerRecordAdapter extends CommonAdapter<SignInfo> {
	public MyFlowerRecordAdapter(Context context, List<SignInfo> mDatas) {
		super(context, 2130903197, mDatas);
	}

	@Override
	public void convert(ViewHolder helper, SignInfo item, int position) {
		// getTime() is read as epoch milliseconds and formatted as yyyy-MM-dd.
		helper.setText(2131165394, new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.getTime())));
		helper.setText(2131165858, item.getMessage());
		// The count always gets a "+" in front, so 5 shows as "+5".
		helper.setText(2131165859, "+" + item.getCount());
	}
}
