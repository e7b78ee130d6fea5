/*
 * Binds one teacher per row with avatar, name, city, signature and organization. A teacher with no
 * organization is labelled as independent instead.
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

/*
 * 客户机构的老师列表
 * 
 */
public class OrgTeachersAdapter extends CommonAdapter<User>{

	public OrgTeachersAdapter(Context context, List<User> list) {
		super(context, R.layout.item_aa_org_teachers, list);
	}

	@Override
	public void convert(ViewHolder helper, User item, int position) {
		CircleImageView awesome_teacher_icon = helper.getView(R.id.awesome_teacher_icon);
		TextView awesome_teacher_name = helper.getView(R.id.awesome_teacher_name);
		TextView awesome_teacher_city = helper.getView(R.id.awesome_teacher_city);
		TextView awesome_teacher_organization = helper.getView(R.id.awesome_teacher_organization);
		TextView awesome_teacher_signs = helper.getView(R.id.awesome_teacher_signs);					
		
		// Uses the head-image loading style, the same one other adapters use for user avatars.
		ImageLoaderUtil.loadImg(item.getIcon(), awesome_teacher_icon, ImageLoaderUtil.IMG_HEAD);
		awesome_teacher_name.setText(item.getAlias());
		awesome_teacher_city.setText(item.getCity());
		// An empty organization shows the fixed independent-teacher label.
		if(StringUtils.isEmpty(item.getOrg())){
			awesome_teacher_organization.setText("独立老师");
		}else{
			awesome_teacher_organization.setText(item.getOrg());
		}
		
		awesome_teacher_signs.setText(item.getSigns());
		
	}

}
