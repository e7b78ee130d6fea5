/*
 * Fills a plan page's grid with one text cell per day number in itemIds. Each cell is coloured by
 * comparing its day with the latest day saved for the current plan. The fragment only supplies the
 * Context for new cells, and a null list counts as an empty grid.
 */
package com.talroza.wireless.fragments;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talroza.wireless.common.GlobalVariable;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TDevice;

import java.util.ArrayList;

/**
 * 计划一页的格子，每格一天（1起的天数）：学过的天灰色，最近学的那天橙色，后面的天蓝色。 The latest day is
 * read on every draw, so the grid follows progress made on other screens.
 */
class PlanGridAdapter extends BaseAdapter {

	final MyPlanPageFragment fragment;
	final ArrayList<Integer> itemIds;

	PlanGridAdapter(MyPlanPageFragment fragment, ArrayList<Integer> itemIds) {
		this.fragment = fragment;
		this.itemIds = itemIds;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells, so the grid never calls getItem or getView, which both
		// index the list directly.
		return itemIds == null ? 0 : itemIds.size();
	}

	@Override
	public Object getItem(int position) {
		return itemIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		// Recycled cells already have centred text and a 60 dp height, so only new cells are set
		// up; text and colours are reset on every call.
		if (cell == null) {
			cell = new TextView(fragment.getActivity());
			cell.setGravity(Gravity.CENTER);
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					TDevice.dpToPixel(60)));
		}
		int day = itemIds.get(position);
		cell.setText("第" + day + "天");
		// Read for every cell, so the colours follow progress saved elsewhere without rebuilding
		// the adapter.
		int latest = PersistentUtil.getLatestItemIndex(GlobalVariable.sCurrentPlanId);
		// Example: with latest day 5, days 1 to 4 are grey, day 5 is orange and day 6 onward are
		// blue.
		if (day < latest) {
			cell.setBackgroundColor(Color.LTGRAY);
			cell.setTextColor(Color.DKGRAY);
		} else if (day == latest) {
			cell.setBackgroundColor(0xFFFF8C00);
			cell.setTextColor(Color.WHITE);
		} else {
			cell.setBackgroundColor(0xFF46B1E8);
			cell.setTextColor(Color.WHITE);
		}
		return cell;
	}
}
