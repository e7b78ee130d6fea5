/*
 * Shows real exams for a category taken from the intent extra, then a "subjectId" query parameter
 * on the intent's data URI, then the stored global category, in that order. The list is loaded
 * cache-first through ExamListRequestCallback. saveHistory upserts a chosen exam into the history
 * provider. Finishing when no HomeActivity is open launches the welcome screen first.
 */
package com.talroza.wireless.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.beans.Examination;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.persistence.TkDataProvider;
import com.talroza.wireless.requests.GetRealExamListRequest;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TkTextUtil;
import com.talroza.wireless.utils.UserAccount;

import java.util.List;

/**
 * 真题列表
 */
public class RealExamListActivity extends BaseActivity {

	ListView listView;
	List<Examination> exams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_list);
		initActionBar("真题列表", new BackAction(this), null, null);
		listView = (ListView) findViewById(2131165486);
		loadExamList();
	}

	private void loadExamList() {
		String categoryId = getIntent().getStringExtra("CATEGORY_ID");
		if (StringUtils.isEmpty(categoryId)) {
			Uri data = getIntent().getData();
			if (data != null) {
				categoryId = data.getQueryParameter("subjectId");
			}
		}
		// This also covers the case where the URI had no "subjectId" parameter and categoryId is
		// still null.
		if (TkTextUtil.isNullOrEmpty(categoryId)) {
			categoryId = PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID");
		}
		if (TkTextUtil.isNullOrEmpty(categoryId)) {
			Toast.makeText(this, "请先选择一个学习计划", Toast.LENGTH_SHORT).show();
			return;
		}
		// A non-numeric category id makes Integer.valueOf throw. The exception is printed and no
		// request is sent.
		try {
			new ExamListRequestCallback(this)
					.loadHttpContentCacheFirst(new GetRealExamListRequest(Integer.valueOf(categoryId)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRetry() {
		super.onRetry();
		// Retry repeats the full category lookup, so a category chosen in the meantime is picked
		// up.
		loadExamList();
	}

	@Override
	public void finish() {
		// Without this, closing the list would leave the user with no home screen behind it.
		if (!AppManager.getAppManager().findActivity(HomeActivity.class)) {
			Intent intent = new Intent(this, WelcomeActivity.class);
			startActivity(intent);
		}
		super.finish();
	}

	/**
	 * The row is keyed by "userId_examId", and an insert happens only when the update touched no
	 * row, so each user and exam has one history row. UPDATE_TIME sets the history order, and
	 * PLANTYPE_ID is the global category that the history screen filters on.
	 */
	final void saveHistory(int examId, String examName) {
		String userExamId = UserAccount.getInstance().getUserId() + "_" + examId;
		ContentValues cv = new ContentValues();
		cv.put("USER_REAL_EXAM", userExamId);
		cv.put("EXAM_ID", examId);
		cv.put("EXAM_NAME", examName);
		cv.put("UPDATE_TIME", System.currentTimeMillis());
		cv.put("PLANTYPE_ID",
				PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID"));
		String where = "USER_REAL_EXAM='"
				+ userExamId + "'";
		boolean update = getContentResolver().update(
				TkDataProvider.CONTENT_URI_REAL_EXAM_HISTORY, cv, where, null) > 0;
		if (!update) {
			getContentResolver().insert(TkDataProvider.CONTENT_URI_REAL_EXAM_HISTORY, cv);
		}
	}

}
