/*
 * Parses one page of class notes for CourseNotesActivity, adds them to its shared notes list,
 * pushes the list to the adapter, and turns off load-more once a page comes back short. A server
 * refusal shows the messages text. A network failure sets the empty layout to type 1, and
 * onFinished sets type 4 and ends both list spinners.
 */
package com.talroza.wireless.activities;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.ClassNoteInfo;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.PersistentUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ClassNotesLoadListener extends OnHttpLoadListener {
    final CourseNotesActivity activity;

    ClassNotesLoadListener(CourseNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                // Page 1 replaces the list so that reloading from the start does not duplicate
                // rows, while later pages append.
                if (activity.pageid == 1) {
                    activity.notes.clear();
                }
                List<ClassNoteInfo> notes = null;
                if (jsonObject.has("data")) {
                    notes = JSON.parseArray(jsonObject.getString("data"), ClassNoteInfo.class);
                }

                // A missing or empty data array counts as no more rows and shows the toast, even
                // on page 1.
                if (notes != null && notes.size() != 0) {
                    activity.notes.addAll(notes);
                    activity.adapter.setData(activity.notes);
                } else {
                    activity.showToast(R.string.load_nomore);
                }

                if (activity.adapter.getCount() == 0) {
                    activity.emptyLayout.setErrorType(3);
                } else if (activity.notes != null
                        && activity.notes.size() < activity.pageid * activity.pagesize) {
                    activity.listView.setCanLoadMore(false);
                }
                
                // Setting the flag right after showing the tip keeps later loads from showing it
                // again.
                if(!PersistentUtil.getGlobalValue("calssRankingPrompt", false)){
                    activity.tipView.setVisibility(View.VISIBLE);
                    PersistentUtil.setGlobalValue("calssRankingPrompt", true);
                }
            } else {
                activity.showToast(jsonObject.getString("messages"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String data) {
        activity.emptyLayout.setErrorType(1);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.emptyLayout.setErrorType(4);
        activity.listView.onRefreshComplete();
        activity.listView.onLoadMoreComplete();
    }

}
