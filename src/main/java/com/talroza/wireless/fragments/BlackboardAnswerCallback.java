/*
 * Reuses OptionCheckCallback's handling as is, built for a WorkQuestionFragment.
 */
package com.talroza.wireless.fragments;

/**
 * 作业题学霸笔记题目答案提交回调，与选项答案的回调作同样的处理。
 */
class BlackboardAnswerCallback extends OptionCheckCallback {

	BlackboardAnswerCallback(WorkQuestionFragment fragment) {
		super(fragment);
	}
}
