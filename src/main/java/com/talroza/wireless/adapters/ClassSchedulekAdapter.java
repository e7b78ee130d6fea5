/*
 * Binds lesson sections with their number, course name, title and start time, and labels the time
 * as live or as scheduled.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.common.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClassSchedulekAdapter extends CommonAdapter<SectionInfo> {

	public ClassSchedulekAdapter(Context context,List<SectionInfo> list) {
		super(context, R.layout.adapter_my_class_schedule,list);
	}

	@Override
	public void convert(ViewHolder holder, SectionInfo item, int position) {
		TextView tvName = holder.getView(R.id.tv_course_name);
		TextView tvTitle = holder.getView(R.id.tv_section_title);
		TextView tvTime = holder.getView(R.id.tv_time);
		/** 番号标签 */
		TextView tvIndex = holder.getView(R.id.tv_index);
		tvIndex.setText((position + 1) + "");
		
		SectionInfo sectionInfo = getItem(position);
		tvName.setText(sectionInfo.getTeacherCourseName());
		tvTitle.setText(sectionInfo.getTitle());
		
		// The start string must be at least 13 characters long, because characters 11 and 12 are
		// read as the hour before the try block.
		if(!StringUtils.isEmpty(sectionInfo.getStartTimeStr())){
			tvTime.setVisibility(View.VISIBLE);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
			String currentDate = formatter.format(new Date());
			String hourStr = sectionInfo.getStartTimeStr().substring(11, 13);
			
			// Defaults to 10 so that a failed parse keeps the second live check false. Otherwise
			// it is the current hour minus the start hour: at 15 with a start hour of 14 it is 1.
			int hoursAgo = 10;
			try{
				hoursAgo = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) - Integer.parseInt(hourStr);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// A countdown strictly between 0 and 900 counts as live. At exactly 0, the row is live
			// only if characters 1 to 9 of the formatted current time equal those of the start
			// string and the start hour was 0 or 1 hours ago.
			if(sectionInfo.getCountDown() < 900 && sectionInfo.getCountDown() > 0){
				tvTime.setText("正在直播：" + sectionInfo.getStartTimeStr());
				tvTime.setTextColor(mContext.getResources().getColor(R.color.t1));
			}
			else if(sectionInfo.getCountDown() == 0 && (currentDate.subSequence(1, 10).equals(sectionInfo.getStartTimeStr().subSequence(1, 10))) 
					 && hoursAgo<2 && hoursAgo>=0){
				tvTime.setText("正在直播：" + sectionInfo.getStartTimeStr());
				tvTime.setTextColor(mContext.getResources().getColor(R.color.t1));
			}else{
				tvTime.setText("直播时间：" + sectionInfo.getStartTimeStr());
			}
		}
		else{
			tvTime.setVisibility(View.GONE);
		}
	}

}
