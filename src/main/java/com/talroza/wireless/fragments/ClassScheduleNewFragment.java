/*
 * Shows a month calendar of class tasks with the homework for one selected day below it. initView
 * takes the year, month and day from DateUtils and calls loadTasks, which clears the calendar
 * adapter and requests the tasks for a year-MM-dd date. setData parses the reply into classTasks
 * and calls showTasksForDate. That method puts a HomeworkFragment for the matching task, or for
 * null, into taskPager, and rebuilds the calendar grid for the current month because loadTasks
 * cleared the adapter. The month buttons and the retry area reload over the network, while tapping
 * a day only changes which task is shown.
 */
package com.talroza.wireless.fragments;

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

/**
 * 我的课程中 新课程表
 * 
 * @ClassName: ClassScheduleNewFragment.java
 */

public class ClassScheduleNewFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Shows the displayed month as year-MM.
     */
    private TextView            dateLabel;
    private GridView            calendarGrid;

    private ClassScheduleCalendarAdapter calendarAdapter;
    /**
     * Cells for the displayed year and month, rebuilt together with the adapter; onItemClick looks
     * cells up in it by grid position.
     */
    private List<CalendarDate> calendarDates;

    private ViewPager           taskPager;

    EmptyLayout                 emptyLayout;

    /**
     * Task list from the last successful reply; each task is matched to a day by its date string.
     */
    private List<ClassTaskInfo> classTasks;

    /**
     * Placeholders only; initView overwrites all three from DateUtils before any request is sent.
     */
    int                         year      = 2017;
    int                         month     = 12;
    int                         day       = 1;

    /**
     * Grid position of the tapped day, or -1 for none; it is reapplied when the grid is rebuilt
     * and reset to -1 on every month change.
     */
    private int                 selectedIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_class_schedule_new, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    protected void initView() {
        // The true flag is passed for the views whose ids onClick handles: the retry area and both
        // month buttons.
        emptyLayout = (EmptyLayout) getViewById(R.id.emptylayout, true);
        emptyLayout.setErrorType(2);
        getViewById(R.id.btn_last_month, true);
        getViewById(R.id.btn_next_month, true);
        dateLabel = (TextView) getViewById(R.id.tv_date);
        calendarGrid = (GridView) getViewById(R.id.gv_calender);
        calendarGrid.setOnItemClickListener(this);

        taskPager = (ViewPager) getViewById(R.id.vp_tasks);

        year = DateUtils.getYear();
        month = DateUtils.getMonth();
        day = DateUtils.getDay();

        // %02d zero-pads, so month 3 and day 5 produce year + "-03" for the label and year +
        // "-03-05" for the request.
        dateLabel.setText(year + "-" + String.format("%02d", month));
        loadTasks(year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_last_month:
                selectedIndex = -1;
                umengEvent("V429_237");
                // Rolls the year back at January, so month 1 becomes month 12 of the previous
                // year.
                if (month - 1 == 0) {
                    year--;
                    month = 12;
                } else {
                    month--;
                }
                dateLabel.setText(year + "-" + String.format("%02d", month));
                // The day number comes from DateUtils again, so the new month is requested and
                // shown at that day, not at the day tapped before.
                day = DateUtils.getDay();
                loadTasks(year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day));
                break;
            case R.id.btn_next_month:
                selectedIndex = -1;
                umengEvent("V429_238");
                // Rolls the year forward at December, so month 12 becomes month 1 of the next
                // year.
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
                // loadTasks puts the layout into state 2, so taps made while it is in that state
                // start no second request.
                if (emptyLayout.getErrorState() != 2) {
                    emptyLayout.setErrorType(2);
                    loadTasks(year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        // Acts only once the grid exists, only for cells of the displayed month and only when a
        // different cell is tapped; a repeat tap on the selected day does nothing.
        if (calendarAdapter != null && calendarDates.get(position).isInThisMonth()
                && calendarAdapter.getSeletedIndex() != position) {
            calendarAdapter.setSeletedIndex(position);
            selectedIndex = position;
            if (calendarAdapter.getSeletedIndex() >= 0) {
                final Solar solar = calendarAdapter.getItem(calendarAdapter.getSeletedIndex()).getSolar();
                // Storing the tapped day lets a retry or the next setData load and show this same
                // day.
                day = solar.solarDay;
                showTasksForDate(solar.getSimpleDate());
            }
        }
    }

    private void loadTasks(String date) {
        // Clearing the adapter makes the next showTasksForDate rebuild the grid for the new month,
        // and it makes onItemClick ignore taps until that happens.
        calendarAdapter = null;
        emptyLayout.setErrorType(2);
        HttpUtil http = new HttpUtil();
        http.cacheInMemory(false);
        BkzRequestParams params = new BkzRequestParams();
        params.addQueryStringParameter("date", date);
        http.send(HttpRequest.HttpMethod.GET,
                AppConfig.URL_COURSE_HOMEWORK,
                params,
                new ClassScheduleNewLoadListener(this));
    }

    protected void setData(String json) {
        // A body that StringUtils.isEmpty rejects is skipped with no change to the layout state.
        if (!StringUtils.isEmpty(json)) {
            try {
                final JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getBoolean("success")) {
                    final String data = jsonObject.getString("data");
                    // The whole month's list is kept and the current day is picked out of it, so
                    // later day taps need no new request.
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
     * Uses the first task whose getDateStr equals the given year-MM-dd string and passes it to
     * showHomework; it passes null instead when nothing matches or classTasks is empty or missing.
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
        // True only after loadTasks has run; a day tap keeps the existing grid and just moves the
        // selection.
        if (calendarAdapter == null) {
            calendarDates = CalendarDateController.getCalendarDate(year, month);
            calendarAdapter = new ClassScheduleCalendarAdapter(calendarDates, classTasks);
            calendarGrid.setAdapter(calendarAdapter);
            // After a month change selectedIndex is -1, so no cell is marked in the new grid.
            if (selectedIndex >= 0) {
                calendarAdapter.setSeletedIndex(selectedIndex);
            }
        }
    }

    private void showHomework(ClassTaskInfo task) {
        // Each call builds a new HomeworkFragment and a new pager adapter, so the old page is
        // replaced rather than updated; type 2 and the task, which may be null, go in the
        // arguments bundle.
        final HomeworkFragment homeworkFragment = new HomeworkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putSerializable("ClassTaskInfo", task);
        homeworkFragment.setArguments(bundle);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(homeworkFragment);
        taskPager.setAdapter(new SquarePagerAdapter(getChildFragmentManager(), fragments));
    }

}
