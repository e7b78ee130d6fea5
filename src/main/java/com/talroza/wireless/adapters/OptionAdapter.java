/*
 * Renders a list of answer options as rows, each with a letter badge (A, B, C…) and the option
 * text, styled by a parallel list of integer states. The caller owns both lists, and notifyState
 * swaps the states list and redraws. The states list must have at least as many entries as the
 * options list, or getView fails on indexing. The badge colour follows the state and the current
 * day or night theme, and the last row hides its divider.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.WorkOption;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.PersistentUtil;

import java.util.List;

/** 选项adapter */
public class OptionAdapter extends BaseAdapter{
	
	private Context			context;
	private List<WorkOption> workOptions;
	/**
	 * One entry per option, by position: 0 unselected, 1 selected, 2 wrong answer, 3 correct
	 * answer. Any other value leaves the badge as the recycled view already had it.
	 */
	private List<Integer>	states;
	
	public OptionAdapter(Context context, List<WorkOption> list, List<Integer> states) {
		this.context = context;
		this.workOptions = list;
		this.states = states;
	}

	public void notifyState(List<Integer> states){
		this.states = states;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return workOptions == null ? 0 : workOptions.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.common_option_item, null);
			// Registered with the theme manager only when the row is first inflated, so recycled
			// rows are not registered again.
			ThemeManager.getInstance().addSkinViews(convertView);
		}
		TextView indexTx = ViewHolder.get(convertView, R.id.tv_option_index);
		TextView optionTx = ViewHolder.get(convertView, R.id.tv_option_answer);
		View divide = ViewHolder.get(convertView, R.id.divide2);
		// Reads workOptions directly, so getView needs a non-null list even though getCount
		// accepts null.
		if(position == (workOptions.size() - 1))//去除最后一个分隔线
			divide.setVisibility(View.GONE);
		else
			divide.setVisibility(View.VISIBLE);
		indexTx.setText(String.valueOf(indexToLetter(position)));
		optionTx.setText(workOptions.get(position).getOption());
		// Case 2 draws the same badge and colour as case 1; only case 3 uses the correct-answer
		// drawable.
		switch (states.get(position)) {
			case 0://未选中
				if (ThemeManager.getInstance().isNightTheme()) {
					indexTx.setBackgroundResource(R.drawable.icon_option_unchoosen_night);
					indexTx.setTextColor(context.getResources().getColor(R.color.text_night));
				}else{
					indexTx.setBackgroundResource(R.drawable.icon_option_unchoosen_daily);
					indexTx.setTextColor(context.getResources().getColor(R.color.text_black));
				}
				break;
			case 1://选中
				indexTx.setBackgroundResource(R.drawable.icon_option_choosen);
				indexTx.setTextColor(context.getResources().getColor(R.color.white));
				break;
			case 2://错误答案
				indexTx.setBackgroundResource(R.drawable.icon_option_choosen);
				indexTx.setTextColor(context.getResources().getColor(R.color.white));
				break;
			case 3://正确答案
				indexTx.setBackgroundResource(R.drawable.icon_option_correct);
				indexTx.setTextColor(context.getResources().getColor(R.color.white));
				break;
			}
			// Option text turns green only when the row is unselected, the option is marked as the
			// answer, and the stored global flag "sp_cheat" is true. Every other row resets to the
			// theme's text colour, which is needed because rows are recycled.
			if (states.get(position) == 0 && PersistentUtil.getGlobalValue("sp_cheat", false) && workOptions.get(position).getIsAnswer() == 1) {
				optionTx.setTextColor(Color.GREEN);
				
			} else {
				optionTx.setTextColor(context.getResources().getColor(ThemeManager.getInstance().isNightTheme() ? R.color.text_night : R.color.text_black));
			}
		return convertView;
	}

	/**
	 * Maps a position to a character by offset from 'A': 0 gives 'A' and 2 gives 'C', while 26
	 * gives '['.
	 */
	private char indexToLetter(int index) {
		return (char) (index + 'A');
	}
}
