/*
 * Builds, inside a scroll view, a column holding the quiz header, one text row per option, a line
 * with the correct and user answers, and the explanation. setContent rebuilds the option rows and
 * colours each one. A row is green if its letter appears in the answer string, red if the user
 * chose it, and grey otherwise. Selection calls only recolour rows, and option-change listeners
 * are dropped.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talroza.wireless.beans.QuizItem;

import java.util.List;

/**
 * 题目解析：题干、选项（正确答案绿色，答错的选项红色）、正确答案与你的答案、解析。Read only.
 */
public class QuizItemAnalysisView extends ScrollView implements ExamViewBase {
	/**
	 * The scroll view's only child, which holds everything else.
	 */
	private LinearLayout content;
	private QuizHeaderView headerView;
	private LinearLayout optionsLayout;
	private TextView answerText;
	private TextView explanationText;
	/**
	 * markOption reads the answer string from here, so setContent must run before setSelection.
	 */
	private QuizItem quiz;

	public QuizItemAnalysisView(Context context) {
		super(context);
		init(context);
	}

	public QuizItemAnalysisView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		content.setPadding(0, 0, 0, pad);
		addView(content);
		headerView = new QuizHeaderView(context);
		content.addView(headerView);
		optionsLayout = new LinearLayout(context);
		optionsLayout.setOrientation(LinearLayout.VERTICAL);
		optionsLayout.setPadding(pad, 0, pad, 0);
		content.addView(optionsLayout);
		answerText = new TextView(context);
		answerText.setPadding(pad, pad, pad, 0);
		content.addView(answerText);
		explanationText = new TextView(context);
		explanationText.setPadding(pad, pad, pad, 0);
		content.addView(explanationText);
	}

	@Override
	public void setContent(QuizItem quiz) {
		this.quiz = quiz;
		headerView.setContent(quiz);
		optionsLayout.removeAllViews();
		List<String> options = quiz.getOptions();
		for (int i = 0; i < options.size(); i++) {
			TextView option = new TextView(getContext());
			option.setText((char) ('A' + i) + ". " + options.get(i));
			// The vertical padding is 8 raw pixels, not scaled by density.
			option.setPadding(0, 8, 0, 8);
			optionsLayout.addView(option);
			// Each row is coloured as soon as it is added, because markOption finds it among the
			// rows already present.
			markOption(i, quiz.userAnswers.contains(i));
		}
		// A null correct answer shows as empty. The user's answer comes from quiz.getAnswer.
		answerText.setText("正确答案：" + (quiz.answer == null ? "" : quiz.answer) + "    你的答案：" + quiz.getAnswer());
		explanationText.setText("解析：" + (quiz.explanation == null ? "暂无" : quiz.explanation));
	}

	/**
	 * Marks the option as one the user chose.
	 */
	@Override
	public void setSelection(int position) {
		// This can only turn a row red or leave it green. Only setContent returns rows to their
		// unchosen colours.
		markOption(position, true);
	}

	/**
	 * The analysis is read only: no option can be chosen here, so the listener is never called.
	 */
	@Override
	public void setOnOptionSelectChangedListener(OnOptionSelectChangedListener listener) {
	}

	private void markOption(int position, boolean chosen) {
		// Positions outside the option rows are ignored.
		if (position < 0 || position >= optionsLayout.getChildCount()) {
			return;
		}
		TextView option = (TextView) optionsLayout.getChildAt(position);
		String letter = String.valueOf((char) ('A' + position));
		// An option counts as right if its letter appears anywhere in the answer string, so the
		// answer "AC" marks both A and C green.
		boolean right = quiz.answer != null && quiz.answer.contains(letter);
		// Green wins over red, so a correct option the user picked stays green, and only a wrong
		// pick turns red.
		option.setTextColor(right ? Color.parseColor("#2CA84A") : chosen ? Color.parseColor("#FF5A60") : Color.DKGRAY);
	}
}
