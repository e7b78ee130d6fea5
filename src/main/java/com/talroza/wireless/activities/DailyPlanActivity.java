/*
 * Shows one day of a study plan, titled "第 N 天" from the PlanItem passed under EXTRA_PLAN_ITEM,
 * and loads that day's plan through a DailyPlanLoader. A retry from the base activity repeats the
 * same load. markStudyDay records completed study days as bits of one integer stored in the
 * study-history content provider, in a row keyed by a value derived from the plan item id.
 */
package com.talroza.wireless.activities;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.actorframework.ActorBinder;
import com.talroza.wireless.beans.PlanItem;
import com.talroza.wireless.persistence.TkDataProvider;
import com.talroza.wireless.requests.GetDailyPlanRequest;
import com.talroza.wireless.utils.LogUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TkTextUtil;

public class DailyPlanActivity extends BaseActivity{
	
	ListView listView;
	PlanItem planItem;
	
	public static final String EXTRA_PLAN_ITEM = "planItem";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_plan);
		listView = (ListView)findViewById(R.id.lv_daily_plan);
		planItem = getIntent().getParcelableExtra(EXTRA_PLAN_ITEM);
		// Without a plan item, neither the action bar nor the load is set up.
		if(null != planItem){
			BackAction back = new BackAction(this);
			initActionBar(TkTextUtil.getAppendString("第 ",planItem.getIndex()," 天"),back,null,null);
			loadDailyPlan();
		}
	}

	@Override
	protected void onRetry() {
		super.onRetry();
		loadDailyPlan();
	}
	
	private void loadDailyPlan(){
		DailyPlanLoader loader = new DailyPlanLoader(this);
		// The request is built from the plan item's id only, so every load and retry asks for the
		// same day's plan.
		GetDailyPlanRequest request = new GetDailyPlanRequest(planItem.getId());
		loader.loadHttpContentCacheFirst(request);
	}
	

	@Override
	protected ActorBinder createActorBinderDelegate() {
		return new ActorBinder();
	}
	
	/**
	 * The index is 1-based: day 1 sets bit 0. For example, index 3 sets bit 2, so a stored history
	 * of 1 becomes 1 | 4 = 5. Java masks int shift distances to five bits, so only indexes 1 to 32
	 * map to distinct bits.
	 */
	final void markStudyDay(int index){
		Cursor cursor = null;
		try {
			String dayId = PersistentUtil.getStudyHistoryKey(planItem.getId());
			// The same where clause selects the row for both the read and the update below.
			String where = "study_day_id='" + dayId + "'";
			int binaryHistory = 0;
			
			cursor = this.getContentResolver().query(TkDataProvider.CONTENT_URI_STUDY_HISTORY, null,where, null, null);
			// When no row exists yet, the history starts from 0.
			if(cursor.moveToFirst()){
				binaryHistory = cursor.getInt(cursor.getColumnIndex("study_binary_history"));
				LogUtil.log("history = " + binaryHistory);
			}
			if(cursor != null){
				cursor.close();
			}
			binaryHistory |= 1 << (index -1);
			ContentValues values = new ContentValues();
			values.put("study_day_id", dayId);
			values.put("study_binary_history", binaryHistory);
			// If the update touches no row, the day has no record yet, so it is inserted instead.
			// Together this acts as an insert-or-update.
			int affectedRows = this.getContentResolver().update(TkDataProvider.CONTENT_URI_STUDY_HISTORY, values, where, null);
			if(affectedRows <= 0){
				this.getContentResolver().insert(TkDataProvider.CONTENT_URI_STUDY_HISTORY, values);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
}
