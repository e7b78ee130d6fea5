/*
 * Response handler for IntensiveListeningFragment's answer submission. When the success flag is
 * true, it moves on: to submitPaper on the last page, or otherwise to the activity's nextPage.
 * When the flag is false, it toasts the server's messages.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.activities.IntensiveListeningActivity;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精听填空答案提交的回调：答案收下后，最后一题接着交卷（交卷的回调再显示结果），否则到下一题。
 */
class CheckAnswerCallback extends OnHttpLoadListener {

	final IntensiveListeningFragment fragment;

	CheckAnswerCallback(IntensiveListeningFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		try {
			JSONObject object = new JSONObject(result);
			if (object.getBoolean("success")) {
				// Skipped if the fragment has left its activity, since nextPage is called on that
				// activity.
				if (fragment.getActivity() != null) {
					if (fragment.lastPage) {
						fragment.submitPaper();
					} else {
						((IntensiveListeningActivity) fragment.getActivity()).nextPage();
					}
				}
			} else {
				// getString throws when messages is missing; that lands in the catch below, and no
				// toast is shown.
				fragment.showToast(object.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error) {
		fragment.showToast("提交失败");
	}
}
