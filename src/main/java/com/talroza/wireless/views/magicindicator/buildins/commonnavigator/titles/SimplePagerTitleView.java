/*
 * A centred, single-line text title with 10 dp of horizontal padding, which switches its text
 * between two colours when CommonNavigator selects or deselects it.
 */
package com.talroza.wireless.views.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 文字标签：选中时用选中色，否则用普通色
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
	private int normalColor = Color.GRAY;
	private int selectedColor = Color.BLACK;

	public SimplePagerTitleView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		setSingleLine();
		setTextColor(normalColor);
	}

	public void setNormalColor(int normalColor) {
		this.normalColor = normalColor;
		// Takes effect at once whether or not this title is selected; the next onSelected or
		// onDeselected sets the colour again.
		setTextColor(normalColor);
	}

	public void setSelectedColor(int selectedColor) {
		// Only stored; it shows from the next onSelected call.
		this.selectedColor = selectedColor;
	}

	@Override
	public void onSelected(int index, int totalCount) {
		setTextColor(selectedColor);
	}

	@Override
	public void onDeselected(int index, int totalCount) {
		setTextColor(normalColor);
	}
}
