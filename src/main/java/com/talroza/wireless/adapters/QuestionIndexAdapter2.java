/*
 * Renders one group of question indexes as grid cells showing each entry's getIndex3 value. The
 * list's first element is treated as a header and is not shown as a cell.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.QuestionIndexInfo;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.TDevice;

import java.util.List;

public class QuestionIndexAdapter2 extends MyBaseAdapter {

	private List<QuestionIndexInfo> indexes;
	private Context context;
	
	public QuestionIndexAdapter2(Context context, List<QuestionIndexInfo> indexes) {
		this.context = context;
		this.indexes = indexes;
	}

	@Override
	public int getCount() {
		// A list of n elements yields n - 1 cells, so 4 entries give 3 cells. A null list or one
		// with fewer than two elements yields none.
		return (indexes == null || indexes.size() < 2) ? 0 : (indexes.size() - 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = View.inflate(context, R.layout.grid_item_note, null);
			// Each new cell is set to one seventh of the screen width, so seven fit across.
			convertView.setLayoutParams(new AbsListView.LayoutParams(TDevice.getScreenWidth() / 7, AbsListView.LayoutParams.WRAP_CONTENT));
			ThemeManager.getInstance().addSkinViews(convertView);
		}
		
		TextView noteTx = ViewHolder.get(convertView, R.id.item_text_note);
		
		// Offset by one to skip the header element, which matches the count above.
		noteTx.setText("" + (indexes.get(position + 1).getIndex3()));
		
		return convertView;
	}

}
