package com.talroza.wireless.views;

import android.view.View;
import android.widget.AdapterView;

import com.talroza.wireless.beans.QuizItem;

/**
 * A tap on an option of ExamDrawerView reports it; the pager's adapter records the answer on the
 * quiz, as for ExamView.
 */
class ExamDrawerOptionClickListener implements AdapterView.OnItemClickListener {
	final ExamDrawerView examView;
	final QuizItem quiz;

	ExamDrawerOptionClickListener(ExamDrawerView examView, QuizItem quiz) {
		this.examView = examView;
		this.quiz = quiz;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int option = position - examView.optionsView.getHeaderViewsCount();
		if (examView.optionSelectListener != null) {
			examView.optionSelectListener.OnOptionSelectChanged(quiz.id, option);
		}
	}
}
