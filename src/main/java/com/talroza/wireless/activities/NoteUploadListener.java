/*
 * Tracks a note upload for CourseNotesActivity. It shows the activity's loading state from onStart
 * to onFinished, and on success reloads the notes list from the start.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class NoteUploadListener extends OnHttpLoadListener {
    final CourseNotesActivity activity;

    NoteUploadListener(CourseNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.startLoadingStatus();
    }

    @Override
    public void onSuccess(String data) {
        LogUtils.d(data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean successful = jsonObject.getBoolean("success");
            if (successful) {
                activity.showToast("上传成功");
                activity.emptyLayout.setErrorType(2);
                // pageid is reset to 0 before loadNotes so the reload starts from the beginning.
                // ClassNotesLoadListener clears the old rows only when pageid is 1.
                activity.pageid = 0;
                activity.loadNotes();
            } else {
                activity.showToast(jsonObject.getString("messages"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String data) {
        activity.showToast("上传失败");
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.stopLoadingStatus();
    }

}
