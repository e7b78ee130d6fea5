/*
 * A date dialog titled for choosing an exam date. It takes the year, a zero-based month and the
 * day to show first.
 */
package com.talroza.wireless.views;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 考试日期选择对话框
 */
public class MyDatePicker extends DatePickerDialog {

	/**
	 * This listener type only narrows the accepted callback and adds no methods.
	 */
	public interface OnDateSetListener extends DatePickerDialog.OnDateSetListener {
	}

	/**
	 * @param monthOfYear 从0开始的月份
	 */
	public MyDatePicker(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		super(context, listener, year, monthOfYear, dayOfMonth);
		setTitle("请选择考试日期");
	}
}
