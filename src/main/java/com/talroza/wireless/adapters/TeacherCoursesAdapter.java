/*
 * Builds a row for each course, showing title, lesson count, opening date, plan text, course kind,
 * enrollment count and price. Each getView call inflates a fresh view, registers it with the theme
 * manager and hides the avatar and teacher name. Live courses (type 1) show extra time and
 * teaching-type views, and VIP courses show a cash price in place of the bits value.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.views.CircleImageView;
import com.talroza.wireless.views.pulltozoom.LinearLayoutBaseAdapter;

import java.util.List;

/**
 * 描述：教师相关课程的adapter
 */
public class TeacherCoursesAdapter extends LinearLayoutBaseAdapter { 
	public TeacherCoursesAdapter(Context context,List<CourseInfo> list,User user,Fragment fragment) {
		super(context,list);
	}
	@Override
	protected View getView(int position) {
		// A new view is inflated on every call with no reuse, so each row starts from the layout's
		// default visibilities.
		View convertView = View.inflate(context, R.layout.item_fragment_follow_course,null);
		ThemeManager.getInstance().addSkinViews(convertView);
		TextView title = (TextView) ViewHolder.get(convertView, R.id.fg_course_item_title);
		TextView bits = (TextView) ViewHolder.get(convertView, R.id.fg_course_item_bits);
		CircleImageView head = (CircleImageView) ViewHolder.get(convertView, R.id.fg_fllow_item_head_img);
		TextView teacher = (TextView) ViewHolder.get(convertView, R.id.fg_fllow_item_teacher);
		TextView courseDuration = (TextView) ViewHolder.get(convertView,R.id.fg_fllow_item_courseDuration);
		TextView courseOpendate = (TextView) ViewHolder.get(convertView,R.id.fg_fllow_items_tv_opendate);
		TextView courseplan = (TextView) ViewHolder.get(convertView,R.id.fg_fllow_item_plan);
		TextView courseSubscribe = (TextView) ViewHolder.get(convertView,R.id.fg_fllow_item_subscribe);
		TextView textCourseType = (TextView) ViewHolder.get(convertView,R.id.tv_course_type);
		TextView tvTeachType = (TextView) ViewHolder.get(convertView,R.id.fg_fllow_items_teachType);
		LinearLayout llTime =  (LinearLayout) ViewHolder.get(convertView, R.id.ll_fg_fllow_time);
		LinearLayout llBottom =  (LinearLayout) ViewHolder.get(convertView, R.id.fg_fllow_layout_notalk);
		ImageView imgBitsZhuanShu = (ImageView)ViewHolder.get(convertView,R.id.img_bits_zhuanshu);
		View divider1 = ViewHolder.get(convertView,R.id.item_divide1);
		View divider2 = ViewHolder.get(convertView,R.id.item_divide2);
		
		head.setVisibility(View.GONE);
		teacher.setVisibility(View.GONE);
		CourseInfo info = (CourseInfo) list.get(position);
		title.setText(info.getTitle());
		courseDuration.setText("共"+info.getCourseDuration()+"课时");
		String days;
		// An otime of exactly three dash-separated parts is shown as year, month and day with
		// Chinese unit characters, with leading zeros dropped (a part 03 prints as 3); a part that
		// is not an integer makes parseInt throw NumberFormatException. Only this branch makes the
		// date view visible; otherwise otime is shown as is, or openTime when otime is empty.
		if(!StringUtils.isEmpty(info.getOtime())){
			String[] str = info.getOtime().split("-");
			if(str.length==3){
				days = Integer.parseInt(str[0])+"年"+Integer.parseInt(str[1])+"月"+Integer.parseInt(str[2])+"日";
				courseOpendate.setVisibility(View.VISIBLE);
				courseOpendate.setText(days);
			}else{
				days = info.getOtime();
				courseOpendate.setText(days);
			}
		}else{
			days = info.getOpenTime();
			courseOpendate.setText(days);
		}
		//课程计划
		if(!StringUtils.isEmpty(info.getPlans())){
			courseplan.setText(info.getPlans());
		}else{
			courseplan.setText("无");
		}
		// Type 1 is labeled live, shows the bottom bar, time row and teaching type, and uses
		// getCountEnroll; other types are labeled recorded, hide those views and use
		// getCountEnrollRcd.
		if(info.getType()==1){
			textCourseType.setText("[直播]");
			llBottom.setVisibility(View.VISIBLE);
			llTime.setVisibility(View.VISIBLE);
			tvTeachType.setVisibility(View.VISIBLE);
			tvTeachType.setText(info.getTeachType());
			courseSubscribe.setText(""+info.getCountEnroll());
		}else{
			textCourseType.setText("[录播]");
			llBottom.setVisibility(View.GONE);
			llTime.setVisibility(View.GONE);
			tvTeachType.setVisibility(View.GONE);
			courseSubscribe.setText(""+info.getCountEnrollRcd());
		}
		// For VIP courses the price string is parsed only to test for zero (0.00 shows free, 12.5
		// shows ￥12.5), and the string itself is displayed unchanged. Hiding llTime here overrides
		// the type 1 branch above, so these two blocks must stay in this order.
		if(info.isVip()){
			imgBitsZhuanShu.setVisibility(View.GONE);
			divider1.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
			String priceVip = info.getPrice();
			if (Float.parseFloat(priceVip) == 0.00) {
				bits.setText("免费");
			} else {
				bits.setText("￥" + priceVip);
			}
			llTime.setVisibility(View.GONE);
		} else {
			imgBitsZhuanShu.setVisibility(View.VISIBLE);
			divider1.setVisibility(View.VISIBLE);
			divider2.setVisibility(View.VISIBLE);
			// Only exactly 0 counts as free, so a negative bits value is printed as a number.
			if (info.getBits() == 0) {
				bits.setText("免费");
			} else {
				bits.setText("" + info.getBits());
			}
		}
		return convertView;
	}
}
