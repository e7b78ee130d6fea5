/*
 * Fills the topic galleries of CheckPointNew from one checkpoint request. After the loading state
 * stops, the answer's "data" groups are matched by exact label against a fixed list of ten topics.
 * The labels, adapters, galleries and headers arrays are read by the same index, so one topic's
 * entries must stay at the same position in all four. A topic with no matching group or an empty
 * one is hidden, while one with checkpoints is filled and shown, positioned at the first
 * checkpoint not passed.
 */
package com.talroza.wireless.activities;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.CheckpointNewAdapter;
import com.talroza.wireless.beans.CheckPointBean;
import com.talroza.wireless.utils.CheckPointGallery;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * 考点列表: "data" holds one group per topic, {"label": .., "checkpoints": [..]}. Each topic's
 * gallery gets the checkpoints of the group with its label and opens at the first one not passed;
 * topics without a group are hidden with their header.
 */
class CheckpointsLoadCallback extends RequestCallBack<String> {
	final CheckPointNew activity;

	CheckpointsLoadCallback(CheckPointNew activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		// Paired with stopLoadingStatus in onSuccess and onFailure.
		activity.startLoadingStatus();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.stopLoadingStatus();
		JSONObject obj;
		try {
			// A parse exception is only logged and nothing else changes.
			obj = JSON.parseObject(responseInfo.result);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// A null object and a refusal both end here, with a fixed text or the server's message.
		if (obj == null || !obj.getBooleanValue("success")) {
			activity.showToast(obj == null ? "获取失败" : obj.getString("messages"));
			return;
		}
		JSONArray groups = obj.getJSONArray("data");
		// Matched against each group's "label" by exact string equality, so any difference in
		// spelling leaves that topic hidden.
		String[] labels = { "阅读", "听力", "语法/作文", "单词", "政治-综合", "政治-马克思主义", "政治-毛中特",
				"政治-中国近现代史", "政治-思修和法律基础", "政治-时政" };
		CheckpointNewAdapter[] adapters = { activity.readingAdapter, activity.listeningAdapter,
				activity.grammarAdapter, activity.vocabularyAdapter, activity.politicsGeneralAdapter,
				activity.marxismAdapter, activity.maoAdapter, activity.modernHistoryAdapter,
				activity.ideologyLawAdapter, activity.currentAffairsAdapter };
		CheckPointGallery[] galleries = { activity.readingGallery, activity.listeningGallery,
				activity.grammarGallery, activity.vocabularyGallery, activity.politicsGeneralGallery,
				activity.marxismGallery, activity.maoGallery, activity.modernHistoryGallery,
				activity.ideologyLawGallery, activity.currentAffairsGallery };
		View[] headers = { activity.readingHeader2, activity.listeningHeader, activity.grammarHeader,
				activity.vocabularyHeader, activity.politicsGeneralHeader, activity.readingHeader,
				activity.maoHeader, activity.modernHistoryHeader, activity.lawHeader,
				activity.currentAffairsHeader };
		// For each topic every group is scanned; if two groups share a label, the later one wins.
		for (int i = 0; i < labels.length; i++) {
			List<CheckPointBean> list = null;
			for (int j = 0; groups != null && j < groups.size(); j++) {
				JSONObject group = groups.getJSONObject(j);
				if (labels[i].equals(group.getString("label"))) {
					list = JSON.parseArray(group.getString("checkpoints"), CheckPointBean.class);
				}
			}
			// Hiding both the header and the gallery keeps an empty topic from leaving a bare
			// title.
			if (list == null || list.isEmpty()) {
				headers[i].setVisibility(View.GONE);
				galleries[i].setVisibility(View.GONE);
				continue;
			}
			// e.g. five checkpoints with the first two passed give 2, so the gallery opens on the
			// third.
			int passingPos = activity.findFirstUnpassedIndex(list);
			adapters[i].setData(list, passingPos);
			// All passed (-1) opens at the last checkpoint.
			galleries[i].setSelection(passingPos == -1 ? list.size() - 1 : passingPos);
			// Shown explicitly because an earlier load may have hidden this topic.
			headers[i].setVisibility(View.VISIBLE);
			galleries[i].setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.stopLoadingStatus();
		activity.showToast(R.string.network_error);
	}
}
