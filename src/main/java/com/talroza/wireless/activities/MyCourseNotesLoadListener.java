/*
 * Parses one page of course notes and merges it into the activity's notes list, which the adapter
 * then shows. When the success flag is true, the data array is parsed into ClassNoteInfo items.
 * Page 1 replaces the list and later pages append to it. A false flag shows the server's messages
 * text. On network failure the empty layout gets type 1, and when the request finishes it gets
 * type 4.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.ClassNoteInfo;
import com.talroza.wireless.utils.OnHttpLoadListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class MyCourseNotesLoadListener extends OnHttpLoadListener {

    final private MyCourseNotesAvtivity activity;

    MyCourseNotesLoadListener(MyCourseNotesAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String arg) {
        try {
            JSONObject json = new JSONObject(arg);
            boolean success = json.getBoolean("success");
            if (success) {
                // Page 1 is a fresh load, so the old notes are cleared before the new ones are
                // added. For later pages the new items follow what is already listed.
                if (activity.pageid == 1) {
                    activity.notes.clear();
                }

                List<ClassNoteInfo> newNotes = JSON.parseArray(
                        json.getString("data"), ClassNoteInfo.class);
                // A null or empty page shows the topic_finish toast and re-sets the adapter with
                // the unchanged list.
                if (newNotes == null || newNotes.size() == 0) {
                    activity.showToast(R.string.topic_finish);
                    activity.notesAdapter.setData(activity.notes);
                } else {
                    activity.notes.addAll(newNotes);
                    activity.notesAdapter.setData(activity.notes);
                }
                // The count is checked after both branches, so an empty first page leaves 0 rows
                // and sets type 3.
                if (activity.notesAdapter.getCount() == 0) {
                    activity.emptyLayout.setErrorType(3);
                }
            } else {
                String message = json.getString("messages");
                activity.showToast(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String arg) {
        activity.emptyLayout.setErrorType(1);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.emptyLayout.setErrorType(4);
    }

}
