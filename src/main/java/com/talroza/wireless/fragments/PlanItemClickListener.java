/*
 * Handles a tap on a day cell. It stores the tapped day number in the fragment and requests that
 * day's plan item for the current plan. It then hands the reply's planItem object to the
 * fragment's openPlanItem.
 */
package com.talroza.wireless.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talroza.wireless.common.GlobalVariable;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;
import com.talroza.wireless.requests.GetPlanItemRequest;

import org.json.JSONObject;

/**
 * 点击某一天：取这一天的计划内容，交给 openPlanItem 打开
 */
class PlanItemClickListener implements AdapterView.OnItemClickListener {
	final MyPlanPageFragment fragment;

	PlanItemClickListener(MyPlanPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The page's ids are the 1-based day numbers of its cells.
		fragment.dayIndex = fragment.itemIds.get(position);
		// The request is built from the dayIndex just stored, so fragment.dayIndex keeps the
		// tapped day after the call.
		new AsyncHttpHelper() {
			@Override
			protected void onHttpSucceed(BizResponse response) {
				// The reply can arrive after the fragment has left its activity; nothing is opened
				// then.
				if (fragment.getActivity() == null)
					return;
				JSONObject object = response.getRawResponse().optJSONObject("planItem");
				// A reply without a planItem object is dropped without any message to the user.
				if (object != null)
					fragment.openPlanItem(object);
			}

			@Override
			protected void onHttpFailed(HttpErrorBean error) {
				// Errors are only shown while the fragment is still attached, since the toast
				// needs its activity.
				if (fragment.getActivity() != null)
					Toast.makeText(fragment.getActivity(), error.getErrorDesc(), Toast.LENGTH_SHORT).show();
			}
		}.loadHttpContentCacheFirst(new GetPlanItemRequest(GlobalVariable.sCurrentPlanId, fragment.dayIndex));
	}
}
