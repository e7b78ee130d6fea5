package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talroza.wireless.R;

/**
 * 引导页的一页（参数"index"为0到3）。 A tap on the page turns to the next one; on the last page it
 * works as the start button.
 */
public class InstructionFragment extends BaseFragment {

	private static final int[] COLORS = {0xFF46B1E8, 0xFFFF8C00, 0xFF5BC06E, 0xFFF25A5A};

	private int index;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		index = getArguments().getInt("index", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_instruction, container, false);
		view.setBackgroundColor(COLORS[index % COLORS.length]);
		view.setOnClickListener(new InstructionClickListener(this));
		return view;
	}

	/**
	 * The pager and the start button belong to the host activity's layout.
	 */
	final void onActionClick() {
		if (getActivity() == null) {
			return;
		}
		ViewPager pager = (ViewPager) getActivity().findViewById(R.id.viewpager);
		if (index < pager.getAdapter().getCount() - 1) {
			pager.setCurrentItem(index + 1, true);
		} else {
			getActivity().findViewById(R.id.start).performClick();
		}
	}
}
