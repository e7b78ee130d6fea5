/*
 * Shows a key and value pair of text on each row.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.DailyTaskShareInfo;

import java.util.List;

public class DailyTaskShareAdapter extends CommonAdapter<DailyTaskShareInfo>{

	public DailyTaskShareAdapter(Context context, List<DailyTaskShareInfo> data) {
		super(context, R.layout.daily_task_share_list_item, data);
	}

	@Override
	public void convert(ViewHolder helper, DailyTaskShareInfo info, int position) {
	    // Both fields are set on every bind so a recycled row holds no earlier text.
	    TextView key = helper.getView(R.id.key);
	    TextView value = helper.getView(R.id.value);
	    key.setText(info.getKey());
	    value.setText(info.getValue());
	}


}
