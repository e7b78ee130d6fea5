/*
 * Handles the start-homework reply by opening one of three screens. The result screen opens when
 * the reply carries a non-empty courseHomeworkCount. The exercise screen opens when the homework
 * status is 2 or 4, and otherwise a web view opens at the reply's examTestUrlBefore. Each route
 * passes the homework id plus examTestId and examTestQuestions from the reply's data object, and
 * onFinished dismisses the progress dialog.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.talroza.wireless.activities.DoExerciseActivity;
import com.talroza.wireless.activities.HomeworkResultActivity;
import com.talroza.wireless.activities.WebViewActivity;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseHomework;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.OnHttpLoadListener;

import org.json.JSONObject;

/**
 * 开始作业请求的回调
 * */
class CourseHomeworkStartListener extends OnHttpLoadListener {
	final CourseHomeworkFragmentNew fragment;
	final CourseHomework homework;
	
	
	CourseHomeworkStartListener(CourseHomeworkFragmentNew courseHomeworkFragmentNew,
			CourseHomework homework) {
		fragment = courseHomeworkFragmentNew;
		this.homework = homework;
	}

	@Override
	public void onSuccess(String info) {
		try {
			JSONObject obj = new JSONObject(info);
			if(obj.getBoolean("success")){
				// Checking has() first avoids a JSONException when the key is absent; a present
				// but empty value falls through to the status-based branches.
				if(obj.has("courseHomeworkCount") && !StringUtils.isEmpty(obj.getString("courseHomeworkCount"))){
					//携带课程作业的答案信息，在HomeworkResultActivity中直接加载显示
					AppConfig.isCompleteAnswer = true;
					Bundle bundle = new Bundle();
					bundle.putString("courseHomeworkCount", obj.getString("courseHomeworkCount"));
					bundle.putString("id", homework.getId()+"");
					bundle.putString("examTestId", obj.getJSONObject("data").getString("examTestId"));
					bundle.putString("examTestQuestions",obj.getJSONObject("data").getString("examTestQuestions"));
					// Only status 4 adds the isPiGai flag to the result bundle.
					if(homework.getDidStatus() == 4){
						bundle.putBoolean("isPiGai", true);
					}
					fragment.openActivity(HomeworkResultActivity.class, bundle);
				}else if(homework.getDidStatus() == 2 || homework.getDidStatus() == 4){
					//作业状态为2或4时，加载DoExerciseActivity
					Intent intent = new Intent(fragment.getActivity(),DoExerciseActivity.class);
					// The id is passed as text in every branch, so id 12 becomes "12".
					intent.putExtra("id", homework.getId()+"");
					intent.putExtra("examTestId", obj.getJSONObject("data").getString("examTestId"));
					intent.putExtra("examTestQuestions", obj.getJSONObject("data").getString("examTestQuestions"));
					fragment.startActivity(intent);
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("id", homework.getId()+"");
					bundle.putString("URL", obj.getJSONObject("data").getString("examTestUrlBefore"));
					bundle.putString("examTestId", obj.getJSONObject("data").getString("examTestId"));
					bundle.putString("examTestQuestions", obj.getJSONObject("data").getString("examTestQuestions"));
					fragment.openActivity(WebViewActivity.class, bundle);
				}
				
			}
		} catch (Exception e) {
			// A missing data object or field aborts navigation with only a printed trace and no
			// toast.
			e.printStackTrace();
		}		
	}

	@Override
	public void onFailure(String info) {
		fragment.showToast(2131427701);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		fragment.dismissProgressDialog();
	}
}
