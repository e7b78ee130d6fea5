/*
 * Drives the request that fetches the category list for StudyPlanNewFragment. A progress dialog
 * shows when the request starts. A successful JSON reply is cached and turned into a new
 * ChooseCategoryDialog whose choices call back into the fragment. Failures and unparsable replies
 * show a network toast instead. onFinished clears the fragment's categoryLoading flag once the
 * request ends.
 */
package com.talroza.wireless.fragments;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.beans.CategoryInfo;
import com.talroza.wireless.utils.ChooseCategoryDialog;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.PersistentUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CategoryListLoadListener extends OnHttpLoadListener {
	final StudyPlanNewFragment fragment;
	
	CategoryListLoadListener(StudyPlanNewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onStart() {
		fragment.ShowProgressDialog("加载中...");
		super.onStart();
	}
	
	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		try {
			JSONObject object = new JSONObject(result);
			// success is compared as a string, so it must read exactly "true". When the fragment
			// has no activity, the else branch runs instead: the progress dialog is dismissed and
			// the reply's messages are toasted.
			if (object.getString("success").equals("true") && fragment.getActivity() != null) {
				PersistentUtil.setGlobalValue("category_msg", result);
				List<CategoryInfo> categories = JSON.parseArray(
						object.getString("categories"), CategoryInfo.class);
				fragment.categoryDialog = null;
				// Each successful load replaces the fragment's dialog with one built from this
				// list.
				fragment.categoryDialog = new ChooseCategoryDialog(fragment.getActivity(), categories);
				fragment.categoryDialog.setCategoryChooseLitener(fragment);
				fragment.categoryDialog.show();
				fragment.dismissProgressDialog();
			} else {
				fragment.dismissProgressDialog();
				fragment.showToast(object.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.showToast(com.talroza.wireless.R.string.internet_not_available1);
			fragment.dismissProgressDialog();
		}
	}
	
	@Override
	public void onFailure(String result) {
		fragment.showToast(com.talroza.wireless.R.string.internet_not_available1);
		fragment.dismissProgressDialog();
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		fragment.categoryLoading = false;
	}
}
