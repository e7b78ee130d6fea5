/*
 * Handles the question-search reply for SearchQuesActivity. It sets emptyLayout to type 4 and
 * parses "data" into OnlineQuestionInfo objects. It then replaces the activity's list and adapter
 * with a new OnlineQuestionKeysAdapter built with the search keyword, and returns focus to the
 * search input. A false "success" toasts the server's messages text.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.OnlineQuestionKeysAdapter;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

/**
 * 搜索题目的响应回调
 */
class SearchQuesListener extends OnHttpLoadListener {
    /** 搜索题目activity */
    final SearchQuesActivity activity;

    /** 搜索关键字 */
    final String keyword;

    SearchQuesListener(SearchQuesActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(String content) {
        activity.emptyLayout.setErrorType(4);
        LogUtils.d(content);

        try {
            JSONObject jsonObject = new JSONObject(content);

            // "success" is read as a string, so a JSON boolean true and the string "true" both
            // pass.
            if (jsonObject.getString("success").equals("true")) {
                activity.questionInfos = JSON.parseArray(
                        jsonObject.getString("data"),
                        OnlineQuestionInfo.class);
                // A new adapter is built for every search and given the keyword stored in this
                // listener.
                activity.keysAdapter = new OnlineQuestionKeysAdapter(
                        activity.getApplicationContext(),
                        activity.questionInfos, keyword);
                activity.resultList.setAdapter(activity.keysAdapter);
                activity.focusSearchInput();
            } else {
                activity.showToast(jsonObject.getString("messages"));
            }
        } catch (Exception e) {
            // Any exception during parsing, including a bad "data" array, is only printed, with no
            // toast.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String result) {
        activity.showToast(R.string.err_view);
        // With no onFinished override, emptyLayout is reset in both callbacks.
        activity.emptyLayout.setErrorType(4);
    }
}
