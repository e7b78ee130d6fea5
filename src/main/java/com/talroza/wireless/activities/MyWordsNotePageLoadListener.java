/*
 * Drives a batched upload of word notes. Each successful reply counts one synced batch, removes
 * those words from the unknown list, drops the first 30 words from allWords and uploads the next
 * batch while words remain. A false flag, a network failure or a reply that cannot be parsed ends
 * the chain and loads the part info, as does finishing the last batch.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

import org.json.JSONException;
import org.json.JSONObject;

class MyWordsNotePageLoadListener extends OnHttpLoadListener {

    final private MyWordsNoteActivity activity;

    MyWordsNotePageLoadListener(MyWordsNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String args) {
        try {
            JSONObject response = new JSONObject(args);
            boolean success = response.getBoolean("success");
            if (success) {
                activity.syncedCount++;
                activity.removeWordsFromUnknown();
                // drop the batch of 30 words that was just uploaded
                if (activity.allWords.size() > 30) {
                    // subList keeps a view of the remaining words. For example, 75 words become
                    // 45, then 15, and the third success clears the list, since 15 is not over 30.
                    activity.allWords = activity.allWords.subList(
                            30, activity.allWords.size());
                } else {
                    activity.allWords.clear();
                }

                // A non-empty rest is rebuilt into JSON and uploaded; an empty list ends the chain
                // with loadPartInfo.
                if (activity.allWords != null && activity.allWords.size() > 0) {
                    activity.uploadWordNotes(activity.buildWordNoteJson());
                } else {
                    activity.loadPartInfo();
                }
            } else {
                // A false success flag shows the server's messages text and moves on to
                // loadPartInfo, and the remaining words are not uploaded.
                String message = response.getString("messages");
                activity.showToast(message);
                activity.loadPartInfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.loadPartInfo();
        }
    }

    @Override
    public void onFailure(final String args) {
        activity.loadPartInfo();
    }
}
