/*
 * Binds course catalog sections, each with a two-digit index, a title, a free tag, a lock icon and
 * a start time marked live or scheduled. The title's maximum width depends on whether the free tag
 * shows and on the screen width.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.TDevice;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*** 
 * *Class describe：课程目录适配器
 ***/
public class CourseCategoryAdapter extends CommonAdapter<SectionInfo> {
	
	public CourseCategoryAdapter(Context context, List<SectionInfo> list,
			CourseInfo courseInfo) {
		super(context, R.layout.adapter_course_category_list,list);
	}

	@Override
	public void convert(ViewHolder holder, SectionInfo section, int position) {
		TextView tvIndex = holder.getView(R.id.tv_index);
		TextView tvTitle = holder.getView(R.id.tv_title);
		TextView tvFree = holder.getView(R.id.tv_free);
		TextView tvTime = holder.getView(R.id.tv_time);
		// The text's original colors are stored once in the view's own tag. A recycled row that
		// was turned t1 for a live class then gets its normal colors back.
		if (tvTime.getTag(R.id.tv_time) == null) {
			tvTime.setTag(R.id.tv_time, tvTime.getTextColors());
		}
		
		// Pads the index to at least two digits: position 0 shows "01", position 11 shows "12",
		// and position 99 shows "100".
		DecimalFormat myformat = new DecimalFormat("00");
		tvIndex.setText(myformat.format(position + 1));
		tvTitle.setText(section.getTitle());
		if (section.isForFree()) {
			tvFree.setVisibility(View.VISIBLE);
		} else {
			tvFree.setVisibility(View.GONE);
		}
		
		if(section.isPrivateClz()){
			holder.setImageResource(R.id.lock, R.drawable.lock_locked);
		}
		else{
			holder.setImageResource(R.id.lock, R.drawable.lock_unlock);
		}
		
		// While the free tag shows, the title is capped at 160dp when TDevice reports a screen
		// width above 480, and at 120dp otherwise. Without the tag, the cap is the screen width
		// minus 150dp.
		if(tvFree.getVisibility() == View.VISIBLE){
			if (TDevice.getScreenWidth() > 480) {
				tvTitle.setMaxWidth(TDevice.dpToPixel(160.0f));
			} else {
				tvTitle.setMaxWidth(TDevice.dpToPixel(120.0f));
			}
		}else{
			tvTitle.setMaxWidth(TDevice.getScreenWidth() - TDevice.dpToPixel(150.0f));
		}
		
		if(!StringUtils.isEmpty(section.getStartTimeStr())){
			tvTime.setVisibility(View.VISIBLE);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
			String currentDate = formatter.format(new Date());
			// The start string must hold at least 13 characters; characters 11 and 12 are the hour
			// and are read outside the try.
			String hourStr = section.getStartTimeStr().substring(11, 13);
			
			// The fallback of 10 keeps the same-day live check false when the hour can't be
			// parsed.
			int hoursAgo = 10;
			try{
				hoursAgo = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) - Integer.parseInt(hourStr);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// A section is live when the countdown is between 0 and 900, both excluded. It is also
			// live when the countdown is 0, characters 1 to 9 of the date match, and the start
			// hour is 0 or 1 hours before the current hour.
			if(section.getCountDown() < 900 && section.getCountDown() > 0){
				tvTime.setText("正在直播：" + section.getStartTimeStr());
				tvTime.setTextColor(mContext.getResources().getColor(R.color.t1));
			}
			else if(section.getCountDown() == 0 && (currentDate.subSequence(1, 10).equals(section.getStartTimeStr().subSequence(1, 10))) 
					 && hoursAgo<2 && hoursAgo>=0){
				tvTime.setText("正在直播：" + section.getStartTimeStr());
				tvTime.setTextColor(mContext.getResources().getColor(R.color.t1));
			}else{
				tvTime.setText("直播时间：" + section.getStartTimeStr());
				tvTime.setTextColor((ColorStateList) tvTime.getTag(R.id.tv_time));
			}
		}
		else{
			tvTime.setVisibility(View.GONE);
		}
	}

}
