/*
 * Renders rows holding two line charts, fed from a fixed list of seven sample values built in the
 * constructor. getView reuses the row view and registers new rows with ThemeManager for skin
 * changes. It fills the charts and, on each bind, switches both between the night and day themes.
 * getCount returns 0, so a list using this adapter requests no rows.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.views.LineGraphicView;

import java.util.ArrayList;

public class AnalysisAdapter extends MyBaseAdapter {
	private ArrayList<Double> data = new ArrayList<Double>();
	private Context  context;
	
	public AnalysisAdapter(Context c) {
		context = c;
		data.add(2.103);
		data.add(4.05);
		data.add(6.6);
		data.add(3.08);
		data.add(4.32);
		data.add(9.00);
		data.add(7.00);
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.item_analysis,null);
			ThemeManager.getInstance().addSkinViews(convertView);
		}
		LineGraphicView chart = (LineGraphicView) ViewHolder.get(convertView, R.id.chart);
		LineGraphicView chart2 = (LineGraphicView) ViewHolder.get(convertView, R.id.chart2);
		View bottomLine = ViewHolder.get(convertView, R.id.bottom_line);
		TextView title = (TextView) ViewHolder.get(convertView, 2131165737);
		TextView rade = (TextView) ViewHolder.get(convertView, R.id.tv_result_rade);
		
		chart.setData(data, null, 10, 1);
		// Row 2 hides its bottom line and gives the second chart no data. Every other row fills
		// both charts with the same values.
		if (position == 2) {
			bottomLine.setVisibility(View.INVISIBLE);
		} else {
			bottomLine.setVisibility(View.VISIBLE);
			chart2.setData(data, null, 10, 1);
		}
		if (ThemeManager.getInstance().isNightTheme()) {
			chart.changeTheme(1);
			chart2.changeTheme(1);
		} else {
			chart.changeTheme(2);
			chart2.changeTheme(2);
		}
		return convertView;
	}

}
