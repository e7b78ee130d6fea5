package com.talroza.wireless.activities;

/**
 * 真题历史中的一条: the exam's id and name and when it was last opened.
 */
class ExamHistoryItem {
	final RealExamHistoryActivity activity;
	int examId;
	String examName;
	long updateTime;

	ExamHistoryItem(RealExamHistoryActivity activity) {
		this.activity = activity;
	}
}
