/*
 * Shows practice categories for the study plan whose id is stored globally under
 * "SHAREDPREF_CATEGORY_ID". Loading goes through PractiseCategoryLoader with a cache-first
 * request, and a retry repeats it. openPractise opens PractiseContainerActivity with the chosen
 * Test.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.adapters.PractiseCategoryAdapter;
import com.talroza.wireless.beans.Test;
import com.talroza.wireless.requests.GetPractiseCategoryRequest;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TkTextUtil;

import java.util.List;

public class PractiseCategoryActivity extends BaseActivity {

	ExpandableListView categoryList;
	PractiseCategoryAdapter categoryAdapter;
	List<Test> tests;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903087);
		initActionBar("专项题", new BackAction(this),null,null);
		loadCategory();
	}

	@Override
	protected void onRetry() {
		super.onRetry();
		loadCategory();
	}
	/**
	 * Without a stored plan id it only shows a toast and loads nothing; a non-numeric id makes
	 * Integer.valueOf throw, which is caught and printed.
	 */
	private void loadCategory(){
		String catgoryId = PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID");
		if(TkTextUtil.isNullOrEmpty(catgoryId)){
			Toast.makeText(this, "请先选择一个学习计划", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			PractiseCategoryLoader mCatgoryLoader = new PractiseCategoryLoader(PractiseCategoryActivity.this);
			mCatgoryLoader.loadHttpContentCacheFirst(new GetPractiseCategoryRequest(Integer.valueOf(catgoryId)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Logs a "practise" analytics event, then passes the test under the "content" extra.
	 */
	final void openPractise(Test test){
		umengEvent("practise");
		Intent intent = new Intent();
		intent.setClass(this, PractiseContainerActivity.class);
		intent.putExtra("content", test);
		startActivity(intent);
	}
}
