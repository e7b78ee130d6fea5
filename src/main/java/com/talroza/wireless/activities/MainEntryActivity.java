/*
 * Shows the study entry screen for the user's current plan. onCreate first rebuilds the screen
 * from values kept in persistent storage, then asks the server for the default plan through
 * GetPlanTask. That reply either sends the user to category choice, logs them out, or stores the
 * plan fields and calls setupPlanViewFromPlanId again. setupPlanViewFromPlanId loads the current
 * level's content through GetDailyPlanTask, whose result reaches setupCurrentPlanItemSection. That
 * method records the level in GlobalVariable, the status database and persistent storage, and
 * fills a grid of sections whose taps open different screens by view type.
 */
package com.talroza.wireless.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.actorframework.ActorBinder;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.beans.PlanItem;
import com.talroza.wireless.beans.PlanItemClass;
import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.GlobalVariable;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;
import com.talroza.wireless.persistence.PlanItemStatusDbUtil;
import com.talroza.wireless.requests.GetDefaultPlanRequest;
import com.talroza.wireless.requests.GetPlanItemRequest;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TkTextUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.MainStudyProgress;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainEntryActivity extends BaseActivity {

	/**
	 * Request code for the full level list opened from the progress header; onActivityResult only
	 * acts on this code.
	 */
	private static final int CHOOSE_PLAN_ITEM = 1;
	
	/**
	 * Level currently shown; set from the daily-plan reply, from the level list's result, or from
	 * saved state.
	 */
	PlanItem mMyPlanItemBean;
	MainStudyProgress studyProgress;
	EntryGridAdapter mEntryGridAdapter;
	
	/**
	 * Saved and restored with the instance state but not read elsewhere in this class.
	 */
	int								mLastStudyIndex;
	
	int mCurrentPlanId;
	int mCurrentPlanItemCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_entry);
		initActionBar("学", null, null, null);
		
		mMainView = (LinearLayout)View.inflate(this, R.layout.activity_main_entry, null);
		setContentView(mMainView);
		
		studyProgress = (MainStudyProgress)findViewById(R.id.mainStudyProgress);
		studyProgress.setOnClickListener(this);
		
		// The item count must be loaded before setupPlanViewFromPlanId, because that method clamps
		// the stored level index against it.
		int planId = PersistentUtil.getCurrentPlanId();
		mCurrentPlanItemCount = Integer.valueOf(PersistentUtil.getGlobalValue("SHAREDPREF_PLAN_ITEM_COUNT", "0"));
		setupPlanViewFromPlanId(planId);
		// Runs after the cached setup, so the screen shows stored data first and the server reply
		// may then replace it.
		getPlan();
		
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Sets the bundle's class loader so the PlanItem parcelable can be unmarshalled when the
		// bundle is read back.
		outState.setClassLoader(getClass().getClassLoader());
		outState.putParcelable("item", mMyPlanItemBean);
		outState.putInt("mLastStudyIndex", mLastStudyIndex);
		outState.putInt("mCurrentPlanId", mCurrentPlanId);
		outState.putInt("mCurrentPlanItemCount", mCurrentPlanItemCount);
		super.onSaveInstanceState(outState);
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The class loader must be set before getParcelable, or the PlanItem written in
		// onSaveInstanceState cannot be rebuilt.
		savedInstanceState.setClassLoader(QuizItem.class.getClassLoader());
		mMyPlanItemBean = savedInstanceState.getParcelable("item");
		mLastStudyIndex = savedInstanceState.getInt("mLastStudyIndex");
		mCurrentPlanId = savedInstanceState.getInt("mCurrentPlanId");
		mCurrentPlanItemCount = savedInstanceState.getInt("mCurrentPlanItemCount");
		super.onRestoreInstanceState(savedInstanceState);
	}


	@Override
	protected void onResume() {
		// Redraws the grid so finish marks read from the status database refresh after the user
		// returns from a section screen.
		if(mEntryGridAdapter != null) mEntryGridAdapter.notifyDataSetChanged();
		if(mMyPlanItemBean != null)
		 setupStudyProgress(mMyPlanItemBean.getIndex());
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case CHOOSE_PLAN_ITEM:
				// The chosen level arrives under "item" and replaces the shown level, which also
				// rewrites the stored latest index.
				mMyPlanItemBean = data.getParcelableExtra("item");
				setupCurrentPlanItemSection(mMyPlanItemBean);
				break;
			}
		}
	}
	
	@Override
	protected void onRetry() {
		super.onRetry();
		getPlan();
	}

	@Override
	protected void handleOnChildViewClick(View v) {
		switch (v.getId()) {
		case R.id.mainStudyProgress:
			umengEvent("all_plan_item");
			Intent intent = new Intent();
			intent.setClass(this, AllPlanItemsPageActivity.class);
			// Passes the plan's level count so the list screen knows how many levels exist.
			intent.putExtra("count", mCurrentPlanItemCount);
			startActivityForResult(intent, CHOOSE_PLAN_ITEM);
			break;
		default:
			break;
		}
		// The superclass still receives every click, including ones handled above.
		super.handleOnChildViewClick(v);
	}
	
	private void setupStudyProgress(int planItemIndex){
		// Ratios are looked up for the plan id in GlobalVariable, so setupPlanViewFromPlanId sets
		// that id before calling here.
		Map<String, Object> res = PlanItemStatusDbUtil.getFinishRatio(GlobalVariable.sCurrentPlanId,
				planItemIndex);
		if(res != null){
			// For example, totalCount 4 and finishCount 3 show three of four sections done.
			studyProgress.setup((Integer)res.get("totalCount"), (Integer)res.get("finishCount"));
		}
		else{
			// With no database row, progress shows zero of one, so the total is never zero.
			studyProgress.setup(1, 0);
		}
	}
	private void getPlan(){
		
		getDefaultPlan();
		
	}
	
	private void getDefaultPlan(){
		new GetPlanTask().loadHttpContent(new GetDefaultPlanRequest());
	}
	
	private void setupPlanViewFromPlanId(int planId){
		// Set first because setupStudyProgress and setupCurrentPlanItemSection read this global.
		GlobalVariable.sCurrentPlanId = planId;
		try {
			String categoryLabel = PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_LABEL", "");
			initActionBar(categoryLabel+"通关计划", null, null, null);
			int latestItemIndex = PersistentUtil.getLatestItemIndex(planId);
			// Level to resume. For example, stored index 12 with 10 levels gives 10, and stored
			// index 0 gives level 1.
			int current = 1;
			if(latestItemIndex > 0){
				current = latestItemIndex;
				
				/*
				 * 本地存储的关卡序号可能大于当前计划的关卡数,此时取当前计划的关卡数
				 */
				if(latestItemIndex > mCurrentPlanItemCount){
					current = mCurrentPlanItemCount;
				}
				Toast.makeText(this, TkTextUtil.getAppendString("您正在第 ", current, " 关"), Toast.LENGTH_LONG).show();
				getDailyPlanContent(planId, current);
			}
			else{
				getDailyPlanContent(planId, 1);
			}
			setupStudyProgress(current);
			showGuideView();
		} catch (Exception e) {
		}
	}
	
	
	
	private void getDailyPlanContent(int planId, int planItemIndex){
		// Completes asynchronously; the grid is filled later by GetDailyPlanTask.onHttpSucceed.
		new GetDailyPlanTask().loadHttpContentCacheFirst(new GetPlanItemRequest(planId, planItemIndex));//getPlanItemRequest还是走CacheFirst
	}

	@Override
	protected ActorBinder createActorBinderDelegate() {
		return new ActorBinder();
	}
	
	LinearLayout mMainView;
	LinearLayout entryContainer;
	GridView entryGrid;
	
	@SuppressWarnings("deprecation")
	private void setupCurrentPlanItemSection(PlanItem planItem){
		// Callers assign mMyPlanItemBean just before calling, so it is the same object as
		// planItem. Nothing is drawn when the level has no section list.
		if(mMyPlanItemBean.getClazz() != null){
			
			TextView currentIndex = (TextView)findViewById(R.id.currentIndex);
			currentIndex.setText(TkTextUtil.getAppendString("第", mMyPlanItemBean.getIndex(), "关"));
			GlobalVariable.sCurrentPlanItemId = planItem.getId();
			GlobalVariable.sCurrentPlanItemIndex = planItem.getIndex();
			PlanItemStatusDbUtil.savePlanItem(planItem);
			
			// Persisting the index lets the next onCreate resume at this level through
			// getLatestItemIndex.
			PersistentUtil.setLatestItemIndex(GlobalVariable.sCurrentPlanId, GlobalVariable.sCurrentPlanItemIndex);
			
			entryGrid = (GridView)findViewById(R.id.entryGrid);
			// A new adapter is built for each level, so the grid always reflects the current
			// section list.
			mEntryGridAdapter = new EntryGridAdapter(mMyPlanItemBean.getClazz());
			entryGrid.setAdapter(mEntryGridAdapter);
			entryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					PlanItemClass planItemClass = mMyPlanItemBean.getClazz().get(position);
					// Recorded on every tap, even when the view type matches no case below and
					// nothing opens.
					GlobalVariable.sCurrentPlanItemClassId = planItemClass.getId();
					
					switch (planItemClass.viewType) {
					case 0:
						Intent it = new Intent();
						it.setClass(MainEntryActivity.this, WordListActivity.class);
						it.putExtra("CONTENT", (Parcelable) mMyPlanItemBean.getClazz().get(position));
						// The word list takes a zero-based day index, so level 3 is passed as 2.
						it.putExtra("KEY_DAY_INDEX", mMyPlanItemBean.getIndex() - 1);
						it.putExtra("type", 0);
						// Read from storage at tap time, defaulting to 1 when no count has been
						// saved.
						int totalDayCount = Integer.valueOf(PersistentUtil.getGlobalValue("SHAREDPREF_PLAN_ITEM_COUNT", "1"));
						it.putExtra("KEY_DAY_COUNT", totalDayCount);
						startActivity(it);
						break;
					case 1:
					case 3:
						umengEvent("mingshijiangjie");
						Intent it2 = new Intent();
						it2.setClass(MainEntryActivity.this, PlanItemContentActivity.class);
						it2.putExtra("content", (Parcelable) mMyPlanItemBean.getClazz().get(position));
						startActivity(it2);
						break;
					case 2:
						Intent it3 = new Intent();
						it3.setClass(MainEntryActivity.this, QuizShakeActivity.class);
						it3.putExtra("finishLevel", true);
						startActivity(it3);
						break;
					}
					
				}
			});
			
				
			
		}
	}
	private class EntryGridAdapter extends BaseAdapter{
		List<PlanItemClass> mItems;
		
		public EntryGridAdapter(List<PlanItemClass> items) {
			mItems = items;
		}

		@Override
		public int getCount() {
			// An empty grid results when the level has no section list.
			return mItems == null ? 0 : mItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns no item and id 0; the click listener reads sections from mMyPlanItemBean
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				// Reused cells skip inflation but still have every view reset below, so no state
				// leaks from an earlier position.
				convertView = View.inflate(MainEntryActivity.this, R.layout.item_main_entry_grid, null);
			}
			ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
			ImageView status = (ImageView)convertView.findViewById(R.id.status);
			TextView tv = (TextView)convertView.findViewById(R.id.label);
			
			PlanItemClass item = mItems.get(position);
			
			// The finish mark comes from the local status database, which is why onResume
			// refreshes the grid.
			if(PlanItemStatusDbUtil.isPlanItemClassFinished(item.getId())){
				status.setVisibility(View.VISIBLE);
			}
			else{
				status.setVisibility(View.GONE);
			}
			
			// The icon is picked by a case-insensitive match against four fixed labels; any other
			// label gets the same icon as the first.
			if("名师讲解".equalsIgnoreCase(item.getLabel())){
				icon.setImageResource(R.drawable.b_mainentry_msjj_selector);
			}
			else if("单词记忆".equalsIgnoreCase(item.getLabel())){
				icon.setImageResource(R.drawable.b_mainentry_dcjy_selector);
			}
			else if("单词迷宫".equalsIgnoreCase(item.getLabel())){
				icon.setImageResource(R.drawable.b_mainentry_dcmg_selector);
			}
			else if("每日一题".equalsIgnoreCase(item.getLabel())){
				icon.setImageResource(R.drawable.b_mainentry_mryt_selector);
			}
			else{
				icon.setImageResource(R.drawable.b_mainentry_msjj_selector);
			}
			tv.setText(item.getLabel());
			return convertView;
		}
		
	}
	
	class GetDailyPlanTask extends AsyncHttpHelper{

		@Override
		protected void onHttpLoading() {
			startLoadingStatus();
		}

		@Override
		protected void onHttpSucceed(BizResponse response) {
			stopLoadingStatus();
			// A reply without "planItem" leaves the current level and grid unchanged.
			JSONObject planitemJson = response.getRawResponse().optJSONObject("planItem");
			if(planitemJson != null){
				mMyPlanItemBean = GsonBeanFactory.getBean(planitemJson.toString(), PlanItem.class);
				setupCurrentPlanItemSection(mMyPlanItemBean);
			}
		}

		@Override
		protected void onHttpFailed(HttpErrorBean error) {
			// A retry from the failed state runs onRetry, which reissues getPlan rather than this
			// request.
			setDefaultFailedStatus();
		}
		
	}

	class GetPlanBackgroundTask extends AsyncHttpHelper{

		@Override
		protected void onHttpSucceed(BizResponse response) {
			
		}

		@Override
		protected void onHttpFailed(HttpErrorBean error) {
			
		}
		
	}
	
	class GetPlanTask extends AsyncHttpHelper{

		@Override
		protected void onHttpLoading() {
			startLoadingStatus();
		}

		@Override
		protected void onHttpSucceed(BizResponse response) {
			stopLoadingStatus();
			JSONObject userJson = response.getRawResponse().optJSONObject("user");
			if(userJson != null){
				User user = GsonBeanFactory.getBean(userJson.toString(), User.class);
				// A user with no chosen category is sent to pick one, and nothing is stored.
				if(user.currentCategoryId <= 0){
					startActivity(new Intent(MainEntryActivity.this, ChooseCategoryActivity.class));
				}
				else{
					// These values are read back by onCreate on the next launch, which gives the
					// cached first render.
					PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_ID", String.valueOf(user.currentCategoryId));
					PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_LABEL", String.valueOf(user.currentCategoryLabel));
					PersistentUtil.setGlobalValue("SHAREDPREF_PLAN_ID", String.valueOf(user.currentPlanId));
					PersistentUtil.setGlobalValue("SHAREDPREF_PLAN_ITEM_COUNT", String.valueOf(user.currentPlanItemsCount));
					mCurrentPlanId = user.currentPlanId; 
					mCurrentPlanItemCount = user.currentPlanItemsCount;
					PersistentUtil.setGlobalValue("SHAREDPREF_PLAN_ITEM_COUNT", String.valueOf(mCurrentPlanItemCount));
					setupPlanViewFromPlanId(user.currentPlanId);
				}
			}
			else{
				// A reply without a user object ends the session. The enclosing parent activity,
				// if this screen is embedded in one, is finished too.
				UserAccount.getInstance().doLogout();
				startActivity(new Intent(MainEntryActivity.this, FirstTimeEntranceActivity.class));
				Activity parent = MainEntryActivity.this.getParent();
				if(parent != null){
					parent.finish();
				}
			}
		}

		@Override
		protected void onHttpFailed(HttpErrorBean error) {
			setDefaultFailedStatus();
			// 200: 需要重新登录
			if(error.getErrorType() == 200){
				UserAccount.getInstance().doLogout();
				Intent it = new Intent(MainEntryActivity.this, FirstTimeEntranceActivity.class);
				// Clearing the task makes the entrance screen the only one left, so Back cannot
				// return to this logged-out screen.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(it);
			}
		}
		
	}
	
}
