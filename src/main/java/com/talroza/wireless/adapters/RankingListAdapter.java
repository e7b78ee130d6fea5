/*
 * Fills each ranking row with the user's head, name, score text, college and rank, and opens
 * OtherCenterActivity for the user whose head is tapped. The head's click is set through
 * holder.setOnclick with the row position, which onClick reads back from the R.id.position tag to
 * find the user in mList.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.OtherCenterActivity;
import com.talroza.wireless.beans.RankingInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 排行榜adapter
 */
public class RankingListAdapter extends CommonAdapter<RankingInfo> {

	public RankingListAdapter(Context context, List<RankingInfo> mDatas) {
		super(context, R.layout.item_rank_ranklist, mDatas);

	}

	@Override
	public void convert(ViewHolder holder, RankingInfo rank,
			int position) {
		holder.setImageUrl(R.id.ranklist_user_icon,
				rank.getUser().getIcon(),ImageLoaderUtil.IMG_HEAD);
		holder.setOnclick(R.id.ranklist_user_icon, position, this);
		holder.setText(R.id.ranklist_user_name, rank.getUser().getAlias());
		// Tag and value joined by a colon, e.g. tag "A" with cc 12 gives "A:12".
		holder.setText(R.id.ranklist_completion_scale, rank.getTag() + ":"
				+ rank.getCc());
		// The rank shown is the list position plus one, so the list must already be in ranking
		// order.
		holder.setText(R.id.ranklist_number, (position + 1) + "");
		if (rank.getUser().getStudentLevel() == 1) {
			holder.setViewVisiable(R.id.reply_item_svg_icon, View.VISIBLE);
			holder.setImageResource(R.id.reply_item_svg_icon,
					R.drawable.ic_svg_unvip);
		} else {
			holder.setViewVisiable(R.id.reply_item_svg_icon, View.GONE);
		}

		if (!StringUtils.isEmpty(rank.getUser().getCollege())) {
			holder.setViewVisiable(R.id.ranklist_college, View.VISIBLE);
			holder.setText(R.id.ranklist_college, rank.getUser().getCollege());
		} else {
			holder.setViewVisiable(R.id.ranklist_college, View.GONE);
		}

		// 数字之前有一个背景框
		holder.setViewVisiable(R.id.ranklist_bg, View.VISIBLE);
		holder.setViewVisiable(R.id.ranklist_number, View.GONE);
		// 根据名次显示不同的背景形状
		switch (position) {
		case 0:
			holder.setImageResource(R.id.ranklist_bg,
					R.drawable.ic_rank_first_bg);
			break;

		case 1:
			holder.setImageResource(R.id.ranklist_bg,
					R.drawable.ic_rank_second_bg);
			break;

		case 2:
			holder.setImageResource(R.id.ranklist_bg,
					R.drawable.ic_rank_third_bg);
			break;

		default:
			holder.setViewVisiable(R.id.ranklist_bg, View.GONE);
			holder.setViewVisiable(R.id.ranklist_number, View.VISIBLE);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ranklist_user_icon:
			int position = (Integer) v.getTag(R.id.position);
			User mUser = mList.get(position).getUser();
			Intent intent = new Intent();
			intent.setClass(mContext, OtherCenterActivity.class);
			// The user's id is passed under the extra "id".
			intent.putExtra("id", mUser.getId());
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}

}
