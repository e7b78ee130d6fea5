/*
 * Binds one teacher User per row: avatar, alias, city, organization and signature, with a fixed
 * label shown when the teacher has no organization.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.views.CircleImageView;

import java.util.List;

public class TeacherListAdapter extends CommonAdapter<User>{

	public TeacherListAdapter(Context context, List<User> teachers) {
		super(context, R.layout.item_teacher_list, teachers);
	}

	@Override
	public void convert(ViewHolder holder, User item, int position) {
		CircleImageView avatar = holder.getView(R.id.teacher_avatar);
		TextView alias = holder.getView(R.id.teacher_alias);
		TextView city = holder.getView(R.id.teacher_city);
		TextView org = holder.getView(R.id.teacher_org_item);
		TextView sign = holder.getView(R.id.teacher_sign);
		ImageLoaderUtil.loadImg(item.getIcon(), avatar, ImageLoaderUtil.IMG_HEAD);
		alias.setText(item.getAlias());
		city.setText(item.getCity());
		// An empty organization shows a fixed "independent teacher" label; otherwise the
		// organization name is followed by the text StringUtils.jointOrgCity builds from the
		// organization's city.
		if(StringUtils.isEmpty(item.getOrg())){
			org.setText("独立老师");
		}else{
			org.setText(item.getOrg() + StringUtils.jointOrgCity(item.getOrgCity()));
		}
		sign.setText(item.getSigns());
	}
}
