/*
 * Shows a grid of the current plan's items behind an action bar with a back action. The plan id
 * and its latest item index are read from persisted values, and the item count comes from the
 * launching intent. getItemState sorts each grid position as past, current or future relative to
 * the latest item.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.widget.GridView;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.adapters.PlanPageFragmentAdapter;
import com.talroza.wireless.utils.PersistentUtil;

public class AllPlanItemsActivity extends BaseActivity {

	private static final int STATE_PAST = 1;
	private static final int STATE_CURRENT = 2;
	private static final int STATE_FUTURE = 3;

	GridView gridView;
	PlanPageFragmentAdapter adapter;
	int count;
	int latestItemIndex;
	int planId;

	/**
	 * latestItemIndex is 1-based while i is a 0-based position. With latestItemIndex 3, position 2
	 * is current, positions 0 and 1 are past, and 3 onward are future.
	 */
	final int getItemState(int latestItemIndex, int i) {
		if (i == latestItemIndex - 1) {
			return STATE_CURRENT;
		} else if (i > latestItemIndex - 1) {
			return STATE_FUTURE;
		} else {
			return STATE_PAST;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_all_plan_items);
		super.onCreate(savedInstanceState);
		initActionBar("我的考试", new BackAction(this), null, null);
		try {
			count = getIntent().getIntExtra("count", 0);
			// If the stored plan id is missing or not a number, the exception is caught and the
			// grid is left without an adapter or click listener.
			planId = Integer.valueOf(PersistentUtil.getGlobalValue("SHAREDPREF_PLAN_ID"));
			latestItemIndex = PersistentUtil.getLatestItemIndex(planId);
			gridView = (GridView) findViewById(R.id.all_plan_gv);
			gridView.setAdapter(new PlanItemGridAdapter(this));
			gridView.setOnItemClickListener(new PlanItemClickListener(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
