/*
 * Handles the server reply that decides where a homework entry leads, and opens one of three
 * screens for the CourseHomework it was built with. When success is true, a present, non-empty
 * courseHomeworkCount opens the result screen. Otherwise a didStatus of 2 or 4 opens the exercise
 * screen, and anything else opens the web view at examTestUrlBefore. Each route passes the
 * homework id together with examTestId and examTestQuestions taken from the data object.
 * onFinished closes the fragment's progress dialog after the request, whatever its outcome.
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
 * 作业入口的网络请求回调类
 */
class HomeworkEntryListener extends OnHttpLoadListener {

    final HomeworkFragment homeworkFragment;
    final CourseHomework courseHomework;

    HomeworkEntryListener(final HomeworkFragment homeworkFragment,final CourseHomework courseHomework) {
        this.homeworkFragment = homeworkFragment;
        this.courseHomework = courseHomework;
    }

    @Override
    public void onSuccess(String t) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(t);
            // A false success does nothing: no screen opens and no toast appears. A missing key or
            // a non-JSON reply throws, and the catch below only prints it.
            if (jsonObject.getBoolean("success")) {
                if(jsonObject.has("courseHomeworkCount") && !StringUtils.isEmpty(jsonObject.getString("courseHomeworkCount"))){//判断是否完成
                    // The flag is set before the data fields are read, so it stays true even if
                    // reading data throws afterwards.
                    AppConfig.isCompleteAnswer=true;
                    Bundle args=new Bundle();
                    args.putString("courseHomeworkCount", jsonObject.getString("courseHomeworkCount"));
                    args.putString("id", String.valueOf(courseHomework.getId()));
                    args.putString("examTestId",jsonObject.getJSONObject("data").getString("examTestId"));
                    args.putString("examTestQuestions",jsonObject.getJSONObject("data").getString("examTestQuestions"));
                    // 4：已批改
                    if(courseHomework.getDidStatus()==4){
                        args.putBoolean("isPiGai",true);
                    }
                    // Example: didStatus 4 with courseHomeworkCount "3" lands here with isPiGai
                    // true. The same status with an empty count falls through to the exercise
                    // screen instead.
                    homeworkFragment.openActivity(HomeworkResultActivity.class,args);
                }else if(courseHomework.getDidStatus()==2 || courseHomework.getDidStatus()==4){
                    Intent intent=new Intent(homeworkFragment.getActivity(), DoExerciseActivity.class);
                    intent.putExtra("id",""+courseHomework.getId());
                    intent.putExtra("examTestId", jsonObject.getJSONObject("data").getString("examTestId"));
                    intent.putExtra("examTestQuestions", jsonObject.getJSONObject("data").getString("examTestQuestions"));
                    homeworkFragment.startActivity(intent);
                }else{
                    Bundle args=new Bundle();
                    args.putString("id", String.valueOf(courseHomework.getId()));
                    args.putString("URL", jsonObject.getJSONObject("data").getString("examTestUrlBefore"));
                    args.putString("examTestId", jsonObject.getJSONObject("data").getString("examTestId"));
                    args.putString("examTestQuestions", jsonObject.getJSONObject("data").getString("examTestQuestions"));
                    homeworkFragment.openActivity(WebViewActivity.class, args);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(String string) {
        // A network failure only shows a toast. The progress dialog is still closed by onFinished.
        homeworkFragment.showToast(R.string.placeholder_load_failure);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        homeworkFragment.dismissProgressDialog();
    }
}
