/*
 * Binds CourseInfo rows into item_allcourses through CommonAdapter's convert, and also serves as
 * the OnOrderCreater callback when an order is placed. convert sets badges, the divider, a
 * rotating background, and price and enrollment text for each row. onSuccess broadcasts a refresh
 * intent carrying the course id, then opens PaySuccess with the course chosen by a static
 * selection index from AllCoursesFragment or StudentsCourses, depending on type. onFailure and
 * onSuccess both dismiss the progress dialog if it is showing.
 */
package com.talroza.wireless.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.PaySuccess;
import com.talroza.wireless.activities.StudentsCourses;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.fragments.AllCoursesFragment;
import com.talroza.wireless.utils.OrderCreateUtil.OnOrderCreater;

import java.util.List;

/** 
 * 所有课程
 * 
 */
public class AllCoursesAdapterNew extends CommonAdapter<CourseInfo> implements OnOrderCreater{

	/** 所有课程 */
	public static final int TYPE_ALL_COURSES = 1;
	/** 我的课程 */
	public static final int TYPE_STUDENT_COURSES = 2;
	private ProgressDialog progressDialog;
	/**
	 * Chooses which static selection index onSuccess uses to pick the purchased course from mList.
	 */
	private int type = TYPE_ALL_COURSES;
	
	/**
	 * Backgrounds cycle by position modulo 4; for example, position 5 uses index 1, the second
	 * drawable.
	 */
	private int[] backgroundResIds = { R.drawable.btn_item_allcourses_bg_h,
			R.drawable.btn_item_allcourses_bg_h2, R.drawable.btn_item_allcourses_bg_h3, R.drawable.btn_item_allcourses_bg_h4 };

	
	public AllCoursesAdapterNew(Context context, List<CourseInfo> courseInfos,int type) {
		super(context, R.layout.item_allcourses, courseInfos);
		this.type = type;
	}

	@Override
	public void convert(ViewHolder helper, CourseInfo item, int position) {
		LinearLayout layout = helper.getView(R.id.layout_item_allcourse_bg);
		TextView tv_title = helper.getView(R.id.tv_courseitem_title);
		TextView tv_apply_apply = helper.getView(R.id.tv_apply);
		TextView tv_apply = helper.getView(R.id.tv_price_apply);
		TextView tv_apply_count = helper.getView(R.id.tv_apply_count);
		View layout_apply = helper.getView(R.id.layout_item_apply);
		TextView tv_price = helper.getView(R.id.tv_price);
		TextView vipSign = helper.getView(R.id.tv_courseitem_viptipsign);
		TextView openSign = helper.getView(R.id.tv_courseitem_opentipsign);
		View div  = helper.getView(R.id.v_item_div);
		View tv_apply_count_prompt = helper.getView(R.id.tv_apply_count_prompt);
		if (item.isVip()) {
			vipSign.setVisibility(View.VISIBLE);
		}else {
			vipSign.setVisibility(View.GONE);
		}
		
		if (item.isOpen()) {
			openSign.setVisibility(View.VISIBLE);
		}else {
			openSign.setVisibility(View.GONE);
		}
		
		// The divider is hidden only under the last row.
		if (position == mList.size()-1) {
			div.setVisibility(View.GONE);
		}else {
			div.setVisibility(View.VISIBLE);
		}
		
		layout.setBackgroundResource(backgroundResIds[position % backgroundResIds.length]);
		tv_title.setText(item.getTitle());
		if (!StringUtils.isEmpty(item.getFits())) {
			layout_apply.setVisibility(View.VISIBLE);
			tv_apply_apply.setText(item.getFits());
		}else {
			layout_apply.setVisibility(View.GONE);
		}
		
		// VIP rows show a currency price parsed from the getPrice string, with zero shown as free,
		// and hide the enrollment views. Other rows show getBits, with 0 shown as free.
		// Float.parseFloat throws on a null or non-numeric price.
		if (item.isVip()) {
			tv_apply.setVisibility(View.GONE);
			tv_apply_count.setVisibility(View.GONE);
			tv_apply_count_prompt.setVisibility(View.GONE);
			if (Float.parseFloat(item.getPrice())==0) {
				tv_price.setText("免费");
			}else {
				tv_price.setText("￥"+item.getPrice());
			}
		} else {
			tv_apply.setVisibility(View.VISIBLE);
			tv_apply_count.setVisibility(View.VISIBLE);
			tv_apply_count_prompt.setVisibility(View.VISIBLE);
			if (item.getBits() == 0) {
				tv_price.setText("免费");
			} else {
				tv_price.setText(item.getBits() + "");
			}
		}
		// Type 1 gets the live icon and getCountEnroll, and type 2 the video icon and
		// getCountEnrollRcd. Any other type changes neither the title icon nor the count, so a
		// recycled row keeps what it showed before.
		if (item.getType() == 1) {// 直播
			Drawable icon = mContext.getResources().getDrawable(R.drawable.bg_live);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set here from
			// its minimum size.
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			tv_title.setCompoundDrawables(null, null, icon, null);
			tv_title.setCompoundDrawablePadding(10);
			tv_apply_count.setText(item.getCountEnroll()+"");
		} else if (item.getType() == 2) {// 点播
			Drawable icon = mContext.getResources().getDrawable(R.drawable.bg_video);
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			tv_title.setCompoundDrawables(null, null, icon, null);
			tv_title.setCompoundDrawablePadding(10);
			tv_apply_count.setText(item.getCountEnrollRcd()+"");
		}
	}

	@Override
	public void onFailure(String msg) {
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		showToast(msg);
	}
	
	
	@Override
	public void onSuccess(String courseSn,int courseId, boolean isTry) {
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		showToast("购买成功");

		// 购买成功后发广播通知老师课程页面更新课程列表
		Intent refreshTeacherCourseIntent = new Intent("com.talroza.wireless.refresh_teacher_course");
		refreshTeacherCourseIntent.putExtra("KEY_COURSE_ID", courseId);
		mContext.sendBroadcast(refreshTeacherCourseIntent);

		Bundle bundle = new Bundle();
		bundle.putString("KEY_COURSE_SN", courseSn);
		bundle.putInt("KEY_COURSE_ID", courseId);
		// Each index is range-checked against mList before use. If the TYPE_ALL_COURSES index is
		// out of range, the StudentsCourses index is tried next. If neither fits, KEY_COURSE is
		// left out and PaySuccess gets only the serial number and id.
		if (this.type == TYPE_ALL_COURSES && this.mList != null && AllCoursesFragment.lastposition >= 0 && AllCoursesFragment.lastposition < mList.size() ) {
			bundle.putSerializable("KEY_COURSE", mList.get(AllCoursesFragment.lastposition));
		}else if(this.mList != null && StudentsCourses.courseSelectedIndex >= 0 && StudentsCourses.courseSelectedIndex < mList.size() )
			bundle.putSerializable("KEY_COURSE", mList.get(StudentsCourses.courseSelectedIndex));
		Intent intent=new Intent(mContext,PaySuccess.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);			
	}

}
