/*
 * Fills each lesson row with its 1-based number, title, optional start time and two status views.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.common.utils.StringUtils;

import java.util.List;

public class OnlineCourseAdapter extends CommonAdapter<SectionInfo> {
	public OnlineCourseAdapter(Context context, List<SectionInfo> mDatas) {
		super(context, 2130903199, mDatas);
	}

	@Override
	public void convert(ViewHolder helper, SectionInfo item, int position) {
		// Numbers start at 1, so position 0 shows "1".
		helper.setText(2131165708, "" + (position + 1));
		TextView tvCourseName = helper.getView(2131165861);
		tvCourseName.setText(item.getTitle());
		if(!StringUtils.isEmpty(item.getStartTimeStr())) { //是否时间为空
			helper.setViewVisiable(2131165784, View.VISIBLE);
			helper.setText(2131165784, item.getStartTimeStr());//设置时间
			// The title is 18sp when a time line is shown
			// and 20sp without one.
			tvCourseName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);//控制字的大小
		} else {
			helper.setViewVisiable(2131165784, View.GONE);
			tvCourseName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}
		
		// A countdown under 900 (15 * 60), including zero and negative values, shows the first
		// view and hides the second; 900 or more does the reverse.
		if(item.getCountDown() < 15 * 60){
			helper.setViewVisiable(2131165862, View.VISIBLE);
			helper.setViewVisiable(2131165863, View.GONE);
		} else {
			helper.setViewVisiable(2131165862, View.GONE);
			helper.setViewVisiable(2131165863, View.VISIBLE);
		}

		// An id of exactly 0 shows an extra view that rows with any other id hide.
		if(item.getId() == 0) {
			helper.setViewVisiable(2131165864, View.VISIBLE);
		} else {
			helper.setViewVisiable(2131165864, View.GONE);
		}
	}
}
