/*
 * Drives a list of grammar fill-in items where each row shows an option label and a box holding
 * the user's chosen answer. Tapping a box opens a GrammarOptionDialog listing the options sorted
 * by answer text. The dialog reports back through onChoosed or onReChoosed, which update the
 * per-row answers and userChooseIds lists and redraw. After setAnswered(true), rows show each
 * item's stored choice coloured by correctness, and taps no longer open the dialog. getAnswers and
 * getUserChooseId return the live lists, not copies.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.OptionsT2;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.GrammarOptionDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文法题
 *  
 */
public class GrammarOptionAdapter extends CommonAdapter<OptionsT2> implements
		GrammarOptionDialog.OptionChooseListener {
	/**
	 * When true, rows show the graded colours and the answer box stops opening the chooser; it
	 * changes only through setAnswered.
	 */
	private boolean answered = false;

	/** 用户的选择 */
	private List<String> answers = new ArrayList<String>();

	/**
	 * Runs parallel to answers: the chosen option's id for each row, with -1 meaning nothing is
	 * chosen.
	 */
	private List<Integer> userChooseIds = new ArrayList<Integer>();

	/** 对选项按照字母顺序排序 */
	private ArrayList<OptionsT2> sortedOptions;

	public GrammarOptionAdapter(Context context, List<OptionsT2> mList) {
		super(context, R.layout.grammar_option_item, mList);
		// Both per-row lists start with one blank answer and one -1 per option, so their indexes
		// match list positions. sortedOptions sorts the answer strings and, for each one, takes
		// the first option whose answer equals it; for example, answers went, go and gone give
		// options in the order go, gone, went. If two options share an answer, the first of them
		// is added once for each copy.
		sortedOptions = new ArrayList<OptionsT2>();
		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {
				answers.add("");
				userChooseIds.add(-1);
			}
			List<String> tagSortLit = new ArrayList<String>();
			for (int i = 0; i < mList.size(); i++) {
				tagSortLit.add(mList.get(i).getAnswer());
			}
			Collections.sort(tagSortLit);
			for (int i = 0; i < tagSortLit.size(); i++) {
				for (int j = 0; j < mList.size(); j++) {
					if (tagSortLit.get(i).equals(mList.get(j).getAnswer())) {
						sortedOptions.add(mList.get(j));
						break;
					}
				}
			}
		}
	}
	
	@Override
	public void setData(List<OptionsT2> mDatas) {
		// Fresh lists replace the old ones, so a list returned earlier by getAnswers keeps its old
		// values. Here each row starts from the item's stored choice rather than a blank, and the
		// sorted order is rebuilt as in the constructor.
		answers = new ArrayList<String>();
		userChooseIds= new ArrayList<Integer>();
		sortedOptions = new ArrayList<OptionsT2>();
		if (mDatas != null) {
			for (int i = 0; i < mDatas.size(); i++) {
				answers.add(mDatas.get(i).getUserChoicedAnswer());
				userChooseIds.add(mDatas.get(i).getUserChoicedId());
			}
			List<String> tagSortLit = new ArrayList<String>();
			for (int i = 0; i < mDatas.size(); i++) {
				tagSortLit.add(mDatas.get(i).getAnswer());
			}
			Collections.sort(tagSortLit);
			for (int i = 0; i < tagSortLit.size(); i++) {
				for (int j = 0; j < mDatas.size(); j++) {
					if (tagSortLit.get(i).equals(mDatas.get(j).getAnswer())) {
						sortedOptions.add(mDatas.get(j));
						break;
					}
				}
			}
		}
		super.setData(mDatas);
	}

	/**
	 * 设置文法题是否已经做过，做过的话就会显示正确答案，反之亦然
	 * 
	 * @param answered
	 */
	public void setAnswered(boolean answered) {
		this.answered = answered;
		notifyDataSetChanged();
	}

	@Override
	public void convert(ViewHolder holder, OptionsT2 item, int position) {

		TextView optionTv = holder.getView(R.id.optionLabelTv);
		TextView answerTv = holder.getView(R.id.answer_tv);

		optionTv.setText(item.getTag());

		// The row position travels in the view tag so onClick knows which blank was tapped.
		answerTv.setTag(position);
		answerTv.setOnClickListener(this);

		if (!StringUtils.isEmpty(item.getUserChoicedAnswer()))
			answerTv.setText(item.getUserChoicedAnswer() + "　");
		else
			answerTv.setText(item.getUserChoicedAnswer() + "　");

		if (answered) {
			answerTv.setTextColor(mContext.getResources().getColor(
					R.color.blue_330da2ed));

			if (item.isUserChoicedCorrect()) {
				answerTv.setBackgroundResource(R.drawable.blue_shap);
			} else {
				answerTv.setBackgroundResource(R.drawable.yellow_shap);
			}

		} else {
			// Before grading, the text comes from the local answers list, which onChoosed updates,
			// rather than from the item.
			answerTv.setText(answers.get(position) + "　");

			if (ThemeManager.getInstance().isNightTheme()) {
				answerTv.setTextColor(mContext.getResources().getColor(
						R.color.black_70_transparent));
				answerTv.setBackgroundResource(R.drawable.help_tips_bg_night);
			} else {
				answerTv.setTextColor(mContext.getResources().getColor(
						R.color.blue_337ca0d6));
				answerTv.setBackgroundResource(R.drawable.help_tips_bg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.answer_tv:
			if (!answered) {
				int index = (Integer) v.getTag();
				// The dialog receives the sorted options and the live answers list; its selection
				// comes back as an index into sortedOptions.
				GrammarOptionDialog dialog = new GrammarOptionDialog(
						mContext,mList.get(index).getTag(),index,sortedOptions, answers);
				dialog.setOptionChooseLitener(this);
				dialog.show();
			}
			
			break;

		default:
			break;
		}
	}
	public List<Integer> getUserChooseId(){
		return userChooseIds;
	}
	public List<String> getAnswers() {
		return answers;
	}

	@Override
	public void onChoosed(int questionPos,int choosePos) {
		// questionPos is the row and choosePos indexes sortedOptions, so the answer text and the
		// id both come from the same sorted option.
		answers.set(questionPos, sortedOptions.get(choosePos)
				.getAnswer());
		userChooseIds.set(questionPos, sortedOptions.get(choosePos).getId());

		notifyDataSetChanged();
	}

	@Override
	public void onReChoosed(int pos) {
		// Clearing a choice restores the same blank and -1 pair the constructor uses.
		answers.set(pos, "");
		userChooseIds.set(pos, -1);
		notifyDataSetChanged();
	}
}
