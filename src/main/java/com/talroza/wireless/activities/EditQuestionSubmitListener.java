/*
 * Handles the result of posting a question from EditQuestionActivity. On success it shows a toast,
 * broadcasts the new-question action, adds one to the cached user's countQA, saves the user as
 * JSON and closes the screen; onFinished stops the loading state.
 */
package com.talroza.wireless.activities;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class EditQuestionSubmitListener extends OnHttpLoadListener {
    final EditQuestionActivity activity;

    EditQuestionSubmitListener(EditQuestionActivity editQuestionActivity) {
        activity = editQuestionActivity;
    }

    @Override
    public void onSuccess(String arg0) {
        LogUtils.d(arg0);
        try {
            JSONObject json = new JSONObject(arg0);
            if (json.getBoolean("success")) {
                activity.showToast("提问成功");
                Intent intent = new Intent("com.talroza.wireless.new_question");
                // Receivers registered for this action are told that a question was posted.
                activity.sendBroadcast(intent);
                UserAccount account = UserAccount.getInstance();
                User user = account.getUser();
                user.setCountQA(user.getCountQA() + 1);
                // The whole user, with its new count, goes back to the account as a fastjson
                // string.
                account.saveUserInfo(JSON.toJSONString(user));
                activity.finish();
            } else {
                activity.showToast(json.getString("messages"));
            }
        } catch (Exception e) {
            // Exceptions are only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String arg0) {
        activity.showToast(2131427703);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.stopLoadingStatus();
    }
}
