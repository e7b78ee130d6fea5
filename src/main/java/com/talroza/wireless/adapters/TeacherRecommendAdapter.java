/*
 * Supplies recommended-teacher cards to a Gallery, each showing an avatar, alias, invite key and a
 * line with the city and taught categories. Card size is derived from the screen width held in
 * SystemParams. The recommend button stores its position as a tag, which onClick uses to open that
 * teacher's TeacherCenter flagged as coming from a recommendation.
 */
package com.talroza.wireless.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.TeacherCenter;
import com.talroza.wireless.beans.TeacherBean;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.SystemParams;
import com.talroza.wireless.views.CircleImageView;

import java.util.List;

public class TeacherRecommendAdapter extends MyBaseAdapter implements View.OnClickListener{
	private List<TeacherBean> teachers;
	private Context context;
	private SystemParams systemParams;
	
	public TeacherRecommendAdapter(Context context , List<TeacherBean> teachers) {
		this.context = context;
		this.teachers = teachers;
		// The context passed in must be an Activity for this cast to succeed.
		systemParams = SystemParams.getInstance((Activity)context);
	}

	@Override
	public int getCount() {
		return teachers == null? 0 : teachers.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_teacher_recommend, null);
			// Set only when the card is inflated, and recycled cards keep it. On a 1080px-wide
			// screen a card is 1080*7/8 = 945 wide and 1080*10/9 = 1200 tall, so it is taller than
			// it is wide.
			convertView.setLayoutParams(new Gallery.LayoutParams(systemParams.screenWidth * 7 / 8, systemParams.screenWidth * 10 / 9));
		}
		CircleImageView teacherAvatar = ViewHolder.get(convertView, R.id.teacher_recommend_avatar);
		TextView userAlias = ViewHolder.get(convertView, R.id.user_alias);
		TextView teacherId = ViewHolder.get(convertView, R.id.teacher_id);
		TextView teacherContent = ViewHolder.get(convertView, R.id.teacher_recommend_content);
		TextView teacherRecommend = ViewHolder.get(convertView, R.id.teacher_recommend);
		TeacherBean item = teachers.get(position);
		ImageLoaderUtil.loadImg(item.getIcon(), teacherAvatar, ImageLoaderUtil.IMG_HEAD);
		userAlias.setText(item.getAlias());
		teacherId.setText("教师编号：" + item.getInvitekey());
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("教授");
		// The null check sits in the loop condition, so a missing category list leaves only the
		// prefix. Categories A and B give the prefix plus "A、B", and no separator follows the last
		// one.
		for (int i = 0; item.getTeachingCategorys()!=null && i < item.getTeachingCategorys().size(); i++) {
			stringBuilder.append(item.getTeachingCategorys().get(i).getName());
			if(i < item.getTeachingCategorys().size() - 1){
				stringBuilder.append("、");
			}
		}
		
		teacherContent.setText(item.getCity() + "  " + stringBuilder.toString());
		teacherRecommend.setTag(position);
		teacherRecommend.setOnClickListener(this);
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// The tag set in getView is the list position.
		int position = (Integer) v.getTag();
		Intent i = null;
		switch(v.getId()){
		case R.id.teacher_recommend:
			i = new Intent(context,TeacherCenter.class);
			i.putExtra("KEY_FROM_RECOMMEND", true);
			// The teacher id goes as a string under "id", alongside the recommendation flag.
			i.putExtra("id", teachers.get(position).getId() + "");
			context.startActivity(i);
			break;
		}
	}
	
}
