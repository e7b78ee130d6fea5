/*
 * Ends a word-test round by sliding the view out, with a "记忆完成" toast and slideOut(true) once no
 * question is left unanswered.
 */
package com.talroza.wireless.activities;

class CheckCompletionTask implements Runnable {

	final WordTestActivity activity;
	CheckCompletionTask(WordTestActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		// For example, 10 questions with 7 correct and 3 wrong leaves 0 unanswered.
		if(activity.questionCount-activity.correctCount-activity.wrongCount==0){
			activity.showToast("记忆完成");
			activity.slideOut(true);
		}else{
			activity.slideOut(false);
		}
	}

}
