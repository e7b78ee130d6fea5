/*
 * Fills a grid with at most four open courses. Each cell is inflated once, sized to a square half
 * the screen width less 27dp, and registered with ThemeManager. The cell is then filled from its
 * CourseInfo through ViewHolder.get. setData swaps in a new list and refreshes the grid.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.TDevice;

import java.util.List;

public class AllCoursesOpenAdapter extends MyBaseAdapter{

	private Context context;
	private List<CourseInfo> courses;
	
	public AllCoursesOpenAdapter(Context context,List<CourseInfo> courses){
		this.context = context;
		this.courses = courses;
	}
	
	@Override
	public int getCount() {
		if (this.courses==null) {
			return 0;
		}
		// Caps the grid at four cells: 7 courses show 4, 3 show 3, and a null list shows none.
		if (this.courses.size()<=4) {
			return this.courses.size();
		}
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView = View.inflate(context, R.layout.item_open_course, null);
			// Example: a 1080px screen at density 3 gives 27dp = 81px, so (1080 - 81) / 2 = 499px
			// per side. The size is set only on inflation, so recycled cells keep it.
			convertView.setLayoutParams(new AbsListView.LayoutParams((TDevice.getScreenWidth()-DimenUtils.dip2px(context, 27))/2, (TDevice.getScreenWidth()-DimenUtils.dip2px(context, 27))/2));
			ThemeManager.getInstance().addSkinViews(convertView);
		}
		TextView time = ViewHolder.get(convertView, R.id.tv_courseitem_live_time);
		TextView tv_apply_apply = ViewHolder.get(convertView, R.id.tv_open_course_num);
		TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
		TextView title = ViewHolder.get(convertView, R.id.tv_courseitem_title);
		TextView tv_open_course_master = ViewHolder.get(convertView, R.id.tv_open_course_master);
		ImageView imageView = ViewHolder.get(convertView, R.id.iv_open_course_cover);
		
		CourseInfo item = courses.get(position);
		// Only type 1 shows a time and uses getCountEnroll; every other type hides the time and
		// uses getCountEnrollRcd.
		if (item.getType() == 1) {//直播
			time.setVisibility(View.VISIBLE);
			time.setText(item.getOtime()+"");
			tv_apply_apply.setText("报名人数:"+item.getCountEnroll());
		}else {
			time.setVisibility(View.GONE);
			tv_apply_apply.setText("报名人数:"+item.getCountEnrollRcd());
		}
		// Zero or negative bits are shown as free.
		if (item.getBits()>0) {
			tv_price.setText("" + item.getBits()); 
		}else {
			tv_price.setText("免费");
		}
		title.setText(item.getTitle());
		tv_open_course_master.setText("主讲:"+item.getTeacher());
		// An empty picture URL falls back to a fixed drawable resource id instead of loading an
		// image.
		if(StringUtils.isEmpty(item.getPic())){
			imageView.setImageResource(2131165186);
		}else{
			ImageLoaderUtil.loadImg(item.getPic(), imageView);
		}
		
		return convertView;
	}
	
	public void setData(List<CourseInfo> courses){
		this.courses = courses;
		this.notifyDataSetChanged();
	}
}
