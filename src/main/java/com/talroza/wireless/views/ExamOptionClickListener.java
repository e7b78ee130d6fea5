package com.talroza.wireless.views;

import android.view.View;
import android.widget.AdapterView;

import com.talroza.wireless.beans.QuizItem;

/**
 * A tap on an option of ExamView reports it; the pager's adapter records the answer on the quiz
 * (the same object), so it is not added here too, which would undo a multiple choice. The header
 * row above the options is not an option.
 */
class ExamOptionClickListener implements AdapterView.OnItemClickListener {
	final ExamView examView;
	final QuizItem quiz;

	ExamOptionClickListener(ExamView examView, QuizItem quiz) {
		this.examView = examView;
		this.quiz = quiz;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int option = position - examView.optionsView.getHeaderViewsCount();
		if (option < 0) {
			return;
		}
		if (examView.optionSelectListener != null) {
			examView.optionSelectListener.OnOptionSelectChanged(quiz.id, option);
		}
	}
}
