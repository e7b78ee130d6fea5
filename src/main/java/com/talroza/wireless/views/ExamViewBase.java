/*
 * Contract shared by the exam views: fill the view with a quiz, set a selection by option
 * position, and register a listener told which option was picked for which question.
 */
package com.talroza.wireless.views;

import com.talroza.wireless.beans.QuizItem;

public interface ExamViewBase {
	
	public void setContent(QuizItem quiz);
	
	public void setOnOptionSelectChangedListener(OnOptionSelectChangedListener listener);
	
	public void setSelection(int position);

	public interface OnOptionSelectChangedListener {
		
		/**
		 * Gets the question id and the position of the selected option.
		 */
		public void OnOptionSelectChanged(long questionId, int selection);

	}
}
