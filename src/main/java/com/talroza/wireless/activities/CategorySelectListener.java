package com.talroza.wireless.activities;

import android.content.Intent;

import com.talroza.wireless.beans.CategoryInfo;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.PersistentUtil;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新用户设置备考科目的回调: the chosen category becomes the default and the screen closes.
 */
class CategorySelectListener extends OnHttpLoadListener {
	final ChooseCategoryFirst activity;
	final CategoryInfo info;

	CategorySelectListener(ChooseCategoryFirst activity, CategoryInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getString("success").equals("true")) {
				applyCategory(activity, obj, info, activity.showLeadTeacher);
				activity.finish();
			} else {
				activity.showToast(obj.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error) {
		activity.showToast("默认考试科目选择失败，请重试");
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.dismissProgressDialog();
	}

	/**
	 * The accepted category change: the returned user is stored, the category becomes the default
	 * exam type and the other screens are told. A first choice made with "show_sirenzhujiao" also
	 * asks the home screen to offer the entrance test of the answer.
	 */
	static void applyCategory(BaseActivity activity, JSONObject answer, CategoryInfo info,
			boolean showLeadTeacher) throws JSONException {
		activity.saveUserInfo(answer.getString("data"));
		PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_LABEL", info.getLabel());
		PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_ID", info.getId() + "");
		CheckPointActivity.categoryChanged = true;
		activity.showToast("您已选择" + info.getLabel() + "作为默认考试类型");
		activity.sendBroadcast(new Intent("com.talroza.wireless.AbilityToGrow.categorychanged"));
		activity.sendBroadcast(new Intent("com.talroza.wireless.clearcache"));
		if (showLeadTeacher) {
			Intent test = new Intent("com.talroza.wireless.show_sirenzhujiao");
			test.putExtra("examTestId", answer.optString("examTestId"));
			test.putExtra("examTestUrlBefore", answer.optString("examTestUrlBefore"));
			test.putExtra("examTestUrlAfter", answer.optString("examTestUrlAfter"));
			test.putExtra("examTestQuestions", answer.optString("examTestQuestions"));
			activity.sendBroadcast(test);
		}
	}
}
