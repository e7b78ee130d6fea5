/*
 * Receives broadcasts for the homework fragment. A category change resets paging to page 0 and
 * reloads; a practice-state update refreshes state without reloading.
 */
package com.talroza.wireless.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CourseHomeworkReceiver extends BroadcastReceiver {
	final CourseHomeworkFragmentNew fragment;

	CourseHomeworkReceiver(CourseHomeworkFragmentNew courseHomeworkFragmentNew) {
		fragment = courseHomeworkFragmentNew;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.talroza.wireless.AbilityToGrow.categorychanged")) {
			
			fragment.pageid = 0;
			fragment.loadData();
		}else if(intent.getAction().equals("com.talroza.wireless.update_practice_state")){
			fragment.updatePracticeState();
		}
	}

}
