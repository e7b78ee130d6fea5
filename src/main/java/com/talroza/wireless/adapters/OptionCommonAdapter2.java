/*
 * Binds each option of a question in a question group into the common_option_item2 row, with a
 * letter badge and either text or a picture. Its selection and result state works exactly as in
 * the single-question option adapter, but clicks on a row are reported to a QuestionGroupFragment.
 * clickOption sets whether results are shown and which option id is selected, showSoundIcon
 * enables the speaker icon, and both redraw every row. A tap on the picture opens the full-screen
 * image list, and a tap on the speaker reads the option text aloud.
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
import com.talroza.wireless.fragments.QuestionGroupFragment;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.ReadWordUtil;
import com.talroza.wireless.views.AisenTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OptionCommonAdapter2 extends CommonAdapter<WorkOption> {
	
	private boolean showSound = false;
	/**
	 * Holds an option id from WorkOption.getId, not a position. The initial 0 matches any option
	 * whose id is 0.
	 */
	private int selectedId = 0;
	private boolean showResult = false;
	
	private QuestionGroupFragment questionFragment;
	
	public OptionCommonAdapter2(Context context, List<WorkOption> list, QuestionGroupFragment questionFragment) {
		super(context, R.layout.common_option_item2, list);
		this.questionFragment = questionFragment;
	}

	@Override
	public void convert(ViewHolder holder, WorkOption option, int position) {
		TextView indexTx = holder.getView(R.id.option_index);
		View optionBg = holder.getView(R.id.option_bg);
		// The tag carries the position to onClick, which has no other way to tell which row's view
		// was tapped.
		optionBg.setTag(position);
		optionBg.setOnClickListener(this);
		AisenTextView optionAnswer = holder.getView(R.id.option_answer);
		ImageView readWord = holder.getView(R.id.read_word);
		View divideLayout = holder.getView(R.id.divide_layout);
		ImageView optionImage = holder.getView(R.id.option_image);
		optionImage.setTag(position);
		optionImage.setOnClickListener(this);
		
		// The read-aloud icon needs both flags; showSoundIcon alone keeps it hidden until results
		// are shown.
		if(showSound && showResult){
			readWord.setVisibility(View.VISIBLE);
		}else{
			readWord.setVisibility(View.GONE);
		}
		readWord.setTag(position);
		readWord.setOnClickListener(this);
		indexTx.setText(String.valueOf((char) (position + 'A')));
		
		// When the text is present it wins over the picture. When both are empty, the visibilities
		// from a recycled row are left as they were.
		if(!StringUtils.isEmpty(option.getOption())){
			optionAnswer.setVisibility(View.VISIBLE);
			optionImage.setVisibility(View.GONE);
			optionAnswer.setContent(option.getOption());
		}else if(!StringUtils.isEmpty(option.getPic())){
			optionImage.setVisibility(View.VISIBLE);
			optionAnswer.setVisibility(View.GONE);
			ImageLoaderUtil.loadBigImg(option.getPic(), optionImage, null);
		}
		
		// In result mode the correct answer is always badged as correct, and a wrongly selected
		// option keeps the chosen badge. Outside result mode, only the option whose id equals
		// selectedId is highlighted, and the others follow the day or night theme.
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
		
		// Only the last row drops its divider. The else branch restores it on recycled views.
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
	 * Updates both the result flag and the selected id in one call before redrawing, so the two
	 * never render out of step.
	 */
	public void clickOption(boolean showResult, int optionId) {
		this.showResult = showResult;
		this.selectedId = optionId;
		notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every view wired in convert has an Integer position tag, so this cast holds for the
		// three handled ids.
		final int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.option_bg:
			questionFragment.optionClick(position);
			break;
		case R.id.option_image:
			Intent i1 = new Intent(mContext, ShowBigImageList.class);
			List<String> images0 = new ArrayList<String>();
			images0.add(mList.get(position).getPic());
			// The list of one picture is passed as a serializable extra named "PICS".
			i1.putExtra("PICS", (Serializable) images0);
			mContext.startActivity(i1);
			break;
		case R.id.read_word:
			ReadWordUtil.getInstence().readWord(mList.get(position).getOption());
			break;
		}
	}

}
