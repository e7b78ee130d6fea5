/*
 * Supplies the cells of the all-items grid. There are activity.count cells, each a TextView
 * labelled with its one-based number. Each cell is coloured by the state getItemState returns for
 * its position against latestItemIndex: 1 grey, 2 orange, anything else blue.
 */
package com.talroza.wireless.activities;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talroza.wireless.utils.TDevice;

/**
 * 全部关卡的格子：已过的关卡灰色，当前关卡橙色，后面的关卡蓝色
 */
class PlanItemGridAdapter extends BaseAdapter {
	final AllPlanItemsActivity activity;

	PlanItemGridAdapter(AllPlanItemsActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.count;
	}

	@Override
	public Object getItem(int position) {
		// The item is the one-based number shown on the cell, e.g. position 0 gives 1.
		return position + 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are. Only new cells get centred text and a 60 dp
		// height, while text and colours are reset on every call so a reused cell never keeps an
		// old state.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(activity);
			cell.setGravity(Gravity.CENTER);
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					TDevice.dpToPixel(60)));
		}
		// Items are numbered from 1, so position 0 is 第1关.
		cell.setText("第" + (position + 1) + "关");
		switch (activity.getItemState(activity.latestItemIndex, position)) {
		case 1:
			cell.setBackgroundColor(Color.LTGRAY);
			cell.setTextColor(Color.DKGRAY);
			break;
		case 2:
			cell.setBackgroundColor(0xFFFF8C00);
			cell.setTextColor(Color.WHITE);
			break;
		default:
			cell.setBackgroundColor(0xFF46B1E8);
			cell.setTextColor(Color.WHITE);
			break;
		}
		return cell;
	}
}
