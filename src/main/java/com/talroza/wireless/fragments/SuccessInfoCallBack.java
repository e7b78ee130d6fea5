/*
 * Handles the server's answer after a level is passed. On success it sets the fragment's score,
 * writes it to scoreText, fills the five stars and plays the pass sound when the isAutoRead
 * setting is on. The reply is ignored once the fragment has left its activity or its stars are not
 * bound. A false "success" shows the server's message, and a failed request shows load_failed.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.CheckPointDetailActivity;
import com.talroza.wireless.utils.PersistentUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闯关成功信息的回调：显示本关得分（满分max），按得分点亮星星（每20分一颗，10分半颗），开着音效时
 * 播放过关音效。 Without a "score" in the reply, the score counted on the device is shown.
 */
class SuccessInfoCallBack extends RequestCallBack<String> {

	final PassFragment fragment;

	SuccessInfoCallBack(PassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.d(responseInfo.result);
		if (fragment.getActivity() == null || fragment.stars == null) {
			return;
		}
		try {
			JSONObject object = new JSONObject(responseInfo.result);
			if (!object.getBoolean("success")) {
				fragment.showToast(object.getString("messages"));
				return;
			}
			JSONObject data = object.optJSONObject("data");
			// A "data" object takes precedence; without one, "score" is looked up on the top-level
			// object.
			fragment.score = (data == null ? object : data).optDouble("score", CheckPointDetailActivity.TOTAL_SOCER);
			fragment.scoreText.setText("本关得分：" + Math.round(fragment.score));
			// Half stars: for example 75 of 100 gives 3.5 stars (7.5 rounded to 8 halves).
			int halves = (int) Math.min(10, Math.max(0, Math.round(fragment.score / fragment.max * 10)));
			for (int i = 0; i < 5; i++) {
				// Star i is full from 2(i+1) halves and half at exactly 2i+1: with 7 halves, stars
				// 0 to 2 are full, star 3 is half and star 4 is empty.
				int resId = halves >= (i + 1) * 2 ? R.drawable.full_star
						: halves == i * 2 + 1 ? R.drawable.half_star : R.drawable.no_star;
				fragment.stars.get(i).setImageResource(resId);
			}
			if (PersistentUtil.getGlobalValue("isAutoRead", true)) {
				// The only sound loaded into the pool has id 1.
				fragment.soundPool.play(1, 1, 1, 1, 0, 1f);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		fragment.showToast(R.string.load_failed);
	}
}
