/*
 * Binds each option of a question into the common_option_item2 row through the shared
 * CommonAdapter, showing a letter badge and either the option text or its picture. Three fields
 * hold the display state, and the owning QuestionCommonFragment changes them. clickOption sets
 * whether results are shown and which option id is selected, and showSoundIcon enables the
 * read-aloud icon; each call triggers a full redraw. A tap on a row goes back to the fragment's
 * optionClick, a tap on the picture opens a full-screen image list, and a tap on the speaker reads
 * the option text aloud.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.ShowBigImageList;
import com.talroza.wireless.beans.WorkOption;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.fragments.QuestionCommonFragment;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.ReadWordUtil;
import com.talroza.wireless.views.AisenTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 选项公用adapter */
public class OptionCommonAdapter extends CommonAdapter<WorkOption> {
	
	private boolean showSound = false;
	/**
	 * Compared against WorkOption.getId, not against the list position. It starts at 0, so before
	 * any click an option whose id is 0 matches it.
	 */
	private int selectedId = 0;
	private boolean showResult = false;
	
	private QuestionCommonFragment questionFragment;
	
	public OptionCommonAdapter(Context context, List<WorkOption> list, QuestionCommonFragment questionFragment) {
		super(context, R.layout.common_option_item2, list);
		this.questionFragment = questionFragment;
	}

	@Override
	public void convert(ViewHolder holder, WorkOption option, int position) {
		TextView indexTx = holder.getView(R.id.option_index);
		View optionBg = holder.getView(R.id.option_bg);
		// The position is stored as the view's tag because onClick reads it back to know which
		// option was tapped. The picture and speaker views are tagged the same way.
		optionBg.setTag(position);
		optionBg.setOnClickListener(this);
		AisenTextView optionAnswer = holder.getView(R.id.option_answer);
		ImageView readWord = holder.getView(R.id.read_word);
		View divideLayout = holder.getView(R.id.divide_layout);
		ImageView optionImage = holder.getView(R.id.option_image);
		optionImage.setTag(position);
		optionImage.setOnClickListener(this);
		
		// The speaker shows only when showSoundIcon has been called and results are being shown.
		if(showSound && showResult){
			readWord.setVisibility(View.VISIBLE);
		}else{
			readWord.setVisibility(View.GONE);
		}
		readWord.setTag(position);
		readWord.setOnClickListener(this);
		indexTx.setText(String.valueOf((char) (position + 'A')));
		
		// Text takes precedence over the picture. If both are empty, neither visibility is reset,
		// so a recycled row keeps what the previous option showed.
		if(!StringUtils.isEmpty(option.getOption())){
			optionImage.setVisibility(View.GONE);
			optionAnswer.setVisibility(View.VISIBLE);
			optionAnswer.setContent(option.getOption());
		}else if(!StringUtils.isEmpty(option.getPic())){
			optionImage.setVisibility(View.VISIBLE);
			optionAnswer.setVisibility(View.GONE);
			ImageLoaderUtil.loadBigImg(option.getPic(), optionImage, null);
		}
		
		// With results shown, an option flagged as the answer gets the correct badge whether or
		// not it was selected. A wrong option that was selected keeps the chosen badge, and the
		// rest use the themed unselected style. Without results, only the selected id is
		// highlighted.
		if(showResult){
			if(option.getIsAnswer() == 1){
				indexTx.setTextColor(mContext.getResources().getColor(R.color.white));
				indexTx.setBackgroundResource(R.drawable.icon_option_correct);
			}else{
				if(selectedId == option.getId()){
					indexTx.setTextColor(mContext.getResources().getColor(R.color.white));
					indexTx.setBackgroundResource(R.drawable.icon_option_choosen);
				}else{
					if (ThemeManager.getInstance().isNightTheme()) {
						indexTx.setTextColor(mContext.getResources().getColor(R.color.text_night));
						indexTx.setBackgroundResource(R.drawable.icon_option_unchoosen_night);
					}else{
						indexTx.setTextColor(mContext.getResources().getColor(R.color.text_black));
						indexTx.setBackgroundResource(R.drawable.icon_option_unchoosen_daily);
					}
				}
			}
		}else{
			if(selectedId == option.getId()){
				indexTx.setTextColor(mContext.getResources().getColor(R.color.white));
				indexTx.setBackgroundResource(R.drawable.icon_option_choosen);
			}else{
				if (ThemeManager.getInstance().isNightTheme()) {
					indexTx.setTextColor(mContext.getResources().getColor(R.color.text_night));
					indexTx.setBackgroundResource(R.drawable.icon_option_unchoosen_night);
				}else{
					indexTx.setTextColor(mContext.getResources().getColor(R.color.text_black));
					indexTx.setBackgroundResource(R.drawable.icon_option_unchoosen_daily);
				}
			}
		}
		
		// Hides the divider under the final row only, and turns it back on for every other row
		// because rows are recycled.
		if(position == (mList.size()-1)){//去除最后一个分隔线
			divideLayout.setVisibility(View.GONE);
		}else{
			divideLayout.setVisibility(View.VISIBLE);
		}
	}

	public void showSoundIcon() {
		showSound = true;
		notifyDataSetChanged();
	}

	/**
	 * The fragment calls this after a choice. Passing true reveals the correct answer, and also
	 * the speaker if showSoundIcon was called earlier.
	 */
	public void clickOption(boolean showResult, int optionId) {
		this.showResult = showResult;
		this.selectedId = optionId;
		notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each clickable view carries an Integer tag set in convert, and super.onClick runs first.
		final int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.option_bg:
			questionFragment.optionClick(position);
			break;
		case R.id.option_image:
			Intent i1 = new Intent(mContext, ShowBigImageList.class);
			List<String> images0 = new ArrayList<String>();
			images0.add(mList.get(position).getPic());
			// Cast to Serializable so the single-picture list goes in under the extra key "PICS"
			// for ShowBigImageList.
			i1.putExtra("PICS", (Serializable) images0);
			mContext.startActivity(i1);
			break;
		case R.id.read_word:
			ReadWordUtil.getInstence().readWord(mList.get(position).getOption());
			break;
		}
	}

}
