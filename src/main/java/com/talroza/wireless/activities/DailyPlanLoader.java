/*
 * Drives the day's plan screen from one HTTP load: the loading state starts and stops around the
 * request, and the "planItem" object of the answer is parsed through GsonBeanFactory into a
 * PlanItem. The labels of its classes fill the activity's list. A tap routes the matching class by
 * its viewType to the word list, the content screen or a shake quiz. The day is marked as studied
 * once the list is bound, and a failed load falls back to the activity's default failed state.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.beans.PlanItem;
import com.talroza.wireless.beans.PlanItemClass;
import com.talroza.wireless.common.GlobalVariable;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 当日计划: lists the day's items ("planItem") by label and marks the day as studied. An item opens
 * as on the main entry: words, content, or a quiz.
 */
class DailyPlanLoader extends AsyncHttpHelper {
	final DailyPlanActivity activity;

	DailyPlanLoader(DailyPlanActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onHttpLoading() {
		activity.startLoadingStatus();
	}

	@Override
	protected void onHttpSucceed(BizResponse response) {
		activity.stopLoadingStatus();
		// The loading state is already stopped, so an answer without "planItem" leaves the list as
		// it was and the day unmarked.
		JSONObject json = response.getRawResponse().optJSONObject("planItem");
		if (json == null) {
			return;
		}
		final PlanItem item = GsonBeanFactory.getBean(json.toString(), PlanItem.class);
		// An unparsable item or one without classes ends here the same way, before any adapter is
		// set.
		if (item == null || item.getClazz() == null) {
			return;
		}
		List<String> labels = new ArrayList<String>();
		for (PlanItemClass clazz : item.getClazz()) {
			labels.add(clazz.getLabel());
		}
		activity.listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, labels));
		// The listener keeps the final item, so position indexes the same getClazz() list the
		// labels came from; position 0 is the first class.
		activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PlanItemClass clazz = item.getClazz().get(position);
				// The global class id is set before the switch, so an unknown viewType still
				// changes it even though nothing opens.
				GlobalVariable.sCurrentPlanItemClassId = clazz.getId();
				Intent intent = new Intent();
				switch (clazz.viewType) {
				case PlanItemClass.TYPE_WORD:
					intent.setClass(activity, WordListActivity.class);
					// The word list reads this class under "CONTENT", while the content screen
					// below reads it under "content"; the keys differ only in case.
					intent.putExtra("CONTENT", (Parcelable) clazz);
					// Day indexes here start at 0 while the plan's start at 1: an item with index
					// 3 sends 2, and markStudyDay below still gets 3.
					intent.putExtra("KEY_DAY_INDEX", item.getIndex() - 1);
					break;
				case PlanItemClass.TYPE_RICHTEXT:
				case PlanItemClass.TYPE_PUZZLE:
					intent.setClass(activity, PlanItemContentActivity.class);
					intent.putExtra("content", (Parcelable) clazz);
					break;
				case PlanItemClass.TYPE_QUIZ:
					intent.setClass(activity, QuizShakeActivity.class);
					intent.putExtra("finishLevel", true);
					break;
				default:
					return;
				}
				activity.startActivity(intent);
			}
		});
		activity.markStudyDay(item.getIndex());
	}

	@Override
	protected void onHttpFailed(HttpErrorBean error) {
		activity.setDefaultFailedStatus();
	}
}
