package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.BlackboardInfo;
import com.talroza.wireless.beans.VideoReplyInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 黑板报详情: "data" is the post and "data.replys" one page of its replies. Page 1 replaces the post
 * shown in the header and empties the replies before the page is added.
 */
class BlackboardDetailCallback extends OnHttpLoadListener {
	final BlackboardDetailActivity activity;

	BlackboardDetailCallback(BlackboardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		if (StringUtils.isEmpty(result)) {
			return;
		}
		LogUtils.d(result);
		try {
			JSONObject json = new JSONObject(result);
			if (json.getBoolean("success")) {
				String data = json.getString("data");
				if (activity.pageid == 1) {
					activity.replies.clear();
					BlackboardInfo info = JSON.parseObject(data, BlackboardInfo.class);
					if (info != null) {
						activity.blackboardInfo = info;
						activity.bindBlackboardData();
					}
				}
				List<VideoReplyInfo> page = JSON.parseArray(json.getJSONObject("data").optString("replys"), VideoReplyInfo.class);
				if (page != null) {
					activity.replies.addAll(page);
				}
				activity.replyAdapter.setData(activity.replies);
				// A page shorter than the 15 asked for is the last one.
				if (page == null || page.size() < 15) {
					activity.listView.setCanLoadMore(false);
				}
			} else {
				activity.showToast(json.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error) {
		// The page asked for was not loaded, so the next attempt asks for it again.
		activity.pageid--;
		activity.showToast(R.string.common_err_net);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.listView.onRefreshComplete();
		activity.listView.onLoadMoreComplete();
	}
}
