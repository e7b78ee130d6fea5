/*
 * Lists the options of a question with letter labels and colors them by result. The correct answer
 * is green, the option whose id matches the given selected id is red, and the rest are gray.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.WorkOption;

import java.util.List;

public class TopicDetailAdapter extends BaseAdapter {

	private Context context;

	private List<WorkOption> options;

	/**
	 * Kept as a string and parsed to an int when rows are bound.
	 */
	private String selectedId;
	
	public TopicDetailAdapter(Context context, List<WorkOption> options, String selectedId) {
		this.context = context;
		this.options = options;
		this.selectedId = selectedId;
	}

	@Override
	public int getCount() {
		// A null option list gives an empty list rather than an error.
		return options == null ? 0 : options.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.lv_item_topic_detail, null);
		}
		TextView tvIndex = ViewHolder.get(convertView, R.id.tv_option_index);
		TextView tvOption = ViewHolder.get(convertView, R.id.textview_title);
		WorkOption option = options.get(position);
		// Position 0 becomes 'A' (character 65), 1 becomes 'B', and so on.
		tvIndex.setText(String.valueOf((char) (position + 65)));
		tvOption.setText(option.getOption());
		if(option.getIsAnswer()==1)	{//是正确答案，显示绿色
			tvIndex.setTextColor(context.getResources().getColor(R.color.color_48d6a5));
			tvOption.setTextColor(context.getResources().getColor(R.color.color_48d6a5));
		}else if(option.getId()==Integer.parseInt(selectedId))	{//是错误选项,显示红色
			tvIndex.setTextColor(context.getResources().getColor(R.color.color_orange_red));
			tvOption.setTextColor(context.getResources().getColor(R.color.color_orange_red));
		}else		{
			tvIndex.setTextColor(context.getResources().getColor(R.color.color_9f9f9f));
			tvOption.setTextColor(context.getResources().getColor(R.color.color_9f9f9f));
		}
		return convertView;
	}

	
}
