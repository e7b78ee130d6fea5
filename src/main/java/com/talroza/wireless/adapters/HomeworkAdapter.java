/*
 * Lists course homework with a 1-based index, course name, title, optional deadline and a coloured
 * status label. The label is derived from didStatus together with isDoValid.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CourseHomework;
import com.talroza.wireless.common.utils.StringUtils;

import java.util.List;

public class HomeworkAdapter extends CommonAdapter<CourseHomework>{

	public HomeworkAdapter(Context context, List<CourseHomework> mList) {
		super(context, R.layout.course_homework_item, mList);
	}

	@Override
	public void convert(ViewHolder holder, CourseHomework item,int position) {
		// position is zero-based, so the first row shows 1.
		holder.setText(R.id.tv_course_homework_index, (position+1)+"");
		
		holder.setText(R.id.tv_course, item.getCourseName());
		holder.setText(R.id.tv_course_homework_title, item.getTitle());
		
		if(!StringUtils.isEmpty(item.getDeadLine())){
			// The deadline string is parsed as a long before formatting, so a non-numeric value
			// throws NumberFormatException.
			holder.setText(R.id.tv_course_homework_deadtime, "截止日期："+StringUtils.formatTimeDate(Long.parseLong(item.getDeadLine())));
			holder.setViewVisiable(R.id.tv_course_homework_deadtime, View.VISIBLE);
		}
			
		else
			holder.setViewVisiable(R.id.tv_course_homework_deadtime, View.GONE);
		
		TextView tvHomeworkStatus = holder.getView(R.id.tv_course_homework_status);
		// The order of checks decides the label. Status 4 (已批改) and status 2 (已完成) win before
		// validity is looked at, so finished work never shows as expired. Otherwise an invalid
		// item is 已过期, a valid item with status 0 is 新作业, and anything else is 正在做.
		if(item.getDidStatus() == 4){
			tvHomeworkStatus.setText("[已批改]");
    		tvHomeworkStatus.setTextColor(Color.parseColor("#6085fd"));
		}else if(item.getDidStatus() == 2){
			tvHomeworkStatus.setText("[已完成]");
    		tvHomeworkStatus.setTextColor(Color.parseColor("#36b9b9"));
		}else if(!item.isDoValid()){
			tvHomeworkStatus.setText("[已过期]");
    		tvHomeworkStatus.setTextColor(Color.parseColor("#787878"));
		}else if(item.isDoValid() && item.getDidStatus() == 0){
			tvHomeworkStatus.setText("[新作业]");
    		tvHomeworkStatus.setTextColor(Color.parseColor("#ff5a60"));	
		}else{
			tvHomeworkStatus.setText("[正在做]");
    		tvHomeworkStatus.setTextColor(Color.parseColor("#f8b551"));	
		}
	}
	


}
