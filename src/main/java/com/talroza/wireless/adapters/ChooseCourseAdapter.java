/*
 * Lists classes in the category-row layout with descriptions hidden and dividers shown. The
 * current class is coloured blue and the rest take the day or night selector colours.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.ClassInfo;
import com.talroza.wireless.theme.ThemeManager;

import java.util.List;

public class ChooseCourseAdapter extends CommonAdapter<ClassInfo> {
	private ClassInfo currentClass;

	public ChooseCourseAdapter(Context context, List<ClassInfo> mList,
			ClassInfo currentClass) {
		super(context, R.layout.item_choose_category_new, mList);
		// currentClass must not be null, since every bind compares its id with the row's id.
		this.currentClass = currentClass;
	}

	@Override
	public void convert(ViewHolder holder, ClassInfo item, int position) {
		TextView category = (TextView) holder.getView(2131165756);
		TextView des = (TextView) holder.getView(R.id.tv_desc);

		View dUnChoose = holder.getView(R.id.divide_line_unchoose);
		View dChoose = holder.getView(R.id.divide_line_choose);

		category.setText(item.getName());
		// These are set on every bind so the shared layout always shows dividers and no
		// description.
		dChoose.setVisibility(View.VISIBLE);
		dUnChoose.setVisibility(View.VISIBLE);
		des.setVisibility(View.GONE);

		// Matching is by id, so a different ClassInfo object with the same id still counts as
		// current.
		if (currentClass.getId() == mList.get(position).getId()) {
			category.setTextColor(getColor(R.color.blue));
			des.setTextColor(getColor(R.color.blue));
		} else {
			if (ThemeManager.getInstance().isNightTheme()) {
				ColorStateList oColor = mContext.getResources()
						.getColorStateList(R.drawable.night_selector_textview_color);
				category.setTextColor(oColor);
				des.setTextColor(oColor);
			} else {
				ColorStateList oColor = mContext.getResources()
						.getColorStateList(R.drawable.day_selector_textview_color);
				category.setTextColor(oColor);
				des.setTextColor(oColor);
			}
		}
	}
}
