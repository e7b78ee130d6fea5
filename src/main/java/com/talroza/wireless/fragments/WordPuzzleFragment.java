/*
 * Runs a fill-in-the-word puzzle for one PlanItemTab. onCreate splits the tab's answer string into
 * the expected words and builds a parallel list of user answers, each starting as null.
 * onCreateView relies on those lists, so onCreate must run first. It wires a ViewPager to a
 * WordPagerAdapter, and child EditTextFragments report each edit through onInputChanged, which
 * stores the text and colours it. The check button, the arrow buttons and the page indicator's
 * jump menu act on that shared state: the check button scores every word, and the arrows and menu
 * move between pages.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.PlanItemTab;
import com.talroza.wireless.views.CommonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 填词游戏
 */
public class WordPuzzleFragment extends BaseFragment implements View.OnClickListener, EditTextFragment.OnInputChangedListener {
	/**
	 * Puzzle content, read from saved state when there is any and from the arguments otherwise,
	 * under the same "content" key that onSaveInstanceState writes.
	 */
	PlanItemTab tab;
	ViewPager viewPager;
	TextView pageIndicator;


	WordPagerAdapter pagerAdapter;

	/**
	 * Parallel to userAnswers: index i holds the expected word and the user's text for the same
	 * page.
	 */
	ArrayList<String> answers;
	ArrayList<String> userAnswers;
	CommonDialog dialog;
	int type;

	/**
	 * Passes only when every user answer is non-null and matches case-insensitively, and the loop
	 * stops at the first miss. For example, answers ["cat","dog"] with user answers ["CAT", null]
	 * fail on index 1. Either result opens a CommonDialog kept in the dialog field so onDestroy
	 * can dismiss it.
	 */
	private void checkAnswers() {
		boolean isRight = true;
		for (int i = 0, count = answers.size(); i < count; i++) {
			String userAnswer = userAnswers.get(i);
			if (userAnswer == null || !userAnswer.equalsIgnoreCase(answers.get(i))) {
				isRight = false;
				break;
			}
		}
		if (!isRight) {
			dialog = new CommonDialog(getActivity());
			dialog.show();
			dialog.setLeftButton(R.drawable.btn_share);
			dialog.setButtonText("求助朋友", "再试试");
			dialog.setContent(getResources().getString(R.string.wrong_question));
			dialog.setOnButtonClickListener(new AskFriendsClickListener(this));
		} else {
			umengEvent("word_puzzle_right");
			dialog = new CommonDialog(getActivity());
			dialog.show();
			dialog.setLeftButton(R.drawable.btn_share);
			dialog.setButtonText("告诉朋友", "下次再说");
			dialog.setContent(getResources().getString(R.string.word_puzzle_finished));
			dialog.setOnButtonClickListener(new TellFriendsClickListener(this));
		}
	}

	public static WordPuzzleFragment newInstance(PlanItemTab tab) {
		WordPuzzleFragment fragment = new WordPuzzleFragment();
		Bundle args = new Bundle();
		args.putParcelable("content", tab);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_check_answer:
			checkAnswers();
			break;
		case R.id.top_arrow_left:
			// Left stops at page 0, and right stops at the last answer index, answers.size() - 1.
			int current = viewPager.getCurrentItem();
			if (current > 0) {
				viewPager.setCurrentItem(--current);
			}
			break;
		case R.id.top_arrow_right:
			current = viewPager.getCurrentItem();
			int size = answers.size();
			if (current < size - 1) {
				viewPager.setCurrentItem(++current);
			}
			break;
		default:
			break;

		}
	};

	/**
	 * Menu item ids were set to page indexes in onCreateContextMenu, so the id is used directly as
	 * the target page.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		viewPager.setCurrentItem(id,true);
		return true;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			tab = savedInstanceState.getParcelable("content");
		}else{
			tab = getArguments().getParcelable("content");
		}
		type = tab.processType;
		try {
			answers = new ArrayList<String>();
			// Answers are joined with "_BKZ_": "sun_BKZ_moon" gives two answers and two null user
			// slots.
			String[] arr = tab.getMaterial().content.answers.split("_BKZ_");
			userAnswers = new ArrayList<String>();
			for (int i = 0,count = arr.length; i < count; i++) {
				answers.add(arr[i]);
				userAnswers.add(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
	}
	
	public void onCreateContextMenu(android.view.ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
		// Builds the menu only for the page indicator, one item per answer: "word n" with item id
		// n - 1.
		if(v.equals(pageIndicator)){
			menu.setHeaderTitle("跳转到");
			for(int i=0,len=answers.size();i<len;i++){
				menu.add(0, i, 0, "word "+ (i + 1));
			}
		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_word_puzzle, null, false);
		rootView.findViewById(R.id.btn_check_answer).setOnClickListener(this);
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		pageIndicator = (TextView) rootView.findViewById(R.id.page_indicator);
		pageIndicator.setText("1/" + answers.size());
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		rootView.findViewById(R.id.top_arrow_left).setOnClickListener(this);
		rootView.findViewById(R.id.top_arrow_right).setOnClickListener(this);
		// Registering for a context menu gives the indicator a long-press jump menu in addition to
		// its click listener.
		registerForContextMenu(pageIndicator);
		pageIndicator.setOnClickListener(new JumpMenuClickListener(this));
		pagerAdapter = new WordPagerAdapter(this, getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		ImageView imageView = (ImageView) rootView.findViewById(R.id.picture);
		System.out.println(tab.getMaterial().imageUrl+"---------------------&&");
		// The picture is hidden when imageUrl is null or empty; otherwise Universal Image Loader
		// fills it.
		if(TextUtils.isEmpty(tab.getMaterial().imageUrl)){
			imageView.setVisibility(View.GONE);
		}else{
			ImageLoader.getInstance().displayImage(tab.getMaterial().imageUrl, imageView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Dismissing here keeps a still-visible dialog from outliving the fragment's activity
		// window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onInputChanged(String text, int visibilePosition, EditTextFragment fragment) {
		// Called as the user edits a page; the position indexes both lists. The comparison ignores
		// case, so "Moon" against "moon" turns green.
		userAnswers.set(visibilePosition, text);
		if (answers.get(visibilePosition).equalsIgnoreCase(text)) {
			fragment.setTextColor(getResources().getColor(R.color.green));
		} else {
			fragment.setTextColor(getResources().getColor(R.color.red));
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
        // Only the tab is saved, so after recreation answers are rebuilt from it and every user
        // answer starts as null again.
        outState.putParcelable("content", tab);
		super.onSaveInstanceState(outState);
	}
}
