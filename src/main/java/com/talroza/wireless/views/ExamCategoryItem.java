package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 考试科目列表的一项
 */
public class ExamCategoryItem extends TextView {

	public ExamCategoryItem(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public ExamCategoryItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public void setLabel(String label) {
		setText(label);
	}
}
