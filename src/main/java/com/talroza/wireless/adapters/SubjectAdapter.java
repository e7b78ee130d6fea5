/*
 * Fills a grid of study entries, each with an icon, a label and a label color, from three sets of
 * parallel arrays holding 6, 4 and 2 entries. itemCount both sets how many cells the grid shows
 * and selects which set fills them. setItemCount switches sets and redraws the grid.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;

public class SubjectAdapter extends MyBaseAdapter{
	/**
	 * Index i of each icon, label and color array of the same size describes the same entry. The
	 * 4-entry set is entries 1, 2, 4 and 5 of the 6-entry set, and the 2-entry set is entries 0
	 * and 3.
	 */
	private int[] imageResIds6 = new int[]{R.drawable.ic_word,R.drawable.ic_simu,R.drawable.ic_quiz,R.drawable.ic_dabyword,R.drawable.ic_error,R.drawable.ic_shoot};
	private int[] imageResIds4 = new int[]{R.drawable.ic_simu,R.drawable.ic_quiz,R.drawable.ic_error,R.drawable.ic_shoot};
	private int[] imageResIds2 = new int[]{R.drawable.ic_word,R.drawable.ic_dabyword};
	private String[] labels6 = new String[]{"记单词","真题库","专项题","生词本","错题库","摇不会"};
	private String[] labels4 = new String[]{"真题库","专项题","错题库","摇不会"};
	private String[] labels2 = new String[]{"记单词","生词本"};
	private String[] textColors6 = new String[]{"#FF5C66","#FF5B94","#C25597","#FF9492","#D489B8","#B684B6"};
	private String[] textColors4 = new String[]{"#FF5B94","#C25597","#D489B8","#B684B6"};
	private String[] textColors2 = new String[]{"#FF5C66","#FF9492"};
	/**
	 * Starts with the full set of six entries.
	 */
	private int itemCount = 6;
	private Context context;
	public SubjectAdapter(Context context){
		this.context = context;
	}
	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		if(converView == null){
			converView = View.inflate(context, R.layout.subject_list_item, null);
		}
		ImageView imageView = (ImageView) ViewHolder.get(converView, 2131165536);
		TextView textView = (TextView) ViewHolder.get(converView, R.id.item_text);
		// Position is always below itemCount, so it stays inside the chosen arrays; for a count
		// other than 2, 4 or 6 the cell keeps whatever its inflated or recycled view showed.
		switch (itemCount) {
		case 2:
			imageView.setImageResource(imageResIds2[position]);
			textView.setText(labels2[position]);
			// The colors are "#RRGGBB" strings parsed on every bind.
			textView.setTextColor(Color.parseColor(textColors2[position]));
			break;
		case 4:
			imageView.setImageResource(imageResIds4[position]);
			textView.setText(labels4[position]);
			textView.setTextColor(Color.parseColor(textColors4[position]));
			break;
		case 6:
			imageView.setImageResource(imageResIds6[position]);
			textView.setText(labels6[position]);
			textView.setTextColor(Color.parseColor(textColors6[position]));
			break;
		default:
			break;
		}
		return converView;
	}
	/**
	 * Only 2, 4 and 6 have matching arrays; any other count still sets the number of cells, but
	 * they are left unfilled.
	 */
	public void setItemCount(int count){
		itemCount = count;
		notifyDataSetChanged();
	}

}
