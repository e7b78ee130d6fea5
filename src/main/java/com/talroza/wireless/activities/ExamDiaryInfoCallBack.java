package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.ExamDiaryInfoBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 考试日记: "data" holds the diary of the user ("my"), of the friends ("friend"), the class
 * ("class"), everybody ("all") and the leading other user ("other"). The header shows the user's
 * predicted score and rank, then the level circles and ratio bars are computed.
 */
class ExamDiaryInfoCallBack extends RequestCallBack<String> {
	final ExamDiary activity;

	ExamDiaryInfoCallBack(ExamDiary activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		bindDiary(activity, responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.showToast(R.string.error_no_network);
	}

	static void bindDiary(ExamDiary activity, String result) {
		JSONObject obj;
		try {
			obj = JSON.parseObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast("获取失败");
			return;
		}
		if (obj == null || !obj.getBooleanValue("success")) {
			activity.showToast(obj == null ? "获取失败" : obj.getString("messages"));
			return;
		}
		JSONObject data = obj.getJSONObject("data");
		if (data == null) {
			return;
		}
		activity.myDiaryInfo = data.getObject("my", ExamDiaryInfoBean.class);
		activity.friendDiaryInfo = data.getObject("friend", ExamDiaryInfoBean.class);
		activity.classDiaryInfo = data.getObject("class", ExamDiaryInfoBean.class);
		activity.allDiaryInfo = data.getObject("all", ExamDiaryInfoBean.class);
		activity.otherDiaryInfo = data.getObject("other", ExamDiaryInfoBean.class);
		if (activity.myDiaryInfo == null || activity.allDiaryInfo == null) {
			return;
		}
		activity.scoreText.setText(activity.myDiaryInfo.getScore());
		activity.rankText.setText(activity.formatRank(activity.myDiaryInfo.getOrderScore()));
		// Each avatar carries the id of the user it shows, for the user's page.
		if (activity.myDiaryInfo.getUser() != null) {
			activity.avatar1.setTag(activity.myDiaryInfo.getUser().id);
		}
		if (activity.friendDiaryInfo != null && activity.friendDiaryInfo.getUser() != null) {
			activity.avatar2.setTag(activity.friendDiaryInfo.getUser().id);
			ImageLoader.getInstance().displayImage(activity.friendDiaryInfo.getUser().icon, activity.avatar2);
		}
		if (activity.otherDiaryInfo != null && activity.otherDiaryInfo.getUser() != null) {
			activity.avatar3.setTag(activity.otherDiaryInfo.getUser().id);
			ImageLoader.getInstance().displayImage(activity.otherDiaryInfo.getUser().icon, activity.avatar3);
		}
		activity.computePercentages();
	}
}
