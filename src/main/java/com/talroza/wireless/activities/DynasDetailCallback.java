package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.DynasReplyInfo;
import com.talroza.wireless.beans.ExamDiaryFrirendsNewsBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * 动态详情: "data" is the item itself, bound when the screen was opened with its id only;
 * "pageData.data" is one page of replies, added below those already shown.
 */
class DynasDetailCallback extends RequestCallBack<String> {
	final DynasComments activity;

	DynasDetailCallback(DynasComments activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.stopLoadingStatus();
		try {
			JSONObject obj = JSON.parseObject(responseInfo.result);
			if (obj == null || !obj.getBooleanValue("success")) {
				activity.showToast(obj == null ? "获取失败" : obj.getString("messages"));
				return;
			}
			if (activity.dynas == null && obj.getString("data") != null) {
				activity.dynas = JSON.parseObject(obj.getString("data"), ExamDiaryFrirendsNewsBean.class);
				if (activity.dynas != null && activity.dynas.getUser() != null)
					activity.bindDynas();
			}
			JSONObject pageData = JSON.parseObject(obj.getString("pageData"));
			List<DynasReplyInfo> list = pageData == null ? null
					: JSON.parseArray(pageData.getString("data"), DynasReplyInfo.class);
			if (list != null)
				activity.replies.addAll(list);
			activity.adapter.setData(activity.replies);
			// A page shorter than the 15 asked for is the last one.
			if ((list == null || list.size() < 15) && activity.pageid > 1)
				activity.showToast(R.string.no_more);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.stopLoadingStatus();
		// The page asked for was not loaded, so the next click asks for it again.
		activity.pageid--;
		activity.showToast(R.string.no_net_warning);
	}
}
