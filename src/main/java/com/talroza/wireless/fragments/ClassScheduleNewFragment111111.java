/*
 * Shows a month calendar of class tasks, with the tasks of the selected day below it as two
 * HomeworkFragment pages under two tab labels. The year-MM-dd date sent by loadTasks comes from
 * the year, month and day fields, which initView, the month buttons and day taps set. setData
 * parses the reply into classTasks, and showTasksForDate picks the day's task, fills the pager and
 * rebuilds the grid after a reload. Tab clicks move the pager, and pager swipes click the matching
 * tab, so the highlighted tab follows the page. A TaskStateReceiver is registered with the
 * activity from onActivityCreated until onDestroy.
 */
package com.talroza.wireless.fragments;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.SquarePagerAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ClassTaskInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.calendar.CalendarDate;
import com.talroza.wireless.views.calendar.CalendarDateController;
import com.talroza.wireless.views.calendar.ClassScheduleCalendarAdapter;
import com.talroza.wireless.views.calendar.DateUtils;
import com.talroza.wireless.views.calendar.Solar;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassScheduleNewFragment111111 extends BaseFragment implements ViewPager.OnPageChangeListener,
                                                                AdapterView.OnItemClickListener {

    private TextView                  dateLabel;
    private GridView                  calendarGrid;

    private ClassScheduleCalendarAdapter calendarAdapter;
    private List<CalendarDate>           calendarDates;

    private ViewPager                 taskPager;

    private TextView                  firstTab;
    private TextView                  secondTab;

    EmptyLayout                       emptyLayout;

    /**
     * Kept so the same instance can be unregistered later; null until the first onActivityCreated.
     */
    private TaskStateReceiver         receiver;
    private List<ClassTaskInfo>       classTasks;

    /**
     * Placeholders only; initView replaces them from DateUtils before any request is sent.
     */
    int                               year      = 2017;
    int                               month     = 6;
    int                               day       = 1;

    /**
     * Grid position of the tapped day, or -1; it is reapplied on grid rebuilds and cleared on
     * month changes.
     */
    private int                       selectedIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_class_schedule_new2, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // 注册作业状态更新广播
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new TaskStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action reach the receiver; how it reacts is up to
        // TaskStateReceiver.
        filter.addAction("com.talroza.wireless.update_practice_state");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, using getActivity to reach the activity it was
        // registered with.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        emptyLayout = (EmptyLayout) getViewById(R.id.emptylayout, true);
        emptyLayout.setErrorType(2);
        getViewById(R.id.btn_last_month, true);
        getViewById(R.id.btn_next_month, true);
        dateLabel = (TextView) getViewById(R.id.tv_date);
        calendarGrid = (GridView) getViewById(R.id.gv_calender);
        calendarGrid.setOnItemClickListener(this);

        taskPager = (ViewPager) getViewById(R.id.vp_tasks);
        // Required so that onPageSelected can keep the tab highlight in step with swipes.
        taskPager.setOnPageChangeListener(this);

        // Both tabs get the click flag so onClick can switch pages; the first tab starts out
        // highlighted.
        firstTab = (TextView) getViewById(R.id.tv_first_tab, true);
        secondTab = (TextView) getViewById(R.id.tv_second_tab, true);
        firstTab.setSelected(true);

        year = DateUtils.getYear();
        month = DateUtils.getMonth();
        day = DateUtils.getDay();

        dateLabel.setText(year + "-" + String.format("%02d", month));
        // %02d zero-pads, so month 3 and day 5 appear as -03 and -05 in the request date.
        loadTasks(year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_last_month:
                selectedIndex = -1;
                umengEvent("V429_237");
                // January steps back to month 12 of the previous year.
                if (month - 1 == 0) {
                    year--;
                    month = 12;
                } else {
                    month--;
                }
                dateLabel.setText(year + "-" + String.format("%02d", month));
                // The day comes from DateUtils again, so the new month is shown at that day number
                // rather than the day tapped before.
                day = DateUtils.getDay();
                loadTasks(year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day));
                break;
            case R.id.btn_next_month:
                selectedIndex = -1;
                umengEvent("V429_238");
                // December steps on to month 1 of the next year.
                if (month + 1 > 12) {
                    month = 1;
                    year++;
                } else {
                    month++;
                }
                dateLabel.setText(year + "-" + String.format("%02d", month));
                day = DateUtils.getDay();
                loadTasks(year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day));
                break;
            case R.id.emptylayout:
                // Skipped while the layout is in state 2, which loadTasks sets, so repeated taps
                // start only one request.
                if (emptyLayout.getErrorState() != 2) {
                    emptyLayout.setErrorType(2);
                    loadTasks(year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day));
                }
                break;
            case R.id.tv_first_tab:
                // Each tab click sets the highlight and the pager page together; onPageSelected
                // clicks the tab back, which targets the page already shown.
                firstTab.setSelected(true);
                secondTab.setSelected(false);
                taskPager.setCurrentItem(0);
                break;
            case R.id.tv_second_tab:
                secondTab.setSelected(true);
                firstTab.setSelected(false);
                taskPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        // Reacts only when the grid exists, the cell belongs to the displayed month and it differs
        // from the selected cell.
        if (calendarAdapter != null && calendarDates.get(position).isInThisMonth()
                && calendarAdapter.getSeletedIndex() != position) {
            calendarAdapter.setSeletedIndex(position);
            selectedIndex = position;
            if (calendarAdapter.getSeletedIndex() >= 0) {
                final Solar solar = calendarAdapter.getItem(calendarAdapter.getSeletedIndex()).getSolar();
                // Keeping the day lets setData and a retry show the tapped day again.
                day = solar.solarDay;
                showTasksForDate(solar.getSimpleDate());
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes go through the tab click path, so the highlight logic lives only in onClick; page
        // 0 maps to the first tab and any other page to the second.
        if (position == 0) {
            firstTab.performClick();
        } else {
            secondTab.performClick();
        }
    }

    private void loadTasks(String date) {
        // Dropping the adapter makes showTasksForDate rebuild the grid for the new month, and it
        // makes onItemClick ignore taps until then.
        calendarAdapter = null;
        emptyLayout.setErrorType(2);
        HttpUtil http = new HttpUtil();
        http.cacheInMemory(false);
        BkzRequestParams params = new BkzRequestParams();
        params.addQueryStringParameter("date", date);
        http.send(HttpRequest.HttpMethod.GET,
                AppConfig.URL_COURSE_HOMEWORK,
                params,
                new ClassScheduleAltLoadListener(this));
    }

    protected void setData(String json) {
        // A body that StringUtils.isEmpty rejects is skipped and leaves the layout state
        // unchanged.
        if (!StringUtils.isEmpty(json)) {
            try {
                final JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getBoolean("success")) {
                    final String data = jsonObject.getString("data");
                    // The full list is kept so day taps can be answered from it without a new
                    // request.
                    classTasks = JSON.parseArray(data, ClassTaskInfo.class);
                    showTasksForDate(year + "-" + String.format("%02d", month) + "-"
                            + String.format("%02d", day));
                } else {
                    showToast(jsonObject.getString("messages"));
                    emptyLayout.setErrorType(1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                emptyLayout.setErrorType(1);
            }
        }
    }

    /**
     * Picks the first task whose getDateStr equals the year-MM-dd string, or null if none matches,
     * and shows it; the grid is rebuilt only when loadTasks has cleared the adapter.
     */
    private void showTasksForDate(String date) {
        ClassTaskInfo task = null;
        if (classTasks != null && classTasks.size() > 0) {
            for (int i = 0; i < classTasks.size(); i++) {
                if (classTasks.get(i).getDateStr().equals(date)) {
                    task = classTasks.get(i);
                    showHomework(task);
                    break;
                }
            }
        }
        if (task == null) {
            showHomework(null);
        }
        if (calendarAdapter == null) {
            calendarDates = CalendarDateController.getCalendarDate(year, month);
            calendarAdapter = new ClassScheduleCalendarAdapter(calendarDates, classTasks);
            calendarGrid.setAdapter(calendarAdapter);
            // A month change resets selectedIndex to -1, so the rebuilt grid marks no cell.
            if (selectedIndex >= 0) {
                calendarAdapter.setSeletedIndex(selectedIndex);
            }
        }
    }

    private void showHomework(ClassTaskInfo task) {
        // Both pages get the same task, which may be null, and differ only in the type argument: 1
        // for the first page and 2 for the second.
        final HomeworkFragment homeworkPracticeFragment = new HomeworkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putSerializable("ClassTaskInfo", task);
        homeworkPracticeFragment.setArguments(bundle);
        final HomeworkFragment homeworkFragment = new HomeworkFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        bundle2.putSerializable("ClassTaskInfo", task);
        homeworkFragment.setArguments(bundle2);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(homeworkPracticeFragment);
        fragments.add(homeworkFragment);
        // New fragments in a new adapter replace the old pages on each call, and the first tab is
        // marked selected again.
        taskPager.setAdapter(new SquarePagerAdapter(getChildFragmentManager(), fragments));
        firstTab.setSelected(true);
        secondTab.setSelected(false);
    }

}
