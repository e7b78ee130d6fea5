/*
 * Handles the reply to a homework submission. On a true success flag it marks the answer complete
 * in AppConfig, hides the edit button and opens the homework result screen with the course
 * homework count and a justNowFinished flag. It then shows a success toast, lets the host activity
 * and the parent fragment scroll their pagers again, and broadcasts a task update or a
 * practice-state update. A false flag shows the response's messages text, and a failed request
 * shows a fixed failure toast.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talroza.wireless.activities.DoExerciseActivity;
import com.talroza.wireless.activities.HomeworkResultActivity;
import com.talroza.wireless.activities.RealExamDetail;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.utils.OnHttpLoadListener;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitHomeworkListener extends OnHttpLoadListener {

  final QuestionGroupFragment fragment;

  SubmitHomeworkListener(final QuestionGroupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onSuccess(String result) {
    try {
      JSONObject obj = new JSONObject(result);
      // A missing success field throws JSONException, which lands in the catch below and skips
      // every remaining step.
      boolean success = obj.getBoolean("success");
      if (success) {
        AppConfig.isCompleteAnswer = true;
        fragment.editButton.setVisibility(View.GONE);
        Bundle args = new Bundle();
        args.putString("courseHomeworkCount",
            obj.getString("courseHomeworkCount"));
        args.putBoolean("justNowFinished", true);
        // 跳转到作业结果页面
        fragment.openActivity(HomeworkResultActivity.class, args);
        fragment.showToast("交卷成功");
        // Only the two listed host activity types get their pager unlocked here; any other host
        // skips this step.
        if (fragment.getActivity() instanceof RealExamDetail) {
          ((RealExamDetail) fragment.getActivity()).setViewPagerCanScroll();
        } else if (fragment.getActivity() instanceof DoExerciseActivity) {
          ((DoExerciseActivity) fragment.getActivity()).setViewPagerCanScroll();
        }

        ((QuestionCommonFragment2) fragment.getParentFragment())
            .setViewPagerCanScroll();

        // 答题练习交卷后更新任务广播
        if (fragment.getActivity() instanceof DoExerciseActivity
            && !((DoExerciseActivity) fragment.getActivity()).isHomework) {
          // A DoExerciseActivity host that is not in homework mode gets the task broadcast; every
          // other host, including one in homework mode, gets the practice-state broadcast.
          Intent intent = new Intent("com.talroza.wireless.task_jiaojuan");
          fragment.getActivity().sendBroadcast(intent);
        } else {
          // 发送广播，更新练习的状态
          Intent intent = new Intent("com.talroza.wireless.update_practice_state");
          fragment.getActivity().sendBroadcast(intent);
        }
      } else {
        fragment.showToast(obj.getString("messages"));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(String result) {
    fragment.showToast("交卷失败！");
  }

  @Override
  public void onFinished() {
    super.onFinished();
  }

}
