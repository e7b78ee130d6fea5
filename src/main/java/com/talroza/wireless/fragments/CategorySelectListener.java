/*
 * Handles the server reply to choosing a default exam category. On a success flag it saves the
 * returned user data and the category label and id, and updates the home label. It then broadcasts
 * category-changed, new-message and clear-cache actions, remaps the stored word plan, and reloads
 * home data. The progress dialog is dismissed after the parse whether or not a JSONException
 * occurred, and also on failure.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;

import com.talroza.wireless.beans.CategoryInfo;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.PersistentUtil;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CategorySelectListener extends OnHttpLoadListener {
	final HomeFragment fragment;
	final CategoryInfo info;

	CategorySelectListener(HomeFragment homeFragment, CategoryInfo info) {
		fragment = homeFragment;
		this.info = info;
	}

	@Override
	public void onSuccess(String info) {
		LogUtils.d(info);
		try {
			JSONObject obj = new JSONObject(info);
			// success is read as a string and compared with "true", so a missing key throws
			// JSONException and jumps straight to dismissing the dialog.
			if (obj.getString("success").equals("true")
					&& fragment.getActivity() != null) {

				fragment.umengEvent("V429_234");
				fragment.saveUserInfo(obj.getString("data"));

				PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_LABEL",
						this.info.getLabel());
				// The id is stored as text by concatenation, so id 5 becomes "5".
				PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_ID",
						this.info.getId() + "");
				
				fragment.showToast("您已选择"+this.info.getLabel()+"作为默认考试类型");
				fragment.categoryLabel.setText(this.info.getLabel());
				
				Intent intent = new Intent();
				intent.setAction("com.talroza.wireless.AbilityToGrow.categorychanged");
				fragment.getActivity().sendBroadcast(intent);
				Intent intent2 = new Intent();
				intent2.setAction("com.talroza.wireless.newchatmsg");
				fragment.getActivity().sendBroadcast(intent2);
				Intent intent4 = new Intent();
				intent4.setAction("com.talroza.wireless.clearcache");
				fragment.getActivity().sendBroadcast(intent4);
				// 根据所选考试类型切换当前词汇计划
				int word_degree = PersistentUtil.getGlobalValue("currentWordDegree", -1);
				// Degrees 9 and up are remapped into 9 to 11, and degrees 6 to 8 into 6 to 8, by
				// category id; ids other than 4, 5 and 6 change nothing. Example: stored degree 10
				// with category 6 becomes 9, and stored degree 7 with category 4 becomes 8.
				if (word_degree > 8) {
					switch (this.info.getId()) {
					case 4:
						PersistentUtil.setGlobalValue("currentWordDegree", 11);
						PersistentUtil.setGlobalValue("WordDegreeText", "30天搞定3000考研词汇");
						break;
					case 5:
						PersistentUtil.setGlobalValue("currentWordDegree", 10);
						PersistentUtil.setGlobalValue("WordDegreeText", "21天搞定1300六级词汇");
						break;
					case 6:
						PersistentUtil.setGlobalValue("currentWordDegree", 9);
						PersistentUtil.setGlobalValue("WordDegreeText", "14天搞定800四级词汇");
						break;
					default:
						break;
					}
				} else if (word_degree > 5) {
					switch (this.info.getId()) {
					case 4:
						PersistentUtil.setGlobalValue("currentWordDegree", 8);
						PersistentUtil.setGlobalValue("WordDegreeText", "考研核心高频词汇");
						break;
					case 5:
						PersistentUtil.setGlobalValue("currentWordDegree", 7);
						PersistentUtil.setGlobalValue("WordDegreeText", "六级核心高频词汇");
						break;
					case 6:
						PersistentUtil.setGlobalValue("currentWordDegree", 6);
						PersistentUtil.setGlobalValue("WordDegreeText", "四级核心高频词汇");
						break;
					default:
						break;
					}
				}
				if (fragment.bannerAdapter != null) {
					fragment.bannerAdapter = null;
				}
				fragment.loadHomeData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fragment.dismissProgressDialog();
	}

	@Override
	public void onFailure(String info) {
		// On failure nothing is stored or broadcast; the dialog is closed and a retry message is
		// shown.
		fragment.dismissProgressDialog();
		fragment.showToast("默认考试科目选择失败，请重试");
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
	}
}
