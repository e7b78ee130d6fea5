/*
 * Handles the reply to an answer submission in QuestionCommonFragment. On success it marks the
 * answer complete and hides the finish button, then opens the result screen and confirms with a
 * toast. It also unlocks paging in the host activity and broadcasts a state change. In homework
 * mode on the first and last page, the fragment switches to display-only. For type 61 in that same
 * position it also refreshes the answer UI. Network failures and JSON errors end in the same
 * failure toast.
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

// 提交答案请求回调类
class QuestionSubmitListener extends OnHttpLoadListener {

    final QuestionCommonFragment questionCommonFragment;

    QuestionSubmitListener(final QuestionCommonFragment questionCommonFragment) {
        this.questionCommonFragment = questionCommonFragment;
    }


    @Override
    public void onSuccess(String t) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(t);
            if (jsonObject.getBoolean("success")) {
                // The check needs all three: homework mode, page index 0 and the last page, as on
                // a single-page homework.
                if (
                        questionCommonFragment.isHomeworkMode &&
                        questionCommonFragment.pageIndex == 0 &&
                        questionCommonFragment.isLastPage) {
                     questionCommonFragment.isOnlyDisplay = true;
                }
                AppConfig.isCompleteAnswer = true;
                questionCommonFragment.finishButton.setVisibility(View.GONE);
                Bundle args = new Bundle();
                // If courseHomeworkCount is missing, an empty string is passed on and the
                // result screen, toast, broadcasts and scroll unlock still follow.
                args.putString("courseHomeworkCount", jsonObject.optString("courseHomeworkCount"));
                args.putBoolean("justNowFinished", true);
                questionCommonFragment.openActivity(HomeworkResultActivity.class, args);
                questionCommonFragment.showToast("交卷成功");

                // Paging is unlocked only for these two host types. Other hosts keep their current
                // paging.
                if (questionCommonFragment.getActivity() instanceof RealExamDetail) {
                    ((RealExamDetail) questionCommonFragment.getActivity()).setViewPagerCanScroll();
                } else if (questionCommonFragment.getActivity() instanceof DoExerciseActivity) {
                    ((DoExerciseActivity) questionCommonFragment.getActivity()).setViewPagerCanScroll();
                }

                // Example: a DoExerciseActivity with isHomework false gets task_jiaojuan. A
                // homework DoExerciseActivity, a RealExamDetail or any other host gets
                // update_practice_state.
                if (questionCommonFragment.getActivity() instanceof DoExerciseActivity &&
                        !((DoExerciseActivity) questionCommonFragment.getActivity()).isHomework) {
                    Intent intent = new Intent("com.talroza.wireless.task_jiaojuan");
                    questionCommonFragment.getActivity().sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("com.talroza.wireless.update_practice_state");
                    questionCommonFragment.getActivity().sendBroadcast(intent);
                }

                // The same position test as above, further limited to getSubsBtype1() equal to 61.
                if (questionCommonFragment.isHomeworkMode && questionCommonFragment.questionInfo.getSubsBtype1() == 61
                        && questionCommonFragment.pageIndex == 0 && questionCommonFragment.isLastPage) {
                    questionCommonFragment.refreshAnswerUi();
                }
            } else {
                // A false success shows the server's "messages" text. A JSON error is
                // printed and reported as a failed submission.
                questionCommonFragment.showToast(jsonObject.getString("messages"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            questionCommonFragment.showToast("交卷失败！");
        }
    }

    @Override
    public void onFailure(String string) {
        // A network failure shows the same text as a JSON error.
        questionCommonFragment.showToast("交卷失败！");
    }

}
