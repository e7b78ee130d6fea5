/*
 * Loads the starting question list for EditQuestionActivity. The parsed OnlineQuestionInfo list
 * replaces questionList and gets a fresh adapter, and questionPanel is made visible only when that
 * adapter has at least one item.
 */
package com.talroza.wireless.activities;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.adapters.OnlineQuestionKeysAdapter;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class EditQuestionListLoadListener extends OnHttpLoadListener {
    final EditQuestionActivity activity;

    EditQuestionListLoadListener(EditQuestionActivity editQuestionActivity) {
        activity = editQuestionActivity;
    }

    @Override
    public void onSuccess(String content) {
        LogUtils.d(content);
        try {
            JSONObject json = new JSONObject(content);
            // success must read as the text "true"; any other value shows the server's messages
            // instead.
            if (json.getString("success").equals("true")) {
                activity.questionList = JSON.parseArray(json.getString("data"), OnlineQuestionInfo.class);
                // No keyword to color: an empty one, as the adapter's picks call contains() on it.
                activity.questionAdapter = new OnlineQuestionKeysAdapter(activity.getApplicationContext(),
                        activity.questionList, "");
                activity.questionListView.setAdapter(activity.questionAdapter);
                // With no items, the panel's visibility is left as it was and is not hidden here.
                if (activity.questionAdapter.getCount() > 0) {
                    activity.questionPanel.setVisibility(View.VISIBLE);
                }
            } else {
                activity.showToast(json.getString("messages"));
            }
        } catch (Exception e) {
            // Exceptions from parsing or from the view setup are only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String arg0) {
        // A failed request shows a toast by its raw string resource id.
        activity.showToast(2131427703);
    }

}
