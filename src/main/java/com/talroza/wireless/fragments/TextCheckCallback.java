/*
 * Adds nothing to OptionCheckCallback; only the type differs, for text answers.
 */
package com.talroza.wireless.fragments;

/**
 * 作业题文字答案提交回调，与选项答案的回调作同样的处理。
 */
class TextCheckCallback extends OptionCheckCallback {

	TextCheckCallback(WorkQuestionFragment fragment) {
		super(fragment);
	}
}
