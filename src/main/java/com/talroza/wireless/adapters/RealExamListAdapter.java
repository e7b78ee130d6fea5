/*
 * Lists exams, filling each row of the item_real_exam_list layout with only the item's name.
 */
package com.talroza.wireless.adapters;

import android.content.Context;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.RealExamListData;

import java.util.List;

/**
 * 描述：真实考试列表适配器
 */
public class RealExamListAdapter extends CommonAdapter<RealExamListData> {
	
	public RealExamListAdapter(Context context, List<RealExamListData> list) {
		super(context,R.layout.item_real_exam_list,list);
	}

	@Override
	public void convert(ViewHolder helper, RealExamListData item, int position) {
		helper.setText(R.id.item_real_exam_name, item.getName());
	}



}
