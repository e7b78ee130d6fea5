/*
 * Fills each course row with a cover image, title, lesson count, enrollment count and watch
 * progress.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;

import java.util.List;

public class MyCourseAdapter extends CommonAdapter<CourseInfo> {
	public MyCourseAdapter(Context context, List<CourseInfo> mDatas) {
		super(context, 2130903194, mDatas);
	}

	@Override
	public void convert(ViewHolder helper, CourseInfo item, int position) {
		ImageView ivPic = helper.getView(2131165461);
		TextView tvCourTitle = helper.getView(2131165358);
		TextView tvCourDuration = helper.getView(2131165806);
		TextView tvApplyCount = helper.getView(2131165809);
		ProgressBar pbProgress = helper.getView(2131165855);
		TextView tvChroTime = helper.getView(2131165856);
		TextView tvCourCount = helper.getView(2131165857);
		
		// An empty picture URL falls back to a bundled drawable instead of calling the image
		// loader.
		if(StringUtils.isEmpty(item.getPicListV420())){
			ivPic.setImageResource(2130838512);
		} else {
			ImageLoaderUtil.loadBigImg(item.getPicListV420(), ivPic, null);
		}
		
		tvCourTitle.setText(item.getTitle());
		// A duration of 0 hides the lesson-count label rather than showing "共0课时".
		if(item.getCourseDuration() == 0) {//当课节课时为0时，不显示
			tvCourDuration.setVisibility(View.GONE);
		} else {
			tvCourDuration.setVisibility(View.VISIBLE);
			tvCourDuration.setText("共" + item.getCourseDuration() + "课时");
		}
		tvApplyCount.setText("已有" + item.getCountEnroll() + "人报名");
		// The bar's max is the total lesson count and its progress is the watched count. The same
		// pair appears as text split over two views, so 3 watched of 10 reads "3" and "/10".
		pbProgress.setMax(item.getTotalCourseCount());
		pbProgress.setProgress(item.getAlWatchCount());
		tvChroTime.setText(item.getAlWatchCount() + "");
		tvCourCount.setText("/" + item.getTotalCourseCount());
	}
}
