/*
 * Behaves exactly as OptionCheckCallback; only the type marks video work answers.
 */
package com.talroza.wireless.fragments;

/**
 * 作业题视频作业答案提交回调，与选项答案的回调作同样的处理。
 */
class VideoWorkCheckCallback extends OptionCheckCallback {

	VideoWorkCheckCallback(WorkQuestionFragment fragment) {
		super(fragment);
	}
}
