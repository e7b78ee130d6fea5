package com.talroza.wireless.activities;

import android.widget.TextView;

/**
 * Holds the header title view so a recycled header skips findViewById.
 */
public class AnswerSheetActivity$AnswerGridAdapter$HeaderViewHolder
{

	final AnswerSheetActivity$AnswerGridAdapter adapter;
	public TextView textView;

	protected AnswerSheetActivity$AnswerGridAdapter$HeaderViewHolder(AnswerSheetActivity$AnswerGridAdapter answergridadapter)
	{
		super();
		adapter = answergridadapter;
	}
}
