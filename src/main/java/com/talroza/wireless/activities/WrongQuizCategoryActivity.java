/*
 * Lists the wrong-answer categories for the study plan saved under "SHAREDPREF_CATEGORY_ID",
 * loading them through WrongQuizCategoryLoader. Without a saved plan, it only shows a toast asking
 * the user to choose one.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.beans.ErrorLibraryOutline;
import com.talroza.wireless.requests.GetWrongQuizCategoryRequest;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TkTextUtil;

import java.util.List;

public class WrongQuizCategoryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_wrong_quiz_category);
		listView = (ListView) findViewById(R.id.category_list);
		initActionBar("错题库", new BackAction(this), null, null);
		emptyView = getViewById(R.id.emptyView);
		loadCategories();
	}

	private void loadCategories() {
		String planId = PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID");
		if (TkTextUtil.isNullOrEmpty(planId)) {
			Toast.makeText(this, "请先选择一个学习计划", Toast.LENGTH_SHORT).show();
		} else {
			try {
				// A non-numeric plan id makes Integer.valueOf throw. The catch only prints the
				// error, and no request is sent.
				GetWrongQuizCategoryRequest bean = new GetWrongQuizCategoryRequest(Integer.valueOf(planId));
				WrongQuizCategoryLoader bizInfo = new WrongQuizCategoryLoader(this);
				bizInfo.loadHttpContent(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	ListView listView;
	List<ErrorLibraryOutline> categories;
	View emptyView;

	@Override
	public void finish() {
		// If HomeActivity is not among the activities AppManager tracks, WelcomeActivity is
		// started before closing, so leaving this screen still lands on an app screen.
		if(!AppManager.getAppManager().findActivity(HomeActivity.class))
		{
			Intent intent = new Intent(this, WelcomeActivity.class);
			startActivity(intent);
		}
		super.finish();
	}


}
