/*
 * Loads the exam category list and shows it in a new selection dialog whose choice callback is the
 * home fragment itself. A progress dialog appears in onStart and is dismissed in each branch of
 * onSuccess and in onFailure. categoryLoading is cleared in onFinished.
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

class HomeCategoryListener extends OnHttpLoadListener {
	final HomeFragment fragment;

	HomeCategoryListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onStart() {
		fragment.ShowProgressDialog("加载中...");
		super.onStart();
	}
	
	@Override
	public void onSuccess(String info) {
		LogUtils.d(info);
		try {
			JSONObject obj = new JSONObject(info);
			if (obj.getString("success").equals("true")
					&& fragment.getActivity() != null) {
				
				// The raw reply is cached globally before the categories are parsed, so it is
				// saved even if that parse then fails.
				PersistentUtil.setGlobalValue("category_msg", info);
				List<CategoryInfo> categorys = JSON.parseArray(
						obj.getString("categories"), CategoryInfo.class);

				fragment.categoryDialog = null;
				// A new dialog is built on each load, replacing any earlier one held by the
				// fragment.
				fragment.categoryDialog = new ChooseCategoryDialog(fragment.getActivity(), categorys);
				fragment.categoryDialog
						.setCategoryChooseLitener(fragment);
				fragment.categoryDialog.show();
				fragment.dismissProgressDialog();
			} else {
				fragment.dismissProgressDialog();
				fragment.showToast(obj.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.dismissProgressDialog();
			fragment.showToast(2131427703);
		}
	}

	@Override
	public void onFailure(String info) {
		fragment.showToast(2131427703);
		fragment.dismissProgressDialog();
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		fragment.categoryLoading = false;
	}
}
