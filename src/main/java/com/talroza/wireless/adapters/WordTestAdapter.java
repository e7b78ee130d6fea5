/*
 * Shows numbered answer rows for a word test, plus one extra row with a fixed text, and colors
 * rows after checkAnswer is called. setData swaps in new options and clears the checked state.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;

import java.util.List;

public class WordTestAdapter extends MyBaseAdapter {

	private Context context;
	
	private List<String>options;

	private int checkedPosition=-1;
	
	public WordTestAdapter(Context context,List<String>options){
		this.context = context;
		this.options = options;
	}
	
	@Override
	public int getCount() {
		// There is one row more than there are options, for the fixed-text row.
		return options.size()+1;
	}

	public void setData(List<String>options){
		this.options = options;
		checkedPosition = -1;
		notifyDataSetChanged();
	}
	
	public void checkAnswer(int position){
		checkedPosition = position;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_options,  null);
		}
		LinearLayout llOption = ViewHolder.get(convertView, R.id.item_layout);
		TextView tvIndex = ViewHolder.get(convertView, R.id.item_index);
		TextView tvAns = ViewHolder.get(convertView, R.id.item_detail);
		tvIndex.setText((position + 1) + ".");
		// With four options, rows 0 to 3 show them and row 4 shows the fixed text, which reads
		// "don't know".
		if(position == 4){
			tvAns.setText("不认识");
		}else{
			tvAns.setText(options.get(position));
		}
			
		//如果选项是对的，变色
		if(checkedPosition != -1){
			if(checkedPosition == 0&&position==0)	{
				llOption.setBackgroundColor(context.getResources().getColor(R.color.report_orange));
			}else if(checkedPosition != 0 && position==checkedPosition) {//如果是选错的，也要变色
				llOption.setBackgroundColor(context.getResources().getColor(R.color.report_gray));
			}else	{
				llOption.setBackgroundColor(context.getResources().getColor(R.color.home_page_layout_color));
			}
		}else	{
			llOption.setBackgroundColor(context.getResources().getColor(R.color.home_page_layout_color));
		}
		
		return convertView;
	}

}
