/*
 * Shows one quiz question as a header inside a scroll view above an options list that lives in the
 * same layout. The layout supplies the scroll view and options view; onFinishInflate wires them
 * up, and setContent fills both, limits the options height for long lists, installs the click
 * handler and re-selects answers already saved on the quiz.
 */
package com.talroza.wireless.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.utils.SystemParams;

public class ExamDrawerView extends RelativeLayout implements ExamViewBase {
	QuizHeaderView headerView;
	OptionsView optionsView;
	Context context;
	OnOptionSelectChangedListener optionSelectListener;
	
	public ExamDrawerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The header is inflated separately and added as the scroll view's child, so the layout
		// must leave that ScrollView empty, since a ScrollView holds only one direct child.
		headerView = (QuizHeaderView) View.inflate(getContext(), R.layout.view_detail_header, null);
		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView_view_detail_content);
		scrollView.addView(headerView);
		optionsView = (OptionsView) findViewById(R.id.optionsView_view_exam_content);
	}
	
	
	@Override
	public void setContent(QuizItem quiz) {
		headerView.setContent(quiz);
		optionsView.setContent(quiz);
		// The context is cast to Activity, so this view must be created with an Activity context.
		SystemParams params = SystemParams.getInstance((Activity)context);
		// For example, with 6 options on a 1920-pixel-high screen the options view gets a fixed
		// height of 960; with 5 or fewer its layout params are left as they are.
		if(optionsView.getOptions()>5){//如果选项大于5，设置OptionsView的高度为屏幕的一半
			LinearLayout.LayoutParams optionLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, params.screenHeight / 2);
			optionsView.setLayoutParams(optionLp);
		}
		optionsView.setOnItemClickListener(new ExamDrawerOptionClickListener(this, quiz));
		// Saved answers are re-applied after the click handler is set, one setSelection call per
		// answer.
		for (Integer answer : quiz.userAnswers) {
			setSelection(answer);
		}
	}

	@Override
	public void setOnOptionSelectChangedListener(OnOptionSelectChangedListener listener) {
		optionSelectListener = listener;
	}

	@Override
	public void setSelection(int position) {
		optionsView.setSelection(position);
	}
}
