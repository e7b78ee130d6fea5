package com.talroza.wireless.provincecity;

import android.content.Context;
import android.util.TypedValue;

/**
 * 滚轮数据: the items of an array, shown as their toString() at a 16sp text size.
 */
public class ArrayWheelAdapter<T> {
	private static final int TEXT_SIZE_SP = 16;

	private final T[] items;
	private final float textSize;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
		this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
				context.getResources().getDisplayMetrics());
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	/**
	 * null for an index outside the array
	 */
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount() || items[index] == null) {
			return null;
		}
		return items[index].toString();
	}

	float getTextSize() {
		return textSize;
	}
}
