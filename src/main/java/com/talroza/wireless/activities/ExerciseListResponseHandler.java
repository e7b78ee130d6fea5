/*
 * Relays the exercise-list request to ExerciseList. Success sets the empty layout's type and then
 * passes the body to handleExerciseListResponse. Failure shows the network-error toast before
 * setting the layout.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 专项题列表的加载回调. A failure leaves the empty view in its retry state.
 */
class ExerciseListResponseHandler extends OnHttpLoadListener {
	final ExerciseList activity;

	ExerciseListResponseHandler(ExerciseList activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.emptyLayout.setErrorType(4);
		activity.handleExerciseListResponse(result);
	}

	@Override
	public void onFailure(String error) {
		activity.showToast(R.string.net_error);
		activity.emptyLayout.setErrorType(3);
	}
}
