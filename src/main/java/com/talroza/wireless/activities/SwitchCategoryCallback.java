/*
 * Confirms a homework-subject switch chosen in ChooseCategoryForWork. The chosen SubjectInfo is
 * captured when the callback is built. Only a true success flag writes it into the cached User,
 * saves that user as fastjson text and closes the page.
 */
package com.talroza.wireless.activities;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.SubjectInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换作业科目的回调：服务器确认后把科目存进本地用户并关闭页面
 */
class SwitchCategoryCallback extends RequestCallBack<String> {
	final ChooseCategoryForWork activity;
	final SubjectInfo category;

	SwitchCategoryCallback(ChooseCategoryForWork activity, SubjectInfo category) {
		this.activity = activity;
		this.category = category;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			if (json.getBoolean("success")) {
				// The user from UserAccount gets the new category and is then serialized whole for
				// saveUserInfo, so its other fields are saved along with it.
				User user = UserAccount.getInstance().getUser();
				user.setHomeworkCategory(category);
				activity.saveUserInfo(JSON.toJSONString(user));
				activity.showToast("已切换作业科目为" + category.getName());
				activity.finish();
			} else {
				activity.showToast(json.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// A network failure saves nothing and keeps the page open with the earlier subject.
		activity.showToast(R.string.network_error);
	}
}
