/*
 * Shows a teacher's videos one per row as full-width square covers with praise, comment and share
 * buttons. Each clickable view stores its position as a tag, and onClick reads the VideoInfo at
 * that position. It then opens TeacherVideoDetail for a result, praises locally and then through
 * PraiseUtil, or logs an analytics event and shows a ShareDialog. The context must be a
 * BaseActivity, since the constructor casts it to Activity and onClick casts it to BaseActivity.
 */
package com.talroza.wireless.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.BaseActivity;
import com.talroza.wireless.activities.TeacherVideoDetail;
import com.talroza.wireless.beans.VideoInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.PraiseUtil;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.SystemParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TeacherVideoAdapter extends MyBaseAdapter implements View.OnClickListener{

	private List<VideoInfo> videos;
	private Context context;
	private SystemParams systemParams;

	public TeacherVideoAdapter(Context context, List<VideoInfo> videos) {
		this.context = context;
		this.videos = videos;
		systemParams = SystemParams.getInstance((Activity)context);
	}

	@Override
	public int getCount() {
		return videos == null? 0 : videos.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_teacher_video, null);
		}
		RelativeLayout videoLayout = ViewHolder.get(convertView, R.id.category_video_item);
		// Reset on every bind, which makes the cover a square as wide as the screen.
		videoLayout.setLayoutParams(new LinearLayout.LayoutParams(systemParams.screenWidth, systemParams.screenWidth));
		
		View btnPraise = ViewHolder.get(convertView, R.id.btn_praise);
		View btnComment = ViewHolder.get(convertView, R.id.btn_comment);
		View btnForward = ViewHolder.get(convertView, R.id.btn_forward);
		// The blackboard text and the info panel are hidden in every row of this list.
		ViewHolder.get(convertView, R.id.video_blackboard_content).setVisibility(View.GONE);
		View videoInfo = ViewHolder.get(convertView, R.id.category_video_info);
		ImageView praiseIcon = ViewHolder.get(convertView, R.id.image_praise);
		TextView tvVideoName = ViewHolder.get(convertView, R.id.video_name);
		TextView tvVideoTime = ViewHolder.get(convertView, R.id.video_time);
		TextView tvPraiseCount = ViewHolder.get(convertView, R.id.tv_count_praise);
		TextView tvCommentCount = ViewHolder.get(convertView, R.id.tv_count_comment);
		
		ImageView videoCover = ViewHolder.get(convertView, R.id.category_video_img);
		VideoInfo item = videos.get(position);
		tvVideoName.setText(item.getTitle());
		tvVideoTime.setText(StringUtils.friendly_time(item.getSubTime()));
		tvPraiseCount.setText(item.getCountPraise() + "");
		tvCommentCount.setText(item.getCountComment() + "");
		ImageLoaderUtil.loadImg(item.getPic(), videoCover, ImageLoaderUtil.IMG_DEFAULT);
		if (item.isIpraised()) {
			praiseIcon.setImageResource(R.drawable.square_video_list_praised);			
		} else {
			praiseIcon.setImageResource(R.drawable.square_video_list_praise);
		}
		videoInfo.setVisibility(View.GONE);
		videoLayout.setTag(position);
		btnPraise.setTag(position);
		btnComment.setTag(position);
		btnForward.setTag(position);
		videoLayout.setOnClickListener(this);
		btnPraise.setOnClickListener(this);
		btnComment.setOnClickListener(this);
		btnForward.setOnClickListener(this);
		return convertView;
	}
	
	/**
	 * Replaces the list reference, so later binds and taps index the new list.
	 */
	public void notifyData(List<VideoInfo> videos){
		this.videos = videos;
		notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		// The tag holds the list position, set in getView on the cover and on all three buttons.
		int position = (Integer) v.getTag();
		VideoInfo item = videos.get(position);
		switch(v.getId()){
		case R.id.category_video_item:
			Intent intent = new Intent(context,TeacherVideoDetail.class);
			Bundle bundle = new Bundle();
			// Cover and comment taps open the same screen and differ only in KEY_IS_PLAYING: 1
			// here and 0 for the comment button. Both use request code 200.
			bundle.putInt("KEY_IS_PLAYING", 1);
			bundle.putInt("KEY_LIST_POSITION", position);
			bundle.putSerializable("KEY_TEACHER_VIDEO", item);
			intent.putExtras(bundle);
			((BaseActivity)context).startActivityForResult(intent, 200);
			break;
		case R.id.btn_praise:
			// The animation plays on every tap, including when the video is already praised.
			v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_video_praise));
			if(item.isIpraised()){
				showToast(context, "您已经赞过了哦");
			}else{
				// Updates the flag and count locally and redraws before calling PraiseUtil, so a
				// count of 7 shows 8 at once. notifyDataSetChanged rebinds the row, and getView
				// then shows the praised icon.
				item.setIpraised(true);
				item.setCountPraise(item.getCountPraise() + 1);
				videos.set(position, item);
				notifyDataSetChanged();
				PraiseUtil.praise(context, item.getId() + "");
			}
			break;
		case R.id.btn_comment:
			Intent intent2 = new Intent(context,TeacherVideoDetail.class);
			Bundle bundle2 = new Bundle();
			bundle2.putInt("KEY_IS_PLAYING", 0);
			bundle2.putInt("KEY_LIST_POSITION", position);
			bundle2.putSerializable("KEY_TEACHER_VIDEO", item);
			intent2.putExtras(bundle2);
			((BaseActivity)context).startActivityForResult(intent2, 200);
			break;
		case R.id.btn_forward:
			// Records an analytics event, then opens the share dialog with the video's title,
			// picture, share URL and id as a string.
			MobclickAgent.onEvent(context,"share_video");
			new ShareDialog(context, item.getTitle(), item.getPic(), item.getShareUrl(), item.getId() + "").show();
			break;
		}
	}

}
