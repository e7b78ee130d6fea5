package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talroza.wireless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

/**
 * 取消点赞的回调。界面在请求前已经更新，这里只报告服务器拒绝或网络错误
 */
class CancelPraiseCallback extends RequestCallBack<String> {
	final DynasComments activity;

	CancelPraiseCallback(DynasComments activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.d(responseInfo.result);
		try {
			JSONObject obj = JSON.parseObject(responseInfo.result);
			if (obj != null && !obj.getBooleanValue("success"))
				activity.showToast(obj.getString("messages"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.showToast(R.string.no_net_warning);
	}
}
