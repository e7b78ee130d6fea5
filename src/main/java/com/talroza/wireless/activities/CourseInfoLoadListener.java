/*
 * Loads course details into CourseDetailNew. On success it stores the parsed CourseInfo and
 * refreshes the screen. It also hands the info to the first fragment when that fragment is a
 * CourseBaseFragment. When the course is not bought but has a group open, it opens the group-buy
 * share screen. A failure does nothing beyond closing the progress dialog in onFinished.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.fragments.CourseBaseFragment;
import com.talroza.wireless.utils.OnHttpLoadListener;

import org.json.JSONException;
import org.json.JSONObject;

class CourseInfoLoadListener extends OnHttpLoadListener {
    final CourseDetailNew activity;

    CourseInfoLoadListener(CourseDetailNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean successful = jsonObject.getBoolean("success");
            if (successful) {
                // A success reply without a data field makes getString throw, and the exception is
                // only printed.
                activity.courseInfo = JSON.parseObject(jsonObject.getString("data"), CourseInfo.class);
                activity.refreshUi();
                if (activity.firstFragment instanceof CourseBaseFragment) {
                    ((CourseBaseFragment)activity.firstFragment).update(activity.courseInfo);
                }
                // Example: ibuyed false with iopenGroup true opens ShareGroupBuyActivity with
                // shareUrl, while a bought course never opens it.
                if(!activity.courseInfo.isIbuyed()){
                    if(activity.courseInfo.isIopenGroup()){
                        Bundle bundle = new Bundle();
                        bundle.putString("shareUrl", activity.courseInfo.getShareUrl());
                        activity.openActivity(ShareGroupBuyActivity.class, bundle);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String data) {
        
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.dismissProgressDialog();
    }

}
