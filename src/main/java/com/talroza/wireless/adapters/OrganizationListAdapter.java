/*
 * Binds organization rows with logo, name, place and description. The teacher-count area shows the
 * count when it is positive and an empty-state message otherwise.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.OrganizationInfo;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.views.CircleImageView;

import java.util.List;

/*
 * 机构列表适配器
 * 
 */
public class OrganizationListAdapter extends CommonAdapter<OrganizationInfo> {

	public OrganizationListAdapter(Context context, List<OrganizationInfo> list) {
		super(context, R.layout.item_organization_detail, list);
	}

	@Override
	public void convert(ViewHolder helper, OrganizationInfo item, int position) {

		CircleImageView orgIocn = helper.getView(R.id.logo_orgdetail);
		TextView orgName = helper.getView(R.id.orgdetail_name);
		TextView orgPlace = helper.getView(R.id.orgdetail_place);
		TextView orgDescription = helper.getView(R.id.orgdetail_description);
		TextView teacherCountLabel = helper.getView(R.id.teacher_count_label);
		TextView teacherCount = helper.getView(R.id.teacher_count);

		// The logo loads with the default style, without the head-image argument the avatar
		// adapters pass.
		ImageLoaderUtil.loadImg(item.getLogo(), orgIocn);
		orgName.setText(item.getName());
		orgPlace.setText(item.getPlace());
		orgDescription.setText(item.getDescription());

		// A count above zero shows the label and number in the normal color. Zero or less hides
		// the number and shows the empty message in a lighter color. Both branches set the label
		// color.
		if (item.getTeacherCount() > 0) {
			teacherCountLabel.setText("机构老师人数");
			teacherCountLabel.setTextColor(mContext.getResources().getColor(
					R.color.black_desc));
			teacherCount.setVisibility(View.VISIBLE);
			teacherCount.setText(item.getTeacherCount() + "");
		} else {
			teacherCount.setVisibility(View.GONE);
			teacherCountLabel.setText("该机构下暂无老师信息");
			teacherCountLabel.setTextColor(mContext.getResources().getColor(
					R.color.black_ccc));
		}

	}

}
