/*
 * Lists groups of question indexes, each row showing the group's label above a grid of its
 * entries. Tapping a grid cell tells the hosting QuestionIndex activity which page to jump to. In
 * each group, the first element acts as a header that supplies the label, and the rest become grid
 * cells, which QuestionIndexAdapter2 renders with the same one-element offset.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talroza.huanxin.ExpandGridView;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.QuestionIndex;
import com.talroza.wireless.beans.QuestionIndexInfo;
import com.talroza.wireless.theme.ThemeManager;

import java.util.List;

public class QuestionIndexAdapter extends MyBaseAdapter implements AdapterView.OnItemClickListener{

	private List<List<QuestionIndexInfo>> indexGroups;
	private Context context;
	
	public QuestionIndexAdapter(Context context, List<List<QuestionIndexInfo>> indexGroup) {
		this.indexGroups = indexGroup;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return indexGroups == null ? 0 : indexGroups.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = View.inflate(context, R.layout.question_index_item, null);
			ThemeManager.getInstance().addSkinViews(convertView);
		}
		
		TextView labelTx = ViewHolder.get(convertView, R.id.right_tv_set);
		ExpandGridView noteGridView = ViewHolder.get(convertView, R.id.note_gridview);
		
		// A new inner adapter is built on every bind. The row position is kept as the grid's tag
		// so that onItemClick can find its group.
		noteGridView.setAdapter(new QuestionIndexAdapter2(context, indexGroups.get(position)));
		noteGridView.setTag(position);
		noteGridView.setOnItemClickListener(this);
		// Reads element 0 for the label, so every group needs at least one element.
		labelTx.setText(indexGroups.get(position).get(0).getLabel());
		
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid cell p corresponds to element p + 1 of the group, skipping the header; cell 0 maps
		// to element 1. The context must be a QuestionIndex activity for the cast to succeed.
		int groupPosition = (Integer) parent.getTag();
		((QuestionIndex) context).setPageTo(indexGroups.get(groupPosition).get(position + 1).getIndex0());
	}

}
