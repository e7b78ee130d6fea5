/*
 * Reports the result of a homework time upload for CourseHomeworkFragment as a toast. It shows a
 * fixed success text when the JSON reply has success true, the reply's messages text otherwise,
 * and a network-error toast when the request fails.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

class CourseHomeworkUploadListener extends OnHttpLoadListener {
    final CourseHomeworkFragment fragment;

    CourseHomeworkUploadListener(CourseHomeworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String t) {
        LogUtils.d(t);
        try {
            JSONObject jsonObject = new JSONObject(t);
            if (jsonObject.getBoolean("success")) {
                fragment.showToast("时间上传成功");
            } else {
                fragment.showToast(jsonObject.getString("messages"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String strMsg) {
        fragment.showToast(R.string.network_error);
    }
}
