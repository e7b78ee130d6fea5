/*
 * Binds a teacher's avatar, alias and description into a row; tapping the avatar goes to an
 * OnUserHeadClickListener built for that user.
 */
package com.talroza.wireless.adapters;

import android.content.Context;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.OnUserHeadClickListener;
import com.talroza.wireless.views.CircleImageView;

import java.util.List;

public class CourseTeachersAdapter extends CommonAdapter<User>{

	public CourseTeachersAdapter(Context context, List<User> data) {
		super(context, R.layout.course_teachers_list_item, data);
	}

	@Override
	public void convert(ViewHolder helper, User info, int position) {
		CircleImageView icon = helper.getView(R.id.teacherIcon);
		ImageLoaderUtil.loadImg(info.getIcon(), icon, ImageLoaderUtil.IMG_HEAD);
		icon.setOnClickListener(new OnUserHeadClickListener(mContext, info));
		helper.setText(R.id.teacherNickName, info.getAlias());
		// An empty description is written as "" so a recycled row does not keep the previous
		// teacher's text.
		if(StringUtils.isEmpty(info.getDescription())){
			helper.setText(R.id.description, "");
		}else{
			helper.setText(R.id.description, info.getDescription());
		}
	}

	
}
