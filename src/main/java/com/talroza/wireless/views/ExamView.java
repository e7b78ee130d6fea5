/*
 * Shows one quiz question as a vertical list of options whose first row is a header with the
 * question itself. onFinishInflate finds the options view in the layout; setContent then builds
 * the header, fills the options, installs the click handler and re-selects any saved answers.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.QuizItem;

public class ExamView extends LinearLayout implements ExamViewBase {
	OptionsView optionsView;
	Context context;
	OnOptionSelectChangedListener optionSelectListener;
	QuizHeaderView headerView;

	public ExamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Forces a vertical layout whatever the XML says.
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		optionsView = (OptionsView) findViewById(R.id.optionsView_view_exam_content);
	}

	@Override
	public void setContent(QuizItem quiz) {
		// A new header is inflated on every call and handed to addHeaderView before the options
		// are filled in.
		headerView = (QuizHeaderView) View.inflate(getContext(), R.layout.view_detail_header, null);
		headerView.setContent(quiz);
		optionsView.addHeaderView(headerView);
		optionsView.setContent(quiz);
		optionsView.setOnItemClickListener(new ExamOptionClickListener(this, quiz));
		// Each stored answer is selected again so a revisited question shows its earlier choices.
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
