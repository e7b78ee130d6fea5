/*
 * Lists the real-exam history rows stored for the currently selected global category, newest
 * update first. The list is rebuilt every time the screen resumes, and an empty view is shown when
 * no row matches.
 */
package com.talroza.wireless.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.persistence.TkDataProvider;
import com.talroza.wireless.utils.PersistentUtil;

import java.util.ArrayList;
import java.util.List;

public class RealExamHistoryActivity extends BaseActivity {

	ListView listView;
	List<ExamHistoryItem> historyItems;
	View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_exam_history);
		initActionBar("真题历史", new BackAction(this), null, null);
		listView = (ListView) findViewById(2131165486);
		emptyView = findViewById(R.id.empty_treasure);
	}

	@Override
	protected void onResume() {
		// Reloading on every resume makes rows saved or deleted by other screens show up when the
		// user returns here.
		refreshList();
		super.onResume();
	}

	private void refreshList() {
		historyItems = loadHistory();
		if (historyItems.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setAdapter(new ExamHistoryAdapter(RealExamHistoryActivity.this));
			listView.setOnItemClickListener(new ExamHistoryItemClickListener(this));
			
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	private List<ExamHistoryItem> loadHistory() {
		List<ExamHistoryItem> items = new ArrayList<ExamHistoryItem>();
		String where = "PLANTYPE_ID='"
				+ PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID")
				+ "'";
		Cursor cursor = getContentResolver().query(
				TkDataProvider.CONTENT_URI_REAL_EXAM_HISTORY, null, where,
				null, "update_time DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					ExamHistoryItem historyItem = new ExamHistoryItem(this);
					// Columns are read by position, so this depends on the provider returning exam
					// id, name and update time as the second to fourth columns.
					historyItem.examId = cursor.getInt(1);
					historyItem.examName = cursor.getString(2);
					historyItem.updateTime = cursor.getLong(3);
					items.add(historyItem);
				}
			} finally {
				cursor.close();
			}
		}
		return items;
	}
}
