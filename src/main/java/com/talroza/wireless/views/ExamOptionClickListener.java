package com.talroza.wireless.views;

import android.view.View;
import android.widget.AdapterView;

import com.talroza.wireless.beans.QuizItem;

/**
 * A tap on an option of ExamView records the answer on the quiz and reports it. The header row
 * above the options is not an option.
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
		quiz.addAnswer(option);
		if (examView.optionSelectListener != null) {
			examView.optionSelectListener.OnOptionSelectChanged(quiz.id, option);
		}
	}
}
