package com.talroza.wireless.views;

import android.view.View;
import android.widget.AdapterView;

import com.talroza.wireless.beans.QuizItem;

/**
 * A tap on an option of ExamDrawerView records the answer on the quiz and reports it.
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
		quiz.addAnswer(option);
		if (examView.optionSelectListener != null) {
			examView.optionSelectListener.OnOptionSelectChanged(quiz.id, option);
		}
	}
}
