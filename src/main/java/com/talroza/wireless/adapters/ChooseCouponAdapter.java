/*
 * Lists coupons as single-choice rows, each with a check box and text, and tracks the picked row
 * in selectedPos. selectedPos starts at -1, meaning none, unless a position is passed in. Tapping
 * either the box or the text calls setSelectedPos with the row's tag, which redraws the list.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CouponInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.views.SmoothCheckBox;

import java.util.List;

public class ChooseCouponAdapter extends CommonAdapter<CouponInfo> {
	private int selectedPos = -1;

	public ChooseCouponAdapter(Context context, List<CouponInfo> mList) {
		super(context, R.layout.item_choose_coupon, mList);
		
	}
	
	public ChooseCouponAdapter(Context context, List<CouponInfo> mList,int selectPos) {
		super(context, R.layout.item_choose_coupon, mList);
		selectedPos = selectPos;
	}

	@Override
	public void convert(ViewHolder viewHolder, CouponInfo item, int position) {
		TextView couponInfo = (TextView) viewHolder.getView(R.id.tv_coupon_info);
		SmoothCheckBox checkbox = (SmoothCheckBox)viewHolder.getView(R.id.cb_coupon);
		checkbox.setTag(position);
		couponInfo.setTag(position);
		checkbox.setOnClickListener(this);
		couponInfo.setOnClickListener(this);
		// The last row is always the "不使用代金券" (no coupon) choice, so the list must end with a
		// placeholder entry. Other rows show the amount in 元 and the expiry date.
		if (position < mList.size() - 1) {
			couponInfo.setText(item.getMoney() + "元:  有效期至"
					+ StringUtils.formatTimeDate(item.getValidTo()));
		} else {
			couponInfo.setText("不使用代金券");
		}
		
		if (position == selectedPos) {
			checkbox.setChecked(true, true);
			couponInfo.setTextColor(getColor(R.color.blue));
		} else {
			checkbox.setChecked(false, false);
			if (ThemeManager.getInstance().isNightTheme()) {
				couponInfo.setTextColor(getColor(R.color.night_color_sort));
			} else {
				couponInfo.setTextColor(getColor(R.color.day_color_text_sort));
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cb_coupon:
		case R.id.tv_coupon_info:
			setSelectedPos((Integer)v.getTag());
			break;

		default:
			break;
		}
	}

	/**
	 * Read by the caller to find the choice. The last index means no coupon, and -1 means nothing
	 * was picked.
	 */
	public int getSelectedPos() {
		return selectedPos;
	}

	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
		notifyDataSetChanged();
	}
	
	
}
