/*
 * Shows the analysis of one quiz item. The item is passed in arguments, restored in onCreate from
 * saved state when present, and saved again in onSaveInstanceState. onCreateView inflates a fresh
 * analysis view each time and fills it from the stored item.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.views.ExamViewBase;
import com.talroza.wireless.views.QuizItemAnalysisView;

public class QuizeItemAnalysisFragment extends BaseFragment{
	private static final String CONTENT_KEY = "content";
	
	QuizItem quizItem;
	int index;

	ExamViewBase analysisView;
	
	private void inflateAnalysisView(QuizItem item, LayoutInflater inflater){
		// The inflated root must be a QuizItemAnalysisView, or the cast throws ClassCastException.
		// It is inflated without a parent, and the fragment manager attaches the returned view to
		// the container.
		analysisView = (QuizItemAnalysisView) inflater.inflate(R.layout.view_homework_quiz_analysis, null);
		analysisView.setContent(quizItem);
	}

	public static QuizeItemAnalysisFragment newInstance(QuizItem item) {
		QuizeItemAnalysisFragment fragment = new QuizeItemAnalysisFragment();
		Bundle args = new Bundle();
		args.setClassLoader(QuizItem.class.getClassLoader());
		args.putParcelable(CONTENT_KEY, item);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority over arguments; the class loader is set first so QuizItem can
		// be unparcelled.
		if (savedInstanceState != null) {
			savedInstanceState.setClassLoader(QuizItem.class.getClassLoader());
			quizItem = savedInstanceState.getParcelable(CONTENT_KEY);
		} else {
			getArguments().setClassLoader(QuizItem.class.getClassLoader());
			quizItem = getArguments().getParcelable(CONTENT_KEY);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflateAnalysisView(quizItem, inflater);
		return (View) analysisView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.setClassLoader(QuizItem.class.getClassLoader());
		outState.putParcelable(CONTENT_KEY, quizItem);
		super.onSaveInstanceState(outState);
	}
	
}
