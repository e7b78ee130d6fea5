/*
 * Shows score types as radio buttons with at most one checked: refresh stores the chosen index and
 * redraws, and convert checks only the row at that index, with -1 meaning none.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.widget.RadioButton;

import com.talroza.wireless.R;

import java.util.List;

/**
 * 成绩类型的adapter
 */
public class ScoreTypeAdapter extends CommonAdapter<String> {
	private int selectedIndex = -1;

	public ScoreTypeAdapter(Context context, List<String> mDatas) {
		super(context, R.layout.item_scoresentry_select, mDatas);
	}
	
	public void refresh(int index){
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public void convert(ViewHolder holder, String s, final int position) {
		RadioButton radioButton = (RadioButton)holder.getView(R.id.rb_entry_score_type);
		radioButton.setText(s);
		// Each row is set explicitly so a redrawn row does not keep an old check.
		if (position == this.selectedIndex){
			radioButton.setChecked(true);
		} else{
			radioButton.setChecked(false);
		}
	}
}
