/*
 * Opens a plan item from the grid of all items. The click position becomes a one-based item index,
 * and the item is fetched with a cache-first request. On success the index is saved as the latest
 * item in global state, persistent storage and the activity, the grid is redrawn, and the item's
 * first class opens in WordListActivity. A reply with no planItem or no classes only ends the
 * loading state.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.beans.PlanItem;
import com.talroza.wireless.common.GlobalVariable;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;
import com.talroza.wireless.requests.GetPlanItemRequest;
import com.talroza.wireless.utils.PersistentUtil;

import org.json.JSONObject;

/**
 * 点击某一关：取这一关的内容，记为最近的关卡，并打开它的第一项（单词列表）
 */
class PlanItemClickListener implements AdapterView.OnItemClickListener {
	final AllPlanItemsActivity activity;

	PlanItemClickListener(AllPlanItemsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid positions start at 0 and item indexes at 1.
		final int itemIndex = position + 1;
		new AsyncHttpHelper() {
			@Override
			protected void onHttpLoading() {
				activity.startLoadingStatus();
			}

			@Override
			protected void onHttpSucceed(BizResponse response) {
				activity.stopLoadingStatus();
				JSONObject object = response.getRawResponse().optJSONObject("planItem");
				if (object == null)
					return;
				PlanItem item = GsonBeanFactory.getBean(object.toString(), PlanItem.class);
				// An item with no classes leaves nothing to open, so it is dropped before any
				// saved state changes.
				if (item.getClazz() == null || item.getClazz().isEmpty())
					return;
				GlobalVariable.sCurrentPlanItemId = item.getId();
				GlobalVariable.sCurrentPlanItemIndex = itemIndex;
				// Storing the index per planId lets the latest item be remembered for each plan
				// separately.
				PersistentUtil.setLatestItemIndex(activity.planId, itemIndex);
				activity.latestItemIndex = itemIndex;
				((android.widget.BaseAdapter) activity.gridView.getAdapter()).notifyDataSetChanged();
				Intent intent = new Intent(activity, WordListActivity.class);
				intent.putExtra("CONTENT", (Parcelable) item.getClazz().get(0));
				// The word list takes a zero-based day.
				intent.putExtra("KEY_DAY_INDEX", itemIndex - 1);
				activity.startActivity(intent);
			}

			@Override
			protected void onHttpFailed(HttpErrorBean error) {
				activity.stopLoadingStatus();
				activity.showToast(error.getErrorDesc());
			}
		}.loadHttpContentCacheFirst(new GetPlanItemRequest(activity.planId, itemIndex));
	}
}
