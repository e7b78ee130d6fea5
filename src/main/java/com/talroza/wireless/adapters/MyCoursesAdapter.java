/*
 * Lists the user's purchased courses with title, price, teaching type, duration, teacher, order
 * number and relative purchase time. `notifyData` replaces the backing list and redraws.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.utils.StringUtils;

import java.util.List;

/*
 * 我的课程适配器
 * 
 */
public class MyCoursesAdapter extends MyBaseAdapter{

	private List<CourseInfo> courses;
	private Context context;
	
	public MyCoursesAdapter(Context context, List<CourseInfo> courses) {
		super();
		this.context = context;
		this.courses = courses;
	}
	

	/**
	 * Keeps the caller's list reference itself rather than copying it, then asks the list to
	 * redraw.
	 */
	public void notifyData(List<CourseInfo> courses){
		this.courses = courses;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list shows zero rows.
		return courses==null ? 0 : courses.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no view to reuse.
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_aa_my_courses, null);
		}
		TextView name = ViewHolder.get(convertView, R.id.course_name);
		TextView price = ViewHolder.get(convertView, R.id.coursePrice);
		TextView teachType = ViewHolder.get(convertView, R.id.course_teachType);
		TextView duration = ViewHolder.get(convertView, R.id.course_duration);
		TextView teacher = ViewHolder.get(convertView, R.id.course_teacher);
		TextView orderSn = ViewHolder.get(convertView, R.id.tv_orderSn);
		TextView buyTime = ViewHolder.get(convertView, R.id.tv_buyTime);
		
		CourseInfo course  = courses.get(position);
		
		name.setText(course.getTitle());
		price.setText("￥ "+course.getPrice());
		teachType.setText(course.getTeachType());
		duration.setText("共"+course.getCourseDuration()+"课时");
		teacher.setText("授课老师："+course.getTeacher());
		orderSn.setText("订单号:"+course.getOrderSn());
		// The purchase time is shown as relative text through `friendly_time`.
		buyTime.setText("购买日期:"+StringUtils.friendly_time(course.getBuyTime()));
		
		return convertView;
	}

}
