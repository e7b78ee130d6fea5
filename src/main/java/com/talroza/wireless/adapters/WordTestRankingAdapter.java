/*
 * Shows a word-test ranking where the top three rows get crown images and lower rows get a rank
 * number, along with avatar, alias and accuracy. Tapping an avatar opens OtherCenterActivity with
 * that entry's id.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.OtherCenterActivity;
import com.talroza.wireless.beans.WordTestRankingInfo;
import com.talroza.wireless.utils.ImageLoaderUtil;

import java.util.List;

public class WordTestRankingAdapter extends CommonAdapter<WordTestRankingInfo>{

	public WordTestRankingAdapter(Context context, List<WordTestRankingInfo> mList) {
		super(context, R.layout.item_word_test_ranking, mList);
	}

	@Override
	public void convert(ViewHolder viewHolder, WordTestRankingInfo item, int position) {
		// The rank text is position + 1, so row 3 reads "4"; it is shown only for rows past the
		// top three.
		viewHolder.setText(R.id.user_ranking_id, "" + (position + 1));
		// Both views are reset on every bind because rows are recycled; the default case swaps
		// them back.
		viewHolder.setViewVisiable(R.id.crown_textview, View.VISIBLE);
		viewHolder.setViewVisiable(R.id.user_ranking_id, View.GONE);
		switch (position) {
			case 0:
				viewHolder.setImageResource(R.id.crown_textview, R.drawable.no1_crown);
				break;
			case 1:
				viewHolder.setImageResource(R.id.crown_textview, R.drawable.no2_crown);
				break;
			case 2:
				viewHolder.setImageResource(R.id.crown_textview, R.drawable.no3_crown);
				break;
			default:
				viewHolder.setViewVisiable(R.id.crown_textview, View.GONE);
				viewHolder.setViewVisiable(R.id.user_ranking_id, View.VISIBLE);
				break;
		}
		viewHolder.setImageUrl(R.id.iv_avatar, item.getIcon(),ImageLoaderUtil.IMG_HEAD);
		viewHolder.setOnclick(R.id.iv_avatar, position, this);
		viewHolder.setText(R.id.tv_alias, item.getAlias());
		viewHolder.setText(R.id.tv_accuracy, item.getPercent() + "%");
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int position = -1;
		switch (v.getId()) {
		case R.id.iv_avatar:
			// The position is read from the tag under R.id.holder and used as an index into mList.
			position = (Integer) v.getTag(R.id.holder);
			Intent inHead = new Intent();
			inHead.setClass(mContext, OtherCenterActivity.class);
			inHead.putExtra("id", mList.get(position).getId());
			mContext.startActivity(inHead);
			break;

		default:
			break;
		}
	}

}
