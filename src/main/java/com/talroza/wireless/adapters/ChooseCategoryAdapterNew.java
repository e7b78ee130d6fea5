/*
 * Lists categories, optionally with a description under each, and colours the current one blue.
 * With showDes false the dividers show and descriptions hide; with it true the reverse. The
 * current user is read from UserAccount at construction and is the fallback when no chosen
 * category is passed.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CategoryInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.UserAccount;

import java.util.List;

public class ChooseCategoryAdapterNew extends CommonAdapter<CategoryInfo> {
	/**
	 * Category to highlight. When null, the user's current category is used instead, but only
	 * while descriptions are hidden.
	 */
	private CategoryInfo chosen;
	private User user;
	private boolean showDes = false;

	public ChooseCategoryAdapterNew(Context context, List<CategoryInfo> mList) {
		super(context, R.layout.item_choose_category_new, mList);
		user = UserAccount.getInstance().getUser();
	}

	public ChooseCategoryAdapterNew(Context context, List<CategoryInfo> mList,CategoryInfo chosen,boolean showDes) {
		super(context, R.layout.item_choose_category_new, mList);
		this.chosen = chosen;
		this.showDes = showDes;
		user = UserAccount.getInstance().getUser();
	}

	@Override
	public void convert(ViewHolder holder, CategoryInfo item, int position) {
		TextView category = (TextView) holder
				.getView(2131165756);
		TextView des = (TextView) holder.getView(R.id.tv_desc);

		View dUnChoose = holder.getView(R.id.divide_line_unchoose);
		View dChoose = holder.getView(R.id.divide_line_choose);

		category.setText(item.getLabel());
		if (!showDes) {
			dChoose.setVisibility(View.VISIBLE);
			dUnChoose.setVisibility(View.VISIBLE);
			des.setVisibility(View.GONE);
		} else {
			dChoose.setVisibility(View.GONE);
			dUnChoose.setVisibility(View.GONE);
			des.setVisibility(View.VISIBLE);
			des.setText(item.getDes());
		}

		// A row is highlighted when it matches the passed chosen category by id. Only in the
		// no-description mode with no chosen category does it instead match the user's current
		// category id. Other rows take the day or night selector colours.
		if ((chosen != null && chosen.getId() == item.getId())|| (!showDes && chosen==null && user.getCurrentCategoryId() == item.getId())) {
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
