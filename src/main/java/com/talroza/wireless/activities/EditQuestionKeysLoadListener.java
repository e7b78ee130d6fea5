/*
 * Fills EditQuestionActivity's question list from a keyword search response. The parsed
 * OnlineQuestionInfo list replaces questionList, a new adapter built with the searched keyword is
 * set on the list view, and onQuestionsLoaded is called after that.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.adapters.OnlineQuestionKeysAdapter;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class EditQuestionKeysLoadListener extends OnHttpLoadListener {
    final EditQuestionActivity activity;
    /**
     * The search term this request was made for, which is handed to the adapter.
     */
    final String keyword;

    EditQuestionKeysLoadListener(EditQuestionActivity editQuestionActivity, String keyword) {
        activity = editQuestionActivity;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(String content) {
        LogUtils.d(content);
        try {
            JSONObject json = new JSONObject(content);
            // The success field is compared as text with "true".
            if (json.getString("success").equals("true")) {
                activity.questionList = JSON.parseArray(json.getString("data"), OnlineQuestionInfo.class);
                activity.questionAdapter = new OnlineQuestionKeysAdapter(activity.getApplicationContext(),
                        activity.questionList, keyword);
                activity.questionListView.setAdapter(activity.questionAdapter);
                activity.onQuestionsLoaded();
            } else {
                activity.showToast(json.getString("messages"));
            }
        } catch (Exception e) {
            // Any exception, whether from parsing or from the view setup, is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String arg0) {
        // A failed request shows a toast by its raw string resource id.
        activity.showToast(2131427703);
    }

}
