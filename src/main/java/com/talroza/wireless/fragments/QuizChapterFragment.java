/*
 * Shows a chapter's title and description as a page among the quiz pages. The item and index
 * travel in arguments; onCreate reads them back from saved state when present, and
 * onSaveInstanceState writes them again.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.ChapterItem;
import com.talroza.wireless.beans.QuizItem;

/**
 * 课程视图课程基本信息 Fragment
 */
public class QuizChapterFragment extends Fragment {
	private static final String CONTENT_KEY = "content";
	private static final String INDEX_KEY = "index";

	QuizItem quizItem;
	int index;

	public static QuizChapterFragment newInstance(QuizItem item, int index) {
		QuizChapterFragment fragment = new QuizChapterFragment();
		Bundle args = new Bundle();
		// The class loader lets the Bundle rebuild QuizItem from this app's classes when it is
		// unparcelled.
		args.setClassLoader(QuizItem.class.getClassLoader());
		args.putParcelable(CONTENT_KEY, item);
		args.putInt(INDEX_KEY, index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority over arguments, so the item survives recreation.
		if (savedInstanceState != null) {
			savedInstanceState.setClassLoader(QuizItem.class.getClassLoader());
			quizItem = savedInstanceState.getParcelable(CONTENT_KEY);
			index = savedInstanceState.getInt(INDEX_KEY);
		} else {
			getArguments().setClassLoader(QuizItem.class.getClassLoader());
			quizItem = getArguments().getParcelable(CONTENT_KEY);
			index = getArguments().getInt(INDEX_KEY);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The item must actually be a ChapterItem; the casts below throw ClassCastException for
		// other quiz items.
		View rootView = inflater.inflate(R.layout.view_exam_course, null);
		((TextView) rootView.findViewById(R.id.tv_exam_text_course))
				.setText(((ChapterItem) quizItem).title);
		((TextView) rootView.findViewById(R.id.tv_exam_text_desc))
				.setText(((ChapterItem) quizItem).desc);

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.setClassLoader(QuizItem.class.getClassLoader());
		outState.putInt(INDEX_KEY, index);
		outState.putParcelable(CONTENT_KEY, quizItem);

		super.onSaveInstanceState(outState);

	}

}
