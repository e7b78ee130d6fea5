/*
 * Binds each WrongItem into a study_report_item row through CommonAdapter's holder: the name as is
 * and the count with 题 appended, so a count of 3 shows "3题".
 */
package com.talroza.wireless.adapters;

import android.content.Context;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.WrongItem;

import java.util.List;

/**
 * 学习报告的错题: each kind of question with its number of wrong answers.
 */
public class StudyReportAdapter extends CommonAdapter<WrongItem> {

	public StudyReportAdapter(Context context, List<WrongItem> wrongItems) {
		super(context, R.layout.study_report_item, wrongItems);
	}

	@Override
	public void convert(ViewHolder holder, WrongItem item, int position) {
		holder.setText(R.id.study_report_item_name, item.getName());
		holder.setText(R.id.study_report_item_count, item.getCount() + "题");
	}
}
