/*
 * Binds course comments, showing the author alias, avatar, relative time and comment text, plus an
 * optional teacher reply.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CourseCommentInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.views.CircleImageView;

import java.util.List;

public class CourseCommentsAdapter extends CommonAdapter<CourseCommentInfo> {

	public CourseCommentsAdapter(Context context, List<CourseCommentInfo> list) {
		super(context, R.layout.adapter_course_comments_item, list);
	}

	@Override
	public void convert(ViewHolder holder, CourseCommentInfo t, int position) {
		TextView tvName = (TextView)holder.getView(R.id.tv_name);
		CircleImageView headImg = (CircleImageView)holder.getView(R.id.civ_head_img);
		TextView tvTime = (TextView)holder.getView(R.id.tv_time);
		TextView tvContent = (TextView)holder.getView(R.id.tv_content);
		TextView reply = (TextView) holder.getView(R.id.reply);
		tvName.setText(t.getAlias());
		// The raw ctime is turned into relative text by StringUtils.friendly_time.
		tvTime.setText(StringUtils.friendly_time(t.getCtime()));
		tvContent.setText(t.getComments());
		
		ImageLoaderUtil.loadImg(t.getIcon(), headImg,ImageLoaderUtil.IMG_HEAD);
		// The reply view is shown with its prefix only when a reply exists and is hidden
		// otherwise. This keeps a recycled row from showing another comment's reply.
		if (!StringUtils.isEmpty(t.getTeacherReply())) {
			reply.setText("老师回复：" + t.getTeacherReply());
			reply.setVisibility(View.VISIBLE);
		}else {
			reply.setVisibility(View.GONE);
		}
	}
	

}
