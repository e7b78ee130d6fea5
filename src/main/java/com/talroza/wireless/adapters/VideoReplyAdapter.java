/*
 * Shows the replies to a video, one per row, with avatar, a teacher badge, name, a friendly
 * timestamp and content rendered through SmileUtils. A reply that refers to another reply gets a
 * "回复 name：" prefix with the name colored. Tapping an avatar reads the row index from its tag and
 * opens TeacherCenter for role-3 users or OtherCenterActivity for anyone else. notifyData replaces
 * the list and redraws.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.huanxin.SmileUtils;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.OtherCenterActivity;
import com.talroza.wireless.activities.TeacherCenter;
import com.talroza.wireless.beans.VideoReplyInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.views.CircleImageView;

import java.util.List;

public class VideoReplyAdapter extends MyBaseAdapter implements View.OnClickListener{

	private Context context;
	private List<VideoReplyInfo> replies;
	
	public VideoReplyAdapter(Context context, List<VideoReplyInfo> replies){
		this.context = context;
		this.replies = replies;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not asked for any row.
		return replies == null?0:replies.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView = View.inflate(context, R.layout.lstitem_play_reply, null);
		
		CircleImageView headIcon = ViewHolder.get(convertView, R.id.img_head);
		ImageView teacherLogo = ViewHolder.get(convertView, R.id.img_isteacher);
		TextView aliasView = ViewHolder.get(convertView, R.id.txt_reply_name);
		TextView timeView = ViewHolder.get(convertView, R.id.txt_reply_time);
		TextView txtReply = ViewHolder.get(convertView, R.id.txt_reply);
		
		if(replies != null){
			VideoReplyInfo replyInfo = replies.get(position) ;
			ImageLoaderUtil.loadImg(replyInfo.getUser().getIcon(), headIcon, ImageLoaderUtil.IMG_HEAD);
			// The badge is set to VISIBLE or GONE on every bind because a recycled row may still
			// show the previous reply's state.
			if(replyInfo.getUser().getRole() == 3)//老师
				teacherLogo.setVisibility(View.VISIBLE);
			else
				teacherLogo.setVisibility(View.GONE);
			aliasView.setText(replyInfo.getUser().getAlias());
			timeView.setText(StringUtils.friendly_time(replyInfo.getSubTime()));
			if(replyInfo.getRefer() == null){
				Spannable span = SmileUtils.getSmiledText(context, replyInfo.getContent()+"");
				txtReply.setText(span, TextView.BufferType.SPANNABLE);
			}else{//回复的评论
				Spannable span = SmileUtils.getSmiledText(context, "回复 "+replyInfo.getRefer().getUser().getAlias()+"："+replyInfo.getContent());
				// Colors from index 2 up to just past the referenced alias; the prefix "回复 " is
				// three characters, so an alias of length 4 colors indices 2 to 6, covering the
				// space and the name.
				span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_answer_color)), 2, replyInfo.getRefer().getUser().getAlias().length()+3 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				
				txtReply.setText(span, TextView.BufferType.SPANNABLE);
			}
			// The tag carries the row index that onClick uses to find the reply.
			headIcon.setTag(position);
			headIcon.setOnClickListener(this);
		}
		
		return convertView;
	}
	
	/**刷新数据 */
	public void notifyData(List<VideoReplyInfo> replies){
		this.replies = replies;
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The tag was set in getView, so it matches the reply list as it stood when that row was
		// bound.
		int position = (Integer)v.getTag();
		VideoReplyInfo replyInfo = replies.get(position) ;
		switch (v.getId()) {
		case R.id.img_head:
			Intent intent;
			if(replyInfo.getUser().getRole() == 3){//老师
				intent = new Intent(context, TeacherCenter.class);
				// TeacherCenter receives the id as a String, while OtherCenterActivity below
				// receives the raw id value, so each screen must read its matching type.
				intent.putExtra("id", ""+replyInfo.getUser().getId());
			}else{
				intent = new Intent(context, OtherCenterActivity.class);
				intent.putExtra("id", replyInfo.getUser().getId());
			}
			context.startActivity(intent);
			break;
		}
	}

	
}
