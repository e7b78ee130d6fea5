/*
 * Hosts the square's three pages, questions, blackboard and video, in a ViewPager under a row of
 * three tabs. Tab taps and page swipes both end in onClick, because onPageSelected clicks the
 * matching tab view, so tab styling and event logging live in one place. A tap on the tab for
 * another page first only moves the pager. The resulting page change clicks the same tab again,
 * and that second pass, now on the right page, logs the event and highlights the tab.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.SquarePagerAdapter;

import java.util.Arrays;

/**
 * @Description: 在线广场
 */
public class SquareFragment extends BaseFragment implements OnPageChangeListener{
	
	private ViewPager pager;
	private View onlineTabView,blackboardTabView,videoTabView;
	private TextView onlineTab,blackboardTab,videoTab;
	private View onlineUnderline,blackboardUnderline,videoUnderline;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_square_main, null);
	}

	@Override
	protected void initView() {
		super.initView();
		pager = getViewById(R.id.subpager);
		onlineTabView = getViewById(R.id.tab_answer_question,true);
		videoTabView = getViewById(R.id.tab_teach_video,true);
		blackboardTabView = getViewById(R.id.tab_blackboard,true);
		onlineTab = getViewById(R.id.answer);		
		blackboardTab = getViewById(R.id.blackboard);
		videoTab = getViewById(R.id.video);
		onlineUnderline = getViewById(R.id.answer_underline);
		blackboardUnderline = getViewById(R.id.blackboard_underline);
		videoUnderline = getViewById(R.id.vedio_underline);
		
		// List order fixes the page indices used below: 0 questions, 1 blackboard, 2 video.
		pager.setAdapter(new SquarePagerAdapter(getChildFragmentManager(), Arrays.<Fragment>asList(
				new SquareAnswerFragment(), new SquareBlackboardFragment(), new SquareVideoFragment())));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(this);
		// With three pages, a limit of 3 keeps every child fragment alive, so switching tabs does
		// not rebuild them and reload their lists.
		pager.setOffscreenPageLimit(3);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	/**
	 * Marks a tab as current: green text on white with a green underline.
	 */
	private void selectTab(TextView textView,View underline){
		textView.setTextColor(getResources().getColor(R.color.body_green));
		textView.setBackgroundColor(getResources().getColor(R.color.color_white));
		underline.setBackgroundColor(getResources().getColor(R.color.body_green));
	}
	private void deselectTab(TextView textView,View underline){
		textView.setTextColor(getResources().getColor(R.color.content_green));
		textView.setBackgroundColor(getResources().getColor(R.color.body_white_normal));
		underline.setBackgroundColor(getResources().getColor(R.color.content_white_more_dark));
	}
	@Override
	public void onClick(View v) {
		// All tabs are cleared first, so exactly one is highlighted after a pass that reaches
		// selectTab.
		deselectTab(onlineTab, onlineUnderline);
		deselectTab(blackboardTab, blackboardUnderline);
		deselectTab(videoTab, videoUnderline);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tab_answer_question:
			// Not yet on this page: only move the pager and let onPageSelected re-enter onClick.
			if (pager.getCurrentItem() != 0) { pager.setCurrentItem(0, true); break; }
			umengEvent("tab_onlinequestion");
			selectTab(onlineTab, onlineUnderline);
			pager.setCurrentItem(0, true);
			break;
		case R.id.tab_teach_video:
			if (pager.getCurrentItem() != 2) { pager.setCurrentItem(2, true); break; }
			umengEvent("tab_teach_video");
			selectTab(videoTab, videoUnderline);
			pager.setCurrentItem(2, true);
			break;
		case R.id.tab_blackboard:
			if (pager.getCurrentItem() != 1) { pager.setCurrentItem(1, true); break; }
			umengEvent("tab_blackboard");
			selectTab(blackboardTab, blackboardUnderline);
			pager.setCurrentItem(1, true);
			break;

		default:
			break;
		}
	}

	/**
	 * Scroll progress is not used; only onPageSelected updates the tabs.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	/**
	 * 一旦翻页，更新tab选中状态
	 */
	@Override
	public void onPageSelected(int position) {
		// Maps the page index to its tab view; other positions do nothing.
		switch (position) {
		case 0:
			onlineTabView.performClick();
			break;
		case 1:
			blackboardTabView.performClick();
			break;
		case 2:
			videoTabView.performClick();
			break;
		}
	}
	
}
