/*
 * Shows the user's enrolled courses as swipeable pages with a tab indicator above them. initView
 * binds the views once the activity exists. The first time the page becomes visible with no data,
 * loadSchedule sends a GET request. parseSchedule turns a JSON reply into ClassScheduleInfo
 * objects, installs a ClassSchedulePagerAdapter on the pager and rebuilds the indicator. Failures
 * and empty results show in emptyLayout, and a tap on it retries the load.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ClassSchedulePagerAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ClassScheduleInfo;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.magicindicator.MagicIndicator;
import com.talroza.wireless.views.magicindicator.ViewPagerHelper;
import com.talroza.wireless.views.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的课程fragment
 */

public class ClassScheduleFragment extends BaseFragment {

    /**
     * Shows the error and empty states for this page, and a tap on it reaches onClick, which
     * reloads.
     */
    EmptyLayout                emptyLayout;

    private MagicIndicator     magicIndicator;
    ViewPager                  pager;
    private ClassSchedulePagerAdapter pagerAdapter;
    /**
     * Starts empty rather than null and is replaced by each successful parse; setUserVisibleHint
     * checks its size to decide whether a fetch is still needed.
     */
    List<ClassScheduleInfo>           scheduleInfos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_class_schedule, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // The true flag is passed for the view whose id onClick handles, here the retry area.
        emptyLayout = (EmptyLayout) getViewById(R.id.schedule_emptylayout, true);
        magicIndicator = (MagicIndicator) getViewById(R.id.magic_indicator);
        pager = (ViewPager) getViewById(R.id.pager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.schedule_emptylayout:
                loadSchedule();
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches only when the page is shown and nothing is loaded yet; a reply with an empty
        // list leaves the list empty, so every later showing fetches again.
        if (isVisibleToUser) {
            if (scheduleInfos == null || scheduleInfos.size() == 0) {
                loadSchedule();
            }
        }
    }

    private void setupIndicator() {
        // A new navigator is built after each successful parse so the tabs follow the adapter just
        // installed; bind then keeps the indicator in step with pager swipes.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new ClassScheduleNavAdapter(this));
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, pager);
    }

    private void loadSchedule() {
        // State 2 is set before the request is sent, and the listener is handed this fragment.
        emptyLayout.setErrorType(2);
        HttpUtil http = new HttpUtil();
        http.send(HttpRequest.HttpMethod.GET,
                AppConfig.URL_GETMYCLASSSCHEDULE,
                null,
                true,
                new ClassScheduleLoadListener(this));
    }

    /**
     * Expects a JSON object with a boolean success; when true its data string is read as an array
     * of ClassScheduleInfo, when false the messages string is shown as a toast and the layout goes
     * to state 1.
     */
    final void parseSchedule(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getBoolean("success")) {
                final String data = jsonObject.getString("data");
                scheduleInfos = JSON.parseArray(data, ClassScheduleInfo.class);
                pagerAdapter = new ClassSchedulePagerAdapter(getChildFragmentManager(), scheduleInfos);
                pager.setAdapter(pagerAdapter);
                setupIndicator();
                // A pager adapter with zero pages shows the not-enrolled message in state 3
                // instead of a blank pager.
                if(pagerAdapter.getCount()==0){
                    emptyLayout.setErrorType(3,"你还没有报名任何课程\n赶快去报一个吧");
                }
            } else {
                showToast(jsonObject.getString("messages"));
                emptyLayout.setErrorType(1);
            }

        } catch (Exception e) {
            // Catching Exception treats malformed JSON, missing keys and fastjson parse errors
            // alike, all ending in state 1.
            emptyLayout.setErrorType(1);
            e.printStackTrace();
        }
    }

}
