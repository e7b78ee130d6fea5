/*
 * Opens the target of a tapped ad item on the today-task screen. Items of type 2 are exam tests:
 * one already handed in sets AppConfig.isCompleteAnswer and opens HomeworkResultActivity with the
 * test id, question data and homework count, while one not yet handed in opens WebViewActivity at
 * its pre-test URL with the same id and questions. Every other type is routed by its URL through
 * AppManager.gotoActivity.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.beans.UserAdvsInfo;

class TodayTaskItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final TodayTaskActivity activity;

    TodayTaskItemClickListener(TodayTaskActivity todaytaskactivity) {
        activity = todaytaskactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // position indexes userAdvs directly, so that list must match the adapter's rows one to
        // one.
        UserAdvsInfo adinfo = activity.userAdvs.get(position);
        if (adinfo.getType() == 2) {
            if (adinfo.isHasHandin()) {
                AppConfig.isCompleteAnswer = true;
                Bundle bundle = new Bundle();
                bundle.putString("courseHomeworkCount", adinfo.getCourseHomeworkCount());
                bundle.putString("examTestId", adinfo.getExamTestId());
                bundle.putString("examTestQuestions", adinfo.getExamTestQuestions());
                bundle.putBoolean("isHomework", false);
                activity.openActivity(com.talroza.wireless.activities.HomeworkResultActivity.class, bundle);
                return;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("URL", adinfo.getExamTestUrlBefore());
                bundle.putString("examTestId", adinfo.getExamTestId());
                bundle.putString("examTestQuestions", adinfo.getExamTestQuestions());
                bundle.putBoolean("isHomework", false);
                activity.openActivity(com.talroza.wireless.activities.WebViewActivity.class, bundle);
                return;
            }
        } else {
            AppManager.getAppManager().gotoActivity(activity, adinfo.getUrl());
            return;
        }
    }
}
