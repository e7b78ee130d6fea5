/*
 * Fetches the exam categories with a cache-first request, lists their labels, and on a tap saves
 * the chosen category to global preferences and opens HomeActivity with that category's first
 * plan. GetCategoryTask drives the screen: its loading, success and failure callbacks switch the
 * base activity's status views, and its success path builds both the ExamGridAdapter and the click
 * listener over one shared category list, so a row's position maps straight to a Category. The
 * activity registers itself with TkActivityManager in onCreate and removes itself in onDestroy.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.Category;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.beans.Plan;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;
import com.talroza.wireless.requests.GetExamCategoryRequest;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TkActivityManager;
import com.talroza.wireless.utils.TkIntentUtil;
import com.talroza.wireless.utils.TkTextUtil;
import com.talroza.wireless.views.ExamCategoryItem;

import java.util.List;

import org.json.JSONArray;

public class ChooseCategoryActivity extends BaseActivity{

	ListView examGrid;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_choose_exam);
        initActionBar("选择考试", null, null, null);
        
        examGrid = (ListView) findViewById(R.id.categoryGrid);
        // onRetry sends this same cache-first request again, so a failed load can be repeated
        // without recreating the activity.
        new GetCategoryTask().loadHttpContentCacheFirst(new GetExamCategoryRequest());
        
		TkActivityManager.getInstance().addActicity(this);
    }
	
	@Override
	protected void onRetry() {
		new GetCategoryTask().loadHttpContentCacheFirst(new GetExamCategoryRequest());
		super.onRetry();
	}
	
	@Override
	protected void onDestroy() {
		TkActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
    
    class GetCategoryTask extends AsyncHttpHelper{

		@Override
		protected void onHttpLoading() {
			startLoadingStatus();
		}

		@Override
		protected void onHttpSucceed(BizResponse response) {
			stopLoadingStatus();
			// If the response has no categories array, or it parses to an empty list, no adapter
			// is set and the list keeps whatever it showed before; the loading status is stopped
			// either way.
			JSONArray categoryJsObj = response.getRawResponse().optJSONArray("categories");
			if (categoryJsObj != null) {
				final List<Category> catetories = GsonBeanFactory.getBeanList(categoryJsObj.toString(), Category.class);
				if(catetories != null && catetories.size() > 0) {
					ExamGridAdapter mPlanAdapter = new ExamGridAdapter(catetories);
					examGrid.setAdapter(mPlanAdapter);
					examGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Category category = catetories.get(position);
							// Categories without plans do nothing on tap, because the code below
							// needs plans.get(0).
							if(!TkTextUtil.isNullOrEmpty(category.plans)) {
								
								// Choosing any category resets the stored exam date to an empty
								// string alongside the new id and label.
								PersistentUtil.setGlobalValue("SHAREDPREF_EXAM_DATE", "");								
								PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_ID", String.valueOf(category.id));								
								PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_LABEL", String.valueOf(category.label));
								
								Plan plan = category.plans.get(0);
								
								Intent intent = new Intent();
				    			intent.setClass(ChooseCategoryActivity.this, HomeActivity.class);
				    			// With CLEAR_TOP, if HomeActivity is already in the back stack,
				    			// the activities above it, this one included, are removed instead
				    			// of stacking a second copy.
				    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    			// Only the first plan reaches HomeActivity, under the key
				    			// planTypes; any further plans of the category are not passed on.
				    			TkIntentUtil.putData(intent, "planTypes", plan);
				    			startActivity(intent);								
							}
												
						}
					});
				}
			}
			
		}

		@Override
		protected void onHttpFailed(HttpErrorBean error) {
			setDefaultFailedStatus();
		}
    	
    }
    
    /**
     * Supplies one row per Category and zero rows for a null list; getItemId is 0 for every row,
     * so callers must go by position, as the click listener does.
     */
    class ExamGridAdapter extends BaseAdapter {
    	
    	List<Category> mCategories;
    	
    	public ExamGridAdapter(List<Category> categories) {
    		this.mCategories = categories;
    	}

		@Override
		public int getCount() {
			return mCategories == null ? 0 : mCategories.size();
		}

		@Override
		public Object getItem(int position) {
			return mCategories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is inflated only when no recycled view is offered. The root of
				// tk_exam_category_item must be an ExamCategoryItem, because every row is cast to
				// it below, and each new row gets the fixed height exam_category_item_height.
				convertView = getLayoutInflater().inflate(R.layout.tk_exam_category_item, null);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.exam_category_item_height));
				convertView.setLayoutParams(param);
			}
			((ExamCategoryItem) convertView).setLabel(mCategories.get(position).label);
			return convertView;
		}

		class ViewHolder {
			TextView content;
		}
	}
}
