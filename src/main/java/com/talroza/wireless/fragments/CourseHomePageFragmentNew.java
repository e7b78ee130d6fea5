/*
 * Builds the course list screen: a ViewPager of course categories under a tab indicator, plus a
 * scrolling notice strip. initView sets the pager up with the child fragment manager and loops the
 * notice icon animation. It fills the marquee from JSON stored under "statusForCourse" and hides
 * the notice area when nothing is stored. initIndicator then attaches a navigator, binds it to the
 * pager and registers this fragment as the indicator's page listener.
 */
package com.talroza.wireless.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.CourseListPagerAdapter;
import com.talroza.wireless.beans.NoticeInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.StudyPlanNotice;
import com.talroza.wireless.views.MarqueeFactory;
import com.talroza.wireless.views.MarqueeView;
import com.talroza.wireless.views.magicindicator.MagicIndicator;
import com.talroza.wireless.views.magicindicator.MagicIndicator.MagicPageListener;
import com.talroza.wireless.views.magicindicator.ViewPagerHelper;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.Arrays;
import java.util.List;

public class CourseHomePageFragmentNew extends BaseFragment implements MagicPageListener {

	private final static String[] courseTitles = {"公开课", "词汇课", "基础课", "签约保过课"};
    
	private MagicIndicator tabIndicator;
	ViewPager viewPager;
	/**
	 * Arrays.asList returns a fixed-size list backed by courseTitles, so adding or removing titles
	 * through it throws.
	 */
	List<String> titles = Arrays.asList(courseTitles);
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.course_list, null);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// initIndicator must follow initView, which assigns the tabIndicator and viewPager it
		// uses.
		initIndicator();
	}
	
	@Override
	protected void initView() {
		super.initView();
		tabIndicator = (MagicIndicator) getViewById(R.id.course_tab_indicator);
		viewPager = (ViewPager) getViewById(R.id.course_view_pager);
		viewPager.setAdapter(new CourseListPagerAdapter(getChildFragmentManager()));
		
		ImageView voiceView = (ImageView) getViewById(R.id.notice_icon);
		// The icon's drawable must be an AnimationDrawable or this cast fails; setOneShot(false)
		// makes its frames loop.
		AnimationDrawable noticeVoice = (AnimationDrawable) voiceView.getDrawable();
		noticeVoice.setOneShot(false);
		noticeVoice.start();
		
		// notices here.
		MarqueeView noticeMarquee = (MarqueeView) getViewById(R.id.notice_list);
		String statusForCourse = PersistentUtil.getGlobalValue("statusForCourse", null);
		// With no stored notices, the whole holder is hidden and the marquee gets no factory.
		if (StringUtils.isEmpty(statusForCourse)) {
			getViewById(R.id.notice_holder).setVisibility(View.GONE);
		}else {
			MarqueeFactory<View, NoticeInfo> studyPlanNotice = new StudyPlanNotice(getActivity());
			noticeMarquee.setMarqueeFactory(studyPlanNotice);
			List<NoticeInfo> infos = JSON.parseArray(statusForCourse, NoticeInfo.class);
			
			if (infos == null) {
				getViewById(R.id.notice_holder).setVisibility(View.GONE);
			}else {
				// A single notice is added a second time so the marquee has two entries to flip
				// between; longer lists are used as they are.
				if (infos.size() == 1) {
					infos.add(infos.get(0));
				}
			}
			
			studyPlanNotice.setData(infos);
			noticeMarquee.startFlipping();
			studyPlanNotice.setOnItemClickListener(new CourseNoticeClickListener(this));
		}
	}
	
	private void initIndicator() {
		CommonNavigator commonNavigator = new CommonNavigator(getActivity());
		// A pivot of 0.35 keeps the selected tab at roughly a third of the navigator width while
		// it scrolls.
		commonNavigator.setScrollPivotX(0.35f);
		CourseListTabAdapter tabAdapter = new CourseListTabAdapter(this);
		commonNavigator.setAdapter(tabAdapter);
		tabIndicator.setNavigator(commonNavigator);
		ViewPagerHelper.bind(tabIndicator, viewPager);
		tabIndicator.setMagicPageListener(this);
	}

	/**
	 * Required by MagicPageListener; selections reach this method but nothing is done with them.
	 */
	@Override
	public void onPageSelected(int position) {
	}

}
