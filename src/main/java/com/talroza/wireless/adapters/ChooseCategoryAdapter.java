/*
 * Shows categories, each with a check box, for a single choice. The chosen id and position live in
 * the hosting ChooseCategoryNew activity, so the context must be that activity or the casts throw.
 * Each box carries its row position as its tag, which onClick uses to store the new choice and
 * redraw.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.ChooseCategoryNew;
import com.talroza.wireless.beans.CategoryInfo;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.views.SmoothCheckBox;

import java.util.List;

public class ChooseCategoryAdapter extends CommonAdapter<CategoryInfo> {
	
	public ChooseCategoryAdapter(Context context, List<CategoryInfo> mList) {
		super(context, R.layout.item_choose_category, mList);
	}

	@Override
	public void convert(ViewHolder holder, CategoryInfo item, int position) {
		TextView category = (TextView) holder.getView(R.id.tv_category);
		SmoothCheckBox choose = (SmoothCheckBox) holder.getView(R.id.sb_choose);
		choose.setTag(position);
		choose.setOnClickListener(this);
		category.setText(item.getLabel());
		
		if (ThemeManager.getInstance().isNightTheme()) {
			category.setTextColor(mContext.getResources().getColor(R.color.night_color_des_main));
		} else {
			category.setTextColor(mContext.getResources().getColor(R.color.day_color_text_content));
		}
		// The chosen row is checked and coloured blue. Other rows are unchecked only if they are
		// currently checked, which clears a reused view that last showed the chosen row.
		if (((ChooseCategoryNew) mContext).choosedId == item.getId()) {
			choose.setChecked(true, true);
			category.setTextColor(mContext.getResources().getColor(R.color.blue));
		} else {
			if(choose.isChecked()){
				choose.setChecked(false, true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		SmoothCheckBox check = (SmoothCheckBox) v;
		// A box that reports checked is set checked again, so tapping the chosen box leaves it
		// selected.
		if (check.isChecked()) {
			check.setChecked(true, true);
		} else {
			int position = (Integer) v.getTag();
			((ChooseCategoryNew) mContext).selectPos = position;
			((ChooseCategoryNew) mContext).choosedId = mList.get(position).getId();
			notifyDataSetChanged();
		}
	}

}
