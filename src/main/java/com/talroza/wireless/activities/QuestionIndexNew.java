/*
 * Shows a grid of "count" cells (0 when the extra is absent) through QuestionIndexAdapterNew.
 * Tapping a cell returns its position as the "page" result extra and finishes.
 */
package com.talroza.wireless.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.QuestionIndexAdapterNew;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.views.GridViewExtend;

public class QuestionIndexNew extends BaseActivity {
	private GridViewExtend gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_index_new);
		ThemeManager.getInstance().apply(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		int count = getIntent().getIntExtra("count", 0);
		gridView = (GridViewExtend) getViewById(R.id.grid_index);
		gridView.setAdapter(new QuestionIndexAdapterNew(this, count));
		// Clicks are routed to this activity's onItemClick override.
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		Intent intent = new Intent();
		// Position is zero-based, so the first cell returns page 0.
		intent.putExtra("page", position);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
    
}
