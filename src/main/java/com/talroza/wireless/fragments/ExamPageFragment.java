/*
 * Shows one quiz question as a page and reports the reader's answer choices upward. newInstance
 * packs the item and its page index into arguments. onCreate reads them back from saved state when
 * present, otherwise from arguments, and onSaveInstanceState writes both again so a recreated page
 * keeps them. onCreateView builds the question view, replays the item's stored answers onto it and
 * registers the fragment as the view's selection listener. That listener forwards each change,
 * with the page index added, to whatever listener the owner set.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.views.ExamDrawerView;
import com.talroza.wireless.views.ExamView;
import com.talroza.wireless.views.ExamViewBase;

/**
 * 试题视图 Fragment
 */
public class ExamPageFragment extends BaseFragment implements ExamViewBase.OnOptionSelectChangedListener {
	private static final String CONTENT_KEY = "content";
	private static final String INDEX_KEY = "index";
	
	/**
	 * Question shown on this page; along with pageIndex it is the only state carried across
	 * recreation.
	 */
	QuizItem quizItem;
	int pageIndex;

	ExamViewBase examView;
	/**
	 * Not saved with instance state, so after the fragment is recreated the owner has to call
	 * setOnOptionSelectListener again, or selections go unreported.
	 */
	OnOptionSelectListener optionSelectListener;

	public interface OnOptionSelectListener {
		public void onOptionSelect(int pageIndex, long quizId, int optionIndex);
	}
	
	private void inflateExamView(QuizItem item, LayoutInflater inflater){
		// Long reading material gets the drawer layout. The item must need submission and its
		// material text must exceed 1000 characters, with each link of the chain checked for null
		// first. Example: a 1500-character passage on a submittable item takes the drawer; an
		// 800-character one, or a missing material, takes the plain view.
		if(quizItem.isNeedSubmit && quizItem.getMaterial()!=null && quizItem.getMaterial().content!=null 
				&& quizItem.getMaterial().content.content!=null && quizItem.getMaterial().content.content.length()>1000){
			examView = (ExamDrawerView) inflater.inflate(R.layout.view_exam_subject_drawer, null);
			
			// The tip counts as shown when the global setting has never been stored. The click
			// listener receives the tip view so it can act on it.
			if(PersistentUtil.getGlobalValue("show_option_tip", true)){
				View view =((View) examView).findViewById(R.id.view_exam_target);
				if(null != view){
					view.setVisibility(View.VISIBLE);
					((View) examView).findViewById(R.id.tv_exam_target_something).setOnClickListener(new ExamOptionTipClickListener(this, view));
				}
			}
			
		}else{
			examView = (ExamView) inflater.inflate(R.layout.view_exam_subject, null);
			
		}
		// Content is set before the listener is registered, and both happen before onCreateView
		// replays the stored answers.
		examView.setContent(quizItem);
		examView.setOnOptionSelectChangedListener(this);
	}

	public static ExamPageFragment newInstance(QuizItem item, int index) {
		ExamPageFragment fragment = new ExamPageFragment();
		Bundle args = new Bundle();
		args.putParcelable(CONTENT_KEY, item);
		args.putInt(INDEX_KEY, index);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Adds the page index so the owner can tell which page changed; with no listener set, the
	 * change is dropped.
	 */
	@Override
	public void OnOptionSelectChanged(long quizId, int optionIndex) {
		if(this.optionSelectListener != null){
			optionSelectListener.onOptionSelect(pageIndex, quizId, optionIndex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The class loader is set before getParcelable so the Bundle can rebuild QuizItem from
		// this app's classes.
		if (savedInstanceState != null) {
			savedInstanceState.setClassLoader(QuizItem.class.getClassLoader());
			quizItem = savedInstanceState.getParcelable(CONTENT_KEY);
			pageIndex = savedInstanceState.getInt(INDEX_KEY);
		} else {
			getArguments().setClassLoader(QuizItem.class.getClassLoader());
			quizItem = getArguments().getParcelable(CONTENT_KEY);
			pageIndex = getArguments().getInt(INDEX_KEY);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflateExamView(quizItem, inflater);
		// Reapplies each answer index already recorded on the item, so a page rebuilt while paging
		// keeps its selections.
		for (Integer idx : quizItem.userAnswers) {
			examView.setSelection(idx);
		}
		return (View) examView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.setClassLoader(QuizItem.class.getClassLoader());
		outState.putInt(INDEX_KEY, pageIndex);
		outState.putParcelable(CONTENT_KEY, quizItem);
		super.onSaveInstanceState(outState);
	}

	
	public void setOnOptionSelectListener(OnOptionSelectListener l){
		this.optionSelectListener = l;
	}

}
