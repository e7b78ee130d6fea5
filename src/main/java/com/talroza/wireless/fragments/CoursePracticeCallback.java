/*
 * Takes the homework data response for one CourseHomework and picks which screen to open. A
 * non-empty courseHomeworkCount in the body opens HomeworkResultActivity. Otherwise, didStatus 2
 * or 4 opens DoExerciseActivity directly, and any other status opens WebViewActivity on
 * examTestUrlBefore. Every route passes the homework id, examTestId and examTestQuestions.
 * onFinished closes the progress dialog whatever the outcome.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.DoExerciseActivity;
import com.talroza.wireless.activities.HomeworkResultActivity;
import com.talroza.wireless.activities.WebViewActivity;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseHomework;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.OnHttpLoadListener;

import org.json.JSONObject;

/**
 * 微课作业数据的回调，与作业入口的处理相同：已完成的作业打开结果页，做过的打开练习页，其余打开课前页面。
 */
class CoursePracticeCallback extends OnHttpLoadListener {

	final CourseHomeworkFragment fragment;
	/**
	 * The homework whose row was tapped. Its id and didStatus, not the response, decide the route
	 * outside the result case.
	 */
	final CourseHomework homework;

	CoursePracticeCallback(CourseHomeworkFragment fragment, CourseHomework homework) {
		this.fragment = fragment;
		this.homework = homework;
	}

	@Override
	public void onSuccess(String info) {
		try {
			JSONObject obj = new JSONObject(info);
			if (!obj.getBoolean("success")) {
				fragment.showToast(obj.getString("messages"));
				return;
			}
			// data is read before the branch, so a body without it throws. The exception is only
			// printed, and no screen opens.
			JSONObject data = obj.getJSONObject("data");
			if (obj.has("courseHomeworkCount") && !StringUtils.isEmpty(obj.getString("courseHomeworkCount"))) {
				// The global AppConfig flag is set only on the result route; the other routes
				// leave it as it was.
				AppConfig.isCompleteAnswer = true;
				Bundle bundle = new Bundle();
				bundle.putString("courseHomeworkCount", obj.getString("courseHomeworkCount"));
				bundle.putString("id", homework.getId() + "");
				bundle.putString("examTestId", data.getString("examTestId"));
				bundle.putString("examTestQuestions", data.getString("examTestQuestions"));
				// Status 4 also marks the result page with isPiGai; status 2 opens it without that
				// flag.
				if (homework.getDidStatus() == 4) {
					bundle.putBoolean("isPiGai", true);
				}
				fragment.openActivity(HomeworkResultActivity.class, bundle);
			} else if (homework.getDidStatus() == 2 || homework.getDidStatus() == 4) {
				Intent intent = new Intent(fragment.getActivity(), DoExerciseActivity.class);
				intent.putExtra("id", homework.getId() + "");
				intent.putExtra("examTestId", data.getString("examTestId"));
				intent.putExtra("examTestQuestions", data.getString("examTestQuestions"));
				fragment.startActivity(intent);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("id", homework.getId() + "");
				bundle.putString("URL", data.getString("examTestUrlBefore"));
				bundle.putString("examTestId", data.getString("examTestId"));
				bundle.putString("examTestQuestions", data.getString("examTestQuestions"));
				fragment.openActivity(WebViewActivity.class, bundle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String info) {
		fragment.showToast(R.string.placeholder_load_failure);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		fragment.dismissProgressDialog();
	}
}
