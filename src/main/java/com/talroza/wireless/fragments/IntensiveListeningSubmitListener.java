/*
 * Handles the reply to an intensive-listening answer submission. When success is true, it marks
 * the host activity finished and confirms with a toast. It then opens the result screen with
 * courseHomeworkCount and justNowFinished, broadcasts the practice-state update, and fills the
 * answer content into the fragment. A false success shows the server's messages text, and a
 * network failure shows a fixed failure toast.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.talroza.wireless.activities.HomeworkResultActivity;
import com.talroza.wireless.activities.IntensiveListeningActivity;
import com.talroza.wireless.utils.OnHttpLoadListener;

import org.json.JSONException;
import org.json.JSONObject;

//提交答案请求回调类
class IntensiveListeningSubmitListener extends OnHttpLoadListener {
    final IntensiveListeningFragment intensiveListeningFragment;

    IntensiveListeningSubmitListener(final IntensiveListeningFragment intensiveListeningFragment ) {
        this.intensiveListeningFragment = intensiveListeningFragment;
    }

    @Override
    public void onSuccess(String t) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(t);
            if (jsonObject.getBoolean("success")) {
                ((IntensiveListeningActivity) intensiveListeningFragment.getActivity()).setFinished();
                intensiveListeningFragment.showToast("提交成功");
                Bundle args=new Bundle();
                // getString throws if courseHomeworkCount is absent. By then setFinished and the
                // toast have already run, but the result screen, broadcast and answer filling are
                // skipped.
                args.putString("courseHomeworkCount", jsonObject.getString("courseHomeworkCount"));
                args.putBoolean("justNowFinished",true);
                intensiveListeningFragment.openActivity(HomeworkResultActivity.class,args);

                //发送广播修改状态
                Intent intent=new Intent("com.talroza.wireless.update_practice_state");
                intensiveListeningFragment.getActivity().sendBroadcast(intent);
                //填充开始展示答案的内容
                intensiveListeningFragment.fillQuestionContent();
            }else{
                intensiveListeningFragment.showToast(jsonObject.getString("messages"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String string) {
        intensiveListeningFragment.showToast("提交失败");
    }
}
