/*
 * Binds ranking rows with the rank number, the name and the cash amount. The rank is the row
 * position plus one, so the list must already be sorted.
 */
package com.talroza.wireless.adapters;

import android.content.Context;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CaCashInfo;

import java.util.List;

public class CARankAdapter extends CommonAdapter<CaCashInfo> {

	public CARankAdapter(Context context, List<CaCashInfo> mList) {
		super(context, R.layout.item_ca_rank_list, mList);
	}

	@Override
	public void convert(ViewHolder viewHolder, CaCashInfo item, int position) {
		viewHolder.setText(2131165708, position + 1 + "");
		viewHolder.setText(2131165442, item.getName());
		viewHolder.setText(R.id.tv_money, item.getCash());
	}
}
