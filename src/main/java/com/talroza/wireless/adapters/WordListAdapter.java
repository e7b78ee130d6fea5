/*
 * Binds a word list where one row, chosen by currentPosition, shows a marker view. Rows whose
 * positions are in expandedPositions show their base text instead of a "more" button, and each
 * "more" button gets a WordBaseClickListener for its row.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.WordDao;

import java.util.ArrayList;
import java.util.List;

public class WordListAdapter extends CommonAdapter<WordDao>{
	
	/**
	 * convert only reads this list; the field is package-visible.
	 */
	List<Integer> expandedPositions=new ArrayList<Integer>();
	private int currentPosition=0;//用一个全局变量来记录当前显示的是哪个词
	public WordListAdapter(Context context, int currentPosition, List<WordDao> mList) {
		super(context, R.layout.item_word_lv, mList);
		this.currentPosition=currentPosition;
	}
	
	/**
	 * Moves the marker to pos and redraws every row.
	 */
	public void notifyFlag(int pos) {
		this.currentPosition=pos;
		this.notifyDataSetChanged();
	}
	
	@Override
	public void convert(ViewHolder helepr, WordDao item, final int pos) {
		ImageView ivStar=(ImageView)helepr.getView(R.id.iv_star);
		ivStar.setVisibility(View.GONE);
		TextView tvword = (TextView) helepr.getView(R.id.word);
		View line=helepr.getView(R.id.v_control);
		
		tvword.setText(item.getWord());

		//用一个全局变量来记录当前显示的是哪个词
		if (currentPosition == pos) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}

		
		final TextView tvMore=(TextView) helepr.getView(R.id.tv_more);
		
		if(expandedPositions.contains(pos)){//如果记录中包含有点击过的选项则展开
			if(item.getBase()!=null) {
				// Turns literal backslash-n pairs into real line breaks and stores the result back
				// in the item, so later binds find nothing left to replace.
				item.setBase(item.getBase().replace("\\n", "\n"));
    			helepr.setText(R.id.tv_text_base, item.getBase()+"");
    		}		
			helepr.setViewVisiable(R.id.tv_text_base, View.VISIBLE);
			tvMore.setVisibility(View.GONE);
		}else	{ //否则还原为收起
			helepr.setViewVisiable(R.id.tv_text_base, View.GONE);
			tvMore.setVisibility(View.VISIBLE);
		}
		
		tvMore.setOnClickListener(new WordBaseClickListener(WordListAdapter.this, pos));
		
		

	}
}
