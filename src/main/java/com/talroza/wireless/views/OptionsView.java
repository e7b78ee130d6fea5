/*
 * Fills itself from a quiz with lettered option rows, in single or multiple choice mode to match
 * the quiz. It turns setSelection into checking a row instead of scrolling to it.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talroza.wireless.beans.QuizItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题的选项列表：单选题单选，多选题可多选；setSelection 选中一个选项（不滚动）
 */
public class OptionsView extends ListView {
	private QuizItem quiz;

	public OptionsView(Context context) {
		super(context);
	}

	public OptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContent(QuizItem quiz) {
		this.quiz = quiz;
		List<String> labels = new ArrayList<String>();
		List<String> options = quiz.getOptions();
		for (int i = 0; i < options.size(); i++) {
			// Option i is labelled with the i-th letter from A, so index 2 gives "C. ".
			labels.add((char) ('A' + i) + ". " + options.get(i));
		}
		setChoiceMode(quiz.isMultiple ? CHOICE_MODE_MULTIPLE : CHOICE_MODE_SINGLE);
		// The row layout must match the choice mode so each row shows a check box or a radio
		// button.
		setAdapter(new ArrayAdapter<String>(getContext(), quiz.isMultiple ? android.R.layout.simple_list_item_multiple_choice
				: android.R.layout.simple_list_item_single_choice, labels));
	}

	/**
	 * 选项个数
	 */
	public int getOptions() {
		return quiz == null ? 0 : quiz.getOptions().size();
	}

	/**
	 * @param position 选项序号（0 为 A），不计列表头
	 */
	@Override
	public void setSelection(int position) {
		// Header rows come before the option rows in list positions, so their count is added. For
		// example, with one header, option B (position 1) checks row 2.
		setItemChecked(position + getHeaderViewsCount(), true);
	}
}
