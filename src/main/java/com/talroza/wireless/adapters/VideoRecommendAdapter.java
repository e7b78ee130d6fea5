/*
 * Lays out the recommended-video list two videos per row, so row N shows the videos at indices 2N
 * and 2N+1. getCount turns the video count into a row count. getView fills both cells of a row and
 * stores each cell's absolute video index in its view tag. The shared onClick reads that tag back
 * and opens either the video detail screen or the uploader's teacher page. notifyData swaps the
 * backing list and redraws; the Context given to the constructor is cast to Activity, so it must
 * be one.
 */
package com.talroza.wireless.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.TeacherCenter;
import com.talroza.wireless.activities.TeacherVideoDetail;
import com.talroza.wireless.beans.VideoInfo;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.SystemParams;
import com.talroza.wireless.views.CircleImageView;

import java.util.List;

/**
 * 视频库 推荐视频适配器
 */
public class VideoRecommendAdapter extends MyBaseAdapter implements View.OnClickListener{

	private Context context;
	private List<VideoInfo> videos;
	
	/**
	 * Supplies the screen width that sizes each square thumbnail in getView.
	 */
	private SystemParams systemParams;
	
	public VideoRecommendAdapter(Context context, List<VideoInfo> videos){
		this.context = context;
		this.videos = videos;
		// The cast throws ClassCastException if the adapter is built with a non-Activity Context.
		systemParams = SystemParams.getInstance((Activity) context);
	}
	
	@Override
	public int getCount() {
		// Rounds half the list size up: 5 videos give 3 rows, 4 give 2, and a null list gives 0
		// rows.
		return videos == null?0:(videos.size()%2==0?videos.size()/2:videos.size()/2+1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so every visible field below is set again for the
		// new position.
		if(convertView == null)
			convertView = View.inflate(context, R.layout.lstitem_recommend_video, null);
		
		RelativeLayout item1 = ViewHolder.get(convertView, R.id.lstitem_course1);
		RelativeLayout item2  = ViewHolder.get(convertView, R.id.lstitem_course2);
		
		RelativeLayout thumbeLayout1 = ViewHolder.get(convertView, R.id.layout_thumbe1);
		RelativeLayout thumbeLayout2 = ViewHolder.get(convertView, R.id.layout_thumbe2);
		// Each thumbnail is a square of half the screen width less 7dp of gap; e.g. a 720px screen
		// with 7dp at 2x density (14px) gives (720 - 14) / 2 = 353px per side.
		thumbeLayout1.setLayoutParams(new RelativeLayout.LayoutParams((systemParams.screenWidth - DimenUtils.dip2px(context, 7)) / 2,(systemParams.screenWidth - DimenUtils.dip2px(context, 7)) / 2));
		thumbeLayout2.setLayoutParams(new RelativeLayout.LayoutParams((systemParams.screenWidth - DimenUtils.dip2px(context, 7)) / 2,(systemParams.screenWidth - DimenUtils.dip2px(context, 7)) / 2));
		
		TextView title1  = ViewHolder.get(convertView, R.id.txt_video_name1);
		TextView title2  = ViewHolder.get(convertView, R.id.txt_video_name2);
		
		TextView praise1  = ViewHolder.get(convertView, R.id.txt_praise1);
		TextView praise2  = ViewHolder.get(convertView, R.id.txt_praise2);
		
		CircleImageView head1 = ViewHolder.get(convertView, R.id.img_head1);
		CircleImageView head2 = ViewHolder.get(convertView, R.id.img_head2);
		
		ImageView thumbe1 = ViewHolder.get(convertView, R.id.img_thumbe1);
		ImageView thumbe2 = ViewHolder.get(convertView, R.id.img_thumbe2);
		
		// The first cell always holds index 2*position, which exists for every row getCount
		// reports.
		ImageLoaderUtil.loadImg(videos.get(position * 2).getUser().getIcon(), head1, ImageLoaderUtil.IMG_HEAD);
		title1.setText(videos.get(position * 2).getTitle());
		praise1.setText(videos.get(position * 2).getCountPraise()+"");
		// The picture path gets a ".thumbnail" suffix before loading, so the cell requests that
		// variant rather than the bare path.
		ImageLoaderUtil.loadImg(videos.get(position * 2).getPic() + ".thumbnail", thumbe1);
		
		// With an odd number of videos the last row's second index equals the list size, so that
		// cell is hidden; INVISIBLE keeps its space, leaving the first cell at half width.
		if(position * 2 + 1 == videos.size()){
			item2.setVisibility(View.INVISIBLE);
		}else{
			item2.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadImg(videos.get(position * 2 + 1).getUser().getIcon(), head2, ImageLoaderUtil.IMG_HEAD);
			title2.setText(videos.get(position * 2 + 1).getTitle());
			praise2.setText(videos.get(position * 2 + 1).getCountPraise()+"");
			ImageLoaderUtil.loadImg(videos.get(position * 2 + 1).getPic() + ".thumbnail", thumbe2);
		}
		// Tags hold list indices, not row positions, so onClick can index videos directly.
		item1.setTag(position * 2);
		item2.setTag(position * 2 + 1);
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		head1.setTag(position * 2);
		head2.setTag(position * 2 + 1);
		head1.setOnClickListener(this);
		head2.setOnClickListener(this);
		
		return convertView;
	}
	
	/**刷新数据 */
	public void notifyData(List<VideoInfo> videos){
		this.videos = videos;
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int position = (Integer)v.getTag();
		Intent intent = new Intent();
		// Cell taps send the index, a playing flag of 1 and the serialized video to the detail
		// screen; avatar taps send the uploader's id as a String to TeacherCenter.
		switch (v.getId()) {
		case R.id.lstitem_course1:
		case R.id.lstitem_course2:
			intent.setClass(context, TeacherVideoDetail.class);
			Bundle bundle = new Bundle();
			bundle.putInt("KEY_LIST_POSITION", position);
			bundle.putInt("KEY_IS_PLAYING", 1);
			bundle.putSerializable("KEY_TEACHER_VIDEO", videos.get(position));
			intent.putExtras(bundle);
			break;
		case R.id.img_head1:
		case R.id.img_head2:
			intent.putExtra("id", ""+videos.get(position).getUser().getId());
			intent.setClass(context, TeacherCenter.class);
			break;
		default:
			break;
		}
		
		context.startActivity(intent);
	}

}
