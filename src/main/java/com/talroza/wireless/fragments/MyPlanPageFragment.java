/*
 * Shows one page of a plan as a grid built from a list of item ids, taken from the saved state
 * when restoring and otherwise from the arguments. onCreateView hands the ids to PlanGridAdapter
 * and hands this fragment to the click listener. openPlanItem parses an item's JSON into a
 * PlanItem, records its id and dayIndex as the current globals, persists that index for the
 * current plan, and opens WordListActivity with the item's first class entry.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.WordListActivity;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.beans.PlanItem;
import com.talroza.wireless.common.GlobalVariable;
import com.talroza.wireless.utils.PersistentUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyPlanPageFragment extends BaseFragment {

	ArrayList<Integer> itemIds;
	PlanGridAdapter planAdapter;
	GridView gridView;

	/**
	 * Only the id list is kept, under the "items" key that onCreate and onSaveInstanceState also
	 * use.
	 */
	public static MyPlanPageFragment newInstance(int planId, ArrayList<Integer> itemIds) {
		MyPlanPageFragment fragment = new MyPlanPageFragment();
		Bundle args = new Bundle();
		args.putIntegerArrayList("items", itemIds);
		fragment.setArguments(args);
		return fragment;
	}

	int dayIndex;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the arguments, so a restored page shows the list it saved.
		if (savedInstanceState != null) {
			itemIds = savedInstanceState.getIntegerArrayList("items");
		} else {
			itemIds = getArguments().getIntegerArrayList("items");
		}
		setRetainInstance(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_grid_container, null);
		gridView = (GridView) view.findViewById(R.id.planGrid);

		planAdapter = new PlanGridAdapter(this, itemIds);
		gridView.setAdapter(planAdapter);
		gridView.setOnItemClickListener(new PlanItemClickListener(this));
		return view;
	}

	final void openPlanItem(JSONObject object) {
		PlanItem item = GsonBeanFactory.getBean(object.toString(), PlanItem.class);
		GlobalVariable.sCurrentPlanItemId = item.getId();
		GlobalVariable.sCurrentPlanItemIndex =  dayIndex;
		PersistentUtil.setLatestItemIndex(GlobalVariable.sCurrentPlanId, GlobalVariable.sCurrentPlanItemIndex);
		Intent intent = new Intent();
		intent.setClass(getActivity(),  WordListActivity.class);
		// The item needs at least one clazz entry, and it must be Parcelable; the day index goes
		// one lower, e.g. dayIndex 3 sends 2.
		intent.putExtra("CONTENT", (Parcelable) item.getClazz().get(0));
		intent.putExtra("KEY_DAY_INDEX", dayIndex-1);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		// Re-binds the grid cells each time the page returns to the foreground.
		planAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putIntegerArrayList("items", itemIds);
		super.onSaveInstanceState(outState);
	}
}
