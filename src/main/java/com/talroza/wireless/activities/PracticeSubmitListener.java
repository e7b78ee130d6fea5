package com.talroza.wireless.activities;

import android.content.Intent;
import android.widget.Toast;

import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.OnHttpLoadListener;

import org.json.JSONException;
import org.json.JSONObject;

class PracticeSubmitListener extends OnHttpLoadListener {
    final CoursePracticeDetail activity;

    PracticeSubmitListener(CoursePracticeDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        // An empty reply is ignored with no toast. The progress dialog still closes in onFinished.
        if(!StringUtils.isEmpty(data)){
            try {
                JSONObject jsonObject = new JSONObject(data);
                boolean successful = jsonObject.getBoolean("success");
                if(successful){
                    activity.showToast("提交成功");
                    // The container and button are disabled to block a second submit from this
                    // screen.
                    activity.submitContainer.setEnabled(false);
                    activity.submitButton.setText("已提交");
                    activity.submitButton.setEnabled(false);
                    // getInt throws if "status" is absent, and then the broadcast below is not
                    // sent.
                    int status = jsonObject.getInt("status");
                    if(status == 2) Toast.makeText(activity, "您的作业已经完成，老师会尽快查看", Toast.LENGTH_LONG).show();
                    // 广播作业状态已改变
                    Intent intent = new Intent("com.talroza.wireless.update_practice_state");
                    activity.sendBroadcast(intent);
                }else{
                    activity.showToast(jsonObject.getString("messages"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String data) {
        activity.showToast("提交失败，请检查网络后重试");
        
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.dismissProgressDialog();
    }

}
