/*
 * Shows the instruction heading and description of one exam question as a page in a question
 * pager. Its previous and next buttons pass page turns to the hosting activity. The question and
 * its page index come from the bundle built by newInstance, or from saved state, and survive
 * recreation through onSaveInstanceState. onCreate fills questionInfo before onCreateView builds
 * the views that read it. When the page becomes visible, it asks the host to show its index in the
 * title.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.DoExerciseActivity;
import com.talroza.wireless.activities.RealExamDetail;
import com.talroza.wireless.activities.StudyExerciseActivity;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.beans.QuestionInfo;

public class RealExamLabelFragment extends BaseFragment {
	private QuestionInfo questionInfo;
	/**
	 * scrollX and scrollY are only saved and restored here, and nothing in this class changes them
	 * from 0.
	 */
	private int scrollX = 0;
	private int scrollY = 0;

	private TextView instructionLabel;//大标题
	private TextView instructionDescription;//详细说明
	private int page;//题目序号

	public RealExamLabelFragment() {
	}

	/**
	 * newInstance is an instance method, so the caller needs an existing fragment to call it. It
	 * returns a new fragment with the question and page packed into its arguments.
	 */
	public RealExamLabelFragment newInstance(QuestionInfo questionInfo, int page) {
		RealExamLabelFragment f = new RealExamLabelFragment();
		Bundle args = new Bundle();
		args.putSerializable("questionInfo", questionInfo);
		args.putInt("page", page);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.include_exercise_bottom2, null);
		initView(contentView);
		return contentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority over the arguments. Without saved state, page falls back to
		// -1 when the argument is absent.
		if (savedInstanceState != null) {
			questionInfo = (QuestionInfo) savedInstanceState.getSerializable("questionInfo");
			scrollX = savedInstanceState.getInt("scrollX");
			scrollY = savedInstanceState.getInt("scrollY");
			page = savedInstanceState.getInt("page");
		} else {
			questionInfo = (QuestionInfo) getArguments().getSerializable("questionInfo");
			page = getArguments().getInt("page", -1);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("questionInfo", questionInfo);
		outState.putInt("scrollX", scrollX);
		outState.putInt("scrollY", scrollY);
		outState.putInt("page", page);
	}

	protected void initView(View contentView) {
		instructionLabel = ViewHolder.get(contentView, R.id.title_tv);
		instructionDescription = ViewHolder.get(contentView, R.id.content_tv);
		// questionInfo must be non-null at this point, so the arguments or saved state must carry
		// it.
		instructionLabel.setText(questionInfo.getInstructionLabel());
		instructionDescription.setText(questionInfo.getInstructionDescription());
		View lastPage = ViewHolder.get(contentView, R.id.last_page, this);
		ViewHolder.get(contentView,R.id.next_page, this);
		// The navigator appears only under DoExerciseActivity, or under RealExamDetail whose tag
		// is 3. The previous button appears only when page is not 0, so the first page offers no
		// way back.
		if (getActivity() instanceof DoExerciseActivity || (getActivity() instanceof RealExamDetail && ((RealExamDetail)getActivity()).tag == 3)) {
			ViewHolder.get(contentView, R.id.page_navigator).setVisibility(View.VISIBLE);
			if (page != 0) {
				lastPage.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// instanceof is false for null, so a detached fragment skips the title update, and
			// hosts of any other type are ignored.
			if (getActivity() instanceof RealExamDetail) {
				((RealExamDetail) getActivity()).setTitleIndex(page, -1);
			} else if (getActivity() != null && getActivity() instanceof DoExerciseActivity) {
                ((DoExerciseActivity) getActivity()).setTitleIndex(page, -1);
            }
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Next works for RealExamDetail, StudyExerciseActivity and DoExerciseActivity, while
		// previous works only for RealExamDetail and DoExerciseActivity. Any other host ignores
		// the tap.
		switch (v.getId()) {
		case R.id.last_page://上一题
			if(getActivity() instanceof RealExamDetail){
				((RealExamDetail)getActivity()).lastPage();
			}else if(getActivity() instanceof DoExerciseActivity){
				((DoExerciseActivity)getActivity()).lastPage();
			}
			break;
		case R.id.next_page://下一题
			if (getActivity() instanceof RealExamDetail) {
				((RealExamDetail) getActivity()).nextPage();
			} else if (getActivity() instanceof StudyExerciseActivity) {
				((StudyExerciseActivity) getActivity()).nextPage();
			} else if (getActivity() instanceof DoExerciseActivity) {
                ((DoExerciseActivity) getActivity()).nextPage();
            }
			break;
		default:
			break;
		}
	}

}
