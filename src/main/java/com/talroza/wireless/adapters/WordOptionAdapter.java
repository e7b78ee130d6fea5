/*
 * Shows word-meaning options with letter labels, tracks which one the user taps and, once told the
 * question is answered, redraws them as a result view. Taps come through onClick, which reads the
 * row position from the tag that convert sets. update switches to the answered state, after which
 * taps no longer change the selection, and getSelectOpt reports the pick.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.WordBaseOptionInfo;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.views.AisenTextView;

import java.util.List;

public class WordOptionAdapter extends CommonAdapter<WordBaseOptionInfo> {
	
	/**
	 * 选中的选项,-1表示什么都未选
	 */
	private int selectedOption = -1;

	/**
	 * 开关，是否已答题
	 */
	private boolean answered=false;

	public WordOptionAdapter(Context context, List<WordBaseOptionInfo> mList) {
		super(context, R.layout.item_word_option_lv, mList);
	}

	@Override
	public void convert(ViewHolder helper, final WordBaseOptionInfo item, int pos) {
		TextView tvIndex=helper.getView(R.id.textview_index);
		View contentView = helper.getView(R.id.top_layout);
		// The row position is stored as the tag so onClick can recover it.
		contentView.setTag(pos);
		contentView.setOnClickListener(this);
		AisenTextView tvContent = helper.getView(R.id.text_options);
		View viewLine = helper.getView(R.id.line);
		
		tvIndex.setText(String.valueOf((char) (pos + 65)));
		tvContent.setContent(item.getBase());
		// In the answered state the correct option gets a green label background even if it was
		// not picked, and a wrong pick keeps its red background.
		if(answered){//处于答案解析状态
			if(item.isCorrect()){//是正确的选项
				tvIndex.setTextColor(mContext.getResources().getColor(R.color.color_orange_red));
				tvIndex.setBackgroundResource(R.drawable.word_option_green_bg);
			}else		{//其它的选项显示灰色背景
				if(selectedOption==pos)		{
					tvIndex.setTextColor(mContext.getResources().getColor(R.color.color_orange_red));
					tvIndex.setBackgroundResource(R.drawable.word_option_red_bg);
				}else	{
					if(ThemeManager.getInstance().isNightTheme())		{
						tvIndex.setTextColor(mContext.getResources().getColor(R.color.color_cyan_night));
						tvIndex.setBackgroundResource(R.drawable.word_option_gray_bg_night);
					}else		{
						tvIndex.setTextColor(mContext.getResources().getColor(R.color.color_cyan));
						tvIndex.setBackgroundResource(R.drawable.word_option_gray_bg);
					}					
				}				
			}			
		}else	{//如果没显示出答案解析
			if(selectedOption==pos)		{//选中的选项高亮显示
				tvIndex.setTextColor(mContext.getResources().getColor(R.color.color_orange_red));
				tvIndex.setBackgroundResource(R.drawable.word_option_red_bg);
			}else	{
				if(ThemeManager.getInstance().isNightTheme())		{
					tvIndex.setTextColor(mContext.getResources().getColor(R.color.color_cyan_night));
					tvIndex.setBackgroundResource(R.drawable.word_option_gray_bg_night);
				}else		{
					tvIndex.setTextColor(mContext.getResources().getColor(R.color.color_cyan));
					tvIndex.setBackgroundResource(R.drawable.word_option_gray_bg);
				}			
			}
		}
		// The divider is hidden only under the last option.
		if(pos==mList.size()-1) {
			viewLine.setVisibility(View.GONE);
		}else		{
			viewLine.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 更新显示已选择的和解析的选项状态
	 */
	public void update(boolean answered,int selectedOption){
		this.answered = answered;
		this.selectedOption = selectedOption;
		this.notifyDataSetChanged();
	}
	
	/**
	 * 显示解析状态
	 */
	public void update(boolean answered){
		// Leaves selectedOption unchanged, so the earlier pick is shown against the answer.
		this.answered = answered;
		this.notifyDataSetChanged();
	}
	
	/**
	 * 获取被选中的选项
	 */
	public int getSelectOpt(){
		return this.selectedOption;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The tag is the position set in convert; a view without an Integer tag would fail this
		// cast.
		int pos = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.top_layout:
			// Once answered, taps are ignored so the shown pick cannot change.
			if(!answered){
				this.selectedOption = pos;
				this.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

}
