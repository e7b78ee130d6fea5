/*
 * Shows up to three checkpoint pages in a vertical pager: a label, a description and an example.
 * Any argument that is null or equals the text "null" is skipped. Each page change swaps between a
 * bottom layout whose next button names the following page and a last-page layout whose button
 * jumps to the subject through a static activity call.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.CheckPointDetailActivity;
import com.talroza.wireless.adapters.VerticalPagerAdapter;
import com.talroza.wireless.beans.CpFrontInfo;
import com.talroza.wireless.views.viewpager.ViewPager;
import com.talroza.wireless.views.viewpager.ViewPager.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class CheckpointDescriptionFragment extends Fragment implements
		View.OnClickListener, OnPageChangeListener {
	private ViewPager pager;
	private Button nextButton;
	private Button jumpButton;
	private List<CpFrontInfo> pageItems;
	private LinearLayout firstPageLayout;
	private LinearLayout lastPageLayout;

	/**
	 * Can be called on any instance; it builds a separate fragment whose arguments carry the three
	 * strings that onCreateView reads.
	 */
	public CheckpointDescriptionFragment newInstance(String label,
			String description, String example) {
		CheckpointDescriptionFragment frag = new CheckpointDescriptionFragment();
		Bundle args = new Bundle();
		args.putString("label", label);
		args.putString("description", description);
		args.putString("example", example);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_button:
			// Moves forward one page; onPageSelected then changes the button's caption or hides
			// its layout.
			pager.setCurrentItem(pager.getCurrentItem() + 1);
			return;
		case R.id.jump_to_subject:
			CheckPointDetailActivity.JumpToSubject();
			return;
		default:
			return;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_checkpoint_description,
				container, false);
		Bundle cds = getArguments();
		firstPageLayout = (LinearLayout) view
				.findViewById(R.id.first_page_layout);
		pager = (ViewPager) view.findViewById(R.id.pager);
		lastPageLayout = (LinearLayout) view
				.findViewById(R.id.last_page_layout);
		nextButton = (Button) view.findViewById(R.id.next_button);
		jumpButton = (Button) view.findViewById(R.id.jump_to_subject);
		nextButton.setOnClickListener(this);
		jumpButton.setOnClickListener(this);
		String label = cds.getString("label");
		String description = cds.getString("description");
		String example = cds.getString("example");
		CpFrontInfo info;
		pageItems = new ArrayList<CpFrontInfo>();
		// Types 1, 2 and 3 mark label, description and example. onPageSelected depends on these
		// types and on this order.
		if (label != null && !TextUtils.equals(label, "null")) {
			info = new CpFrontInfo();
			info.setType(1);
			info.setStr(label);
			pageItems.add(info);
		}
		if (description != null && !TextUtils.equals(description, "null")) {
			info = new CpFrontInfo();
			info.setType(2);
			info.setStr(description);
			pageItems.add(info);
		}
		if (example != null && !TextUtils.equals(example, "null")) {
			info = new CpFrontInfo();
			info.setType(3);
			info.setStr(example);
			pageItems.add(info);
		}
		// The adapter gets the same list that onPageSelected measures, so the list must not change
		// after this point.
		pager.setAdapter(new VerticalPagerAdapter(this.getActivity(), pageItems));
		pager.setOnPageChangeListener(this);
		return view;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int which) {
		if (which == 0) {
			firstPageLayout.setVisibility(View.VISIBLE);
			lastPageLayout.setVisibility(View.GONE);
			// With two pages, the caption names what page 1 holds: type 2 means the description
			// comes next, otherwise the example. For example, a label plus an example gives types
			// [1,3], so the example caption is used.
			if (pageItems.size() == 2) {
				if (pageItems.get(1).getType() == 2) {
					nextButton.setText("考点解析");
				} else {
					nextButton.setText("考点示例");
				}
			} else if (pageItems.size() == 3) {
				nextButton.setText("考点解析");
			} else {
				firstPageLayout.setVisibility(View.GONE);
				lastPageLayout.setVisibility(View.VISIBLE);
			}
		} else if (which == pageItems.size() - 1) {
			firstPageLayout.setVisibility(View.GONE);
			lastPageLayout.setVisibility(View.VISIBLE);
		} else {
			firstPageLayout.setVisibility(View.VISIBLE);
			lastPageLayout.setVisibility(View.GONE);
			nextButton.setText("考点示例");
		}
	}

}
