/*
 * Applies a newly chosen default category after the server accepts it. With the fragment attached,
 * it stores the returned user data and the category's label and id, toasts the choice, and
 * broadcasts the category-changed, new-chat-message and clear-cache actions. It then adjusts the
 * stored word degree for the new category and reloads the study plan. The progress dialog is
 * dismissed after every success callback and on failure.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;

import com.talroza.wireless.beans.CategoryInfo;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.PersistentUtil;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DefaultCategoryLoadListener extends OnHttpLoadListener {
	final StudyPlanNewFragment fragment;
	final CategoryInfo category;
	
	DefaultCategoryLoadListener(StudyPlanNewFragment fragment, CategoryInfo category) {
		this.fragment = fragment;
		this.category = category;
	}
	
	public void onSuccess(String result) {
		LogUtils.d(result);
		try {
			JSONObject object = new JSONObject(result);
			if (object.getString("success").equals("true")) {
				if(fragment.getActivity() != null) {
					fragment.umengEvent("V429_234");
					fragment.saveUserInfo(object.getString("data"));
					PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_LABEL", category.getLabel());
					PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_ID", category.getId() + "");
					fragment.showToast("您已选择" + category.getLabel() + "作为默认考试类型");
					Intent intent = new Intent();
					intent.setAction("com.talroza.wireless.AbilityToGrow.categorychanged");
					fragment.getActivity().sendBroadcast(intent);
					Intent chatIntent = new Intent();
					chatIntent.setAction("com.talroza.wireless.newchatmsg");
					fragment.getActivity().sendBroadcast(chatIntent);
					Intent cacheIntent = new Intent();
					cacheIntent.setAction("com.talroza.wireless.clearcache");
					fragment.getActivity().sendBroadcast(cacheIntent);
					// A missing word degree reads as -1, which is below both tiers, so the stored
					// degree is left untouched.
					int currentWordDegree = PersistentUtil.getGlobalValue("currentWordDegree", -1);
					
					// Degrees above 8 are remapped within the upper tier: category 4 gives 11,
					// category 5 gives 10 and category 6 gives 9, each with its own label. Other
					// ids keep the current degree. For example, a stored 9 with category 4 becomes
					// 11.
					if(currentWordDegree > 8) {
						switch (category.getId()) {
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
					} else if(currentWordDegree > 5) {
						switch (category.getId()) {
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
					fragment.loadStudyPlan(true, false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs after the try block, so the dialog closes even when the reply is not valid
		// JSON or reports failure.
		fragment.dismissProgressDialog();
	}
	
	@Override
	public void onFailure(String result) {
		fragment.dismissProgressDialog();
		fragment.showToast("默认考试科目选择失败，请重试");
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
	}
}
