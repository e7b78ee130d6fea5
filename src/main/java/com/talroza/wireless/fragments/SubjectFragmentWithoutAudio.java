/*
 * Shows one question and its answer options without audio. onCreateView reads the total, the
 * zero-based index and the subject from the arguments that newInstance writes, then inflates the
 * layout and hands it to bindViews. bindViews fills the labels and the option list and records
 * taps on the subject. Unlike in SubjectFragmentWithAudio, these values are instance fields, so
 * each page keeps its own subject.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.OptionsAdapter;
import com.talroza.wireless.beans.Option;
import com.talroza.wireless.beans.Subject;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.utils.UserAccount;

import java.util.List;

public class SubjectFragmentWithoutAudio extends Fragment {

	private TextView categoryText;
	private TextView totalText;
	private TextView indexText;
	private TextView materialText;
	private ListView optionList;
	private OptionsAdapter optionsAdapter;
	int totalCount;
	private int currentIndex;
	Subject subject;
	List<Option> options;

	private void bindViews(View view) {

		categoryText = (TextView) view
				.findViewById(R.id.fragment_subject_without_audio_category_label);
		totalText = (TextView) view
				.findViewById(R.id.fragment_subject_without_audio_subject_total);
		totalText.setText("/" + totalCount);
		indexText = (TextView) view
				.findViewById(R.id.fragment_subject_without_audio_subject_index);
		// The index is zero-based, so position 4 shows "5" next to the total.
		indexText.setText(currentIndex + 1 + "");
		materialText = (TextView) view
				.findViewById(R.id.fragment_subject_without_audio_material);

		User user = UserAccount.getInstance().getUser();
		categoryText.setText(user.currentCategoryLabel);
		
		optionList = (ListView) view.findViewById(R.id.fragment_subject_without_audio_option_list);

		// Material that is null, empty or the literal "null" leaves the title alone. Otherwise the
		// material and the title are separated by a blank line.
		if (subject.getMaterial() != null
				&& !subject.getMaterial().equals("")
				&& !subject.getMaterial().equals("null")) {
			materialText.setText(subject.getMaterial() + "\n\n" + subject.getTitle());
		} else {
			materialText.setText(subject.getTitle());
		}

		options = subject.getOptions();

		optionsAdapter = new OptionsAdapter(getActivity(), options);
		optionList.setAdapter(optionsAdapter);
		optionList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((OptionsAdapter) parent.getAdapter())
						.setSelectedIndex(position);
				// The tap is stored on the subject as well as on the adapter, so the choice
				// travels with the subject object.
				subject.setSelect(position);
				optionsAdapter.notifyDataSetChanged();
				
			}
		});
	}

	/**
	 * Instance method that builds a new fragment. Its argument keys must match the ones
	 * onCreateView reads.
	 */
	public SubjectFragmentWithoutAudio newInstance(int size, int position,
			Subject subject) {
		SubjectFragmentWithoutAudio fragment = new SubjectFragmentWithoutAudio();
		Bundle bundle = new Bundle();
		bundle.putInt("size", size);
		bundle.putInt("current", position);
		bundle.putSerializable("subject", subject);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		totalCount = args.getInt("size");
		currentIndex = args.getInt("current");
		// The arguments are read on every view creation, before bindViews needs them.
		subject = (Subject) args.getSerializable("subject");
		View itemView = inflater.inflate(R.layout.fragment_subject_without_audio, container, false);
		bindViews(itemView);
		return itemView;
	}
}
