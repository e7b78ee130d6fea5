/*
 * Updates the user's question list when a refresh_square broadcast carries an OnlineQuestionInfo.
 * If selectedIndex is not -1 and the broadcast id equals the id of that row, the row is replaced
 * in place and the adapter redraws. Otherwise pageid goes to 0 and loadQuestions reloads the list.
 * selectedIndex then returns to -1, so each opened row is matched at most once.
 */
package com.talroza.wireless.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talroza.wireless.beans.OnlineQuestionInfo;

class MyOnlineQuesRefreshReceiver extends BroadcastReceiver {

    final private MyOnlineQuesActivity activity;

    MyOnlineQuesRefreshReceiver(MyOnlineQuesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null
                && intent
                .getAction()
                .equals("com.talroza.wireless.refresh_square")) {
            OnlineQuestionInfo onlineQuestionInfo = (OnlineQuestionInfo) intent
                    .getSerializableExtra("onlineQuestionInfo");
            if (onlineQuestionInfo != null
                    && activity.selectedIndex != -1) {
                if (onlineQuestionInfo.getId() == activity.questions
                        .get(activity.selectedIndex).getId()) {
                    // Unlike the favorites list, no row is removed here; the broadcast object
                    // simply takes the old one's place.
                    activity.questions.set(
                            activity.selectedIndex,
                            onlineQuestionInfo);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    activity.pageid = 0;
                    activity.loadQuestions();
                }
                activity.selectedIndex = -1;
            }
        }
    }

}
