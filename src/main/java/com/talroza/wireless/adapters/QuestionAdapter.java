/*
 * Binds on-site question rows: category title, asker name and avatar, an optional header for the
 * linked question, the post text, answer count, relative time and at most one picture. A tap on
 * the avatar opens the teacher center for role 3 and the other-user center for everyone else.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.OtherCenterActivity;
import com.talroza.wireless.activities.TeacherCenter;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.ShowSingleBigPicListener;

import java.util.List;

/**
 * 现场提问适配器
 * 
 */
public class QuestionAdapter extends CommonAdapter<OnlineQuestionInfo> {

	public QuestionAdapter(Context context, List<OnlineQuestionInfo> list) {
		super(context, R.layout.item_aa_title, list);
	}

	@Override
	public void convert(ViewHolder holder, OnlineQuestionInfo item, int position) {
		
		View item_header = holder.getView(R.id.item_header);
		ImageView field_online_pic = holder.getView(R.id.field_online_pic);
		// A question with no category is titled "其他".
		if (item.getCategory()!=null) {
			holder.setText(R.id.item_post_title, item.getCategory().getName());
		}else{
			holder.setText(R.id.item_post_title, "其他");
		}
		
		if (item.getUser()!=null) {
			holder.setText(R.id.online_question_name, item.getUser().getAlias());
			holder.setImageUrl(R.id.post_avatar, item.getUser().getIcon(), ImageLoaderUtil.IMG_HEAD);
			// The avatar gets the position tag and a click listener only when the post has a user.
			// With no user, the avatar is cleared and its listener removed, so `onClick` only runs
			// for posts that have one.
			holder.setOnclick(R.id.post_avatar, position, this);
		}else{
			holder.setText(R.id.online_question_name, "");
			ImageView post_avatar = holder.getView(R.id.post_avatar);
			post_avatar.setImageDrawable(null);
			post_avatar.setOnClickListener(null);
		}
		
		// The header appears only when a question is linked; empty question content shows a prompt
		// to open the details instead.
		if (item.getQuestion()!=null) {
			item_header.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(item.getQuestion().getContent())) {
				holder.setText(R.id.tv_header_content, item.getQuestion().getContent());
			}else{
				holder.setText(R.id.tv_header_content, "点击查看题目详情");
			}
		}else{
			item_header.setVisibility(View.GONE);
		}
		
		holder.setText(R.id.item_post_content, item.getContent());
		holder.setText(R.id.item_post_hearts, item.getCountReplyAll()+"回答");
		holder.setText(R.id.item_post_time, StringUtils.friendly_time(item.getSubTime()));
		
		// Only the first picture is shown, and tapping it opens that same picture large.
		if (item.getPics()!=null&&item.getPics().size()>0) {
			field_online_pic.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadImg(item.getPics().get(0), field_online_pic);
			field_online_pic.setOnClickListener(new ShowSingleBigPicListener(item.getPics().get(0), mContext));
		}else{
			field_online_pic.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.post_avatar:
			// The position tag set by `setOnclick` in `convert` finds the post whose avatar was
			// tapped.
			int position = (Integer) view.getTag();
			User user = mList.get(position).getUser();
			Intent intent = new Intent();
			// Teachers get their id as a String extra. Other users get the raw `getId()` value, so
			// the two target screens receive the extra in different types.
			if (user.getRole()==3) {//老师
				intent.setClass(mContext, TeacherCenter.class);
				intent.putExtra("id", user.getId()+"");
			} else {
				intent.setClass(mContext, OtherCenterActivity.class);
				intent.putExtra("id", user.getId());
			}
			mContext.startActivity(intent);
			
			break;

		default:
			break;
		}
	}

}
