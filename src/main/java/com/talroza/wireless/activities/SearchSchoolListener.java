/*
 * Handles one page of a school search for SearchSchoolActivity. The constructor copies the
 * activity's keyword at request time, and a reply is ignored if that keyword no longer matches. A
 * matching reply appends the parsed SchoolInfo list to activity.schools and refreshes the adapter.
 * It then sets either the empty view or the list's load-more state, and onFinished calls
 * finishLoadMore.
 */
package com.talroza.wireless.activities;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.SchoolInfo;
import com.talroza.wireless.utils.OnHttpLoadListener;

import java.util.List;

import org.json.JSONObject;

/**
 * 搜索学校请求的响应回调
 */
class SearchSchoolListener extends OnHttpLoadListener {
    /** 搜索学校activity  */
    final SearchSchoolActivity activity;
    /** 请求时的关键字; the answer is dropped once the user has typed another one */
    final String keyword;

    SearchSchoolListener(SearchSchoolActivity activity) {
        this.activity = activity;
        this.keyword = activity.keyword;
    }

    @Override
    public void onSuccess(String content) {
        // The comparison uses equals, so if the user returns to the same keyword an older reply is
        // still accepted.
        if (!keyword.equals(activity.keyword)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);

            if (jsonObject.getString("success").equals("true")) {
                List<SchoolInfo> result = JSON.parseArray(
                        jsonObject.getString("data"),
                        SchoolInfo.class);
                if (result != null && result.size() > 0) {
                    // Results are appended to the existing list, which is how later pages extend
                    // earlier ones.
                    activity.schools.addAll(result);
                    activity.schoolAdapter.setData(activity.schools);
                } else {
                    // A null or empty "data" only toasts no_more; the checks below still run on
                    // the existing list.
                    activity.showToast(R.string.no_more);
                }
                // Error type 3 is set only when the adapter holds nothing.
                if (activity.schoolAdapter.getCount() == 0) {
                    activity.emptyLayout.setErrorType(3);
                } else if (activity.schools != null
                        && activity.schools.size() < (activity.pageid * activity.pagesize)) {
                    activity.resultList.setCanLoadMore(false);
                    activity.resultList.setVisibility(View.VISIBLE);
                } else {
                    activity.resultList.setCanLoadMore(true);
                    activity.resultList.setVisibility(View.VISIBLE);
                }
                activity.focusSearchInput();
            } else {
                activity.showToast(jsonObject.getString("messages"));
            }
        } catch (Exception e) {
            // Parsing errors are only printed, with no toast.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String result) {
        activity.showToast(R.string.err_view);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        activity.finishLoadMore();
    }
}
