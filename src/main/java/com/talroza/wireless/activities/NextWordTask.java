/*
 * Advances the word test to the next question. It increments currentQuestion, gives the answer
 * adapter four new option strings and slides the question view up from below the screen.
 */
package com.talroza.wireless.activities;

import android.animation.ObjectAnimator;

import com.talroza.wireless.utils.TDevice;

import java.util.ArrayList;
import java.util.List;

class NextWordTask implements Runnable {

	final WordTestActivity activity;
	NextWordTask(WordTestActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.currentQuestion++;
		List<String> data = new ArrayList<String>();
		for(int i=0;i<4;i++){
			// Options are numbered 1 to 4 with the question index; for example, question 3 gives
			// "n.单词释义1-no.3" through "n.单词释义4-no.3".
			data.add("n.单词释义"+(i+1)+"-no."+activity.currentQuestion);
		}
		activity.adapter.setData(data);
		// The view starts one screen height down and animates to 0 over 300 ms.
		ObjectAnimator animator = ObjectAnimator.ofFloat(activity.slideView, "translationY", TDevice.getScreenHeight(),0);
		animator.setDuration(300);
		animator.start();
	}
}
