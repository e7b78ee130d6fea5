/*
 * Shows each item of the expression panel as an image. It resolves the item's drawable name to a
 * resource id each time a row is drawn and reuses recycled rows.
 */
package com.talroza.huanxin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.talroza.wireless.R;

import java.util.List;

/**
 * 表情面板的适配器。 Each item is a drawable name (ee_1 ... ee_35, or delete_expression) shown as
 * its picture.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		String filename = getItem(position);
		// getIdentifier gives 0 when this app's package has no drawable by that name.
		int resId = getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName());
		imageView.setImageResource(resId);
		return convertView;
	}
}
