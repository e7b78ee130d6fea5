/*
 * Handles the reply to posting a course comment. On success it tells the user the comment awaits
 * review, closes the comment dialog if it is open, and clears the input. On refusal it shows the
 * server's messages text.
 */
package com.talroza.wireless.activities;

import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CommentSubmitListener extends OnHttpLoadListener {
    final CourseDetailNew activity;

    CommentSubmitListener(CourseDetailNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        LogUtils.d(data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean successful = jsonObject.getBoolean("success");
            if(successful){
                activity.showToast("评论成功，请等待审核");
                // The null and isShowing checks let this run when the dialog was never created or
                // is already closed.
                if(activity.commentDialog != null && activity.commentDialog.isShowing()) activity.commentDialog.dismiss();
                activity.commentInput.setText("");
            }else{
                activity.showToast(jsonObject.getString("messages"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String data) {
        activity.showToast(R.string.ts_net_error);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        // Hides the progress view that marks the submission as running.
        activity.commentProgress.setVisibility(View.GONE);
    }

}
