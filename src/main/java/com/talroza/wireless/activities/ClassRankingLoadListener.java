/*
 * Handles one page of class rankings for ClassRankingActivity. The activity's pageid says which
 * page was asked for: page 1 clears the list first, later pages append. A page shorter than
 * pagesize turns load more off, and the empty layout shows code 3 when the list is empty and 4
 * otherwise. onFinished ends both the refresh and the load-more states, whichever was running.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.beans.ClassRankingInfo;
import com.talroza.wireless.utils.OnHttpLoadListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 班级排行: page 1 replaces the list, later pages are added; a short page ends load more.
 */
class ClassRankingLoadListener extends OnHttpLoadListener {
	final ClassRankingActivity activity;

	ClassRankingLoadListener(ClassRankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getBoolean("success")) {
				List<ClassRankingInfo> page = JSON.parseArray(json.getString("data"), ClassRankingInfo.class);
				// Cleared only when the answer arrives, so a pull to refresh keeps the old rows
				// until new ones are in.
				if (activity.pageid == 1) {
					activity.rankings.clear();
				}
				if (page != null) {
					activity.rankings.addAll(page);
				}
				activity.adapter.notifyDataSetChanged();
				// e.g. pagesize 20 and a page of 12 rows: no further page is requested. Load more
				// is never turned back on here.
				if (page == null || page.size() < activity.pagesize) {
					activity.listView.setCanLoadMore(false);
				}
				activity.emptyLayout.setErrorType(activity.rankings.isEmpty() ? 3 : 4);
			} else {
				activity.showToast(json.getString("messages"));
				activity.emptyLayout.setErrorType(activity.rankings.isEmpty() ? 3 : 4);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.emptyLayout.setErrorType(activity.rankings.isEmpty() ? 3 : 4);
		}
	}

	@Override
	public void onFailure(String error) {
		// The page asked for was not loaded, so the next attempt asks for it again.
		activity.pageid--;
		if (activity.rankings.isEmpty()) {
			activity.emptyLayout.setErrorType(3);
		} else {
			// With rows already shown they stay, and the failure is only reported by toast.
			activity.showToast(com.talroza.wireless.R.string.network_error);
		}
	}

	@Override
	public void onFinished() {
		super.onFinished();
		// Both are ended because one listener serves refresh and load more alike.
		activity.listView.onRefreshComplete();
		activity.listView.onLoadMoreComplete();
	}
}
