/*
 * Handles a tap on a calendar cell in CourseHomeworkFragmentNew. It records event V438_264 and
 * highlights the tapped cell. Then it stores that cell's date as the fragment's selected date and
 * reloads the homework list.
 */
package com.talroza.wireless.fragments;

import android.view.View;
import android.widget.AdapterView;

class CourseHomeworkCalendarClickListener implements AdapterView.OnItemClickListener {
    final CourseHomeworkFragmentNew fragment;

    CourseHomeworkCalendarClickListener(CourseHomeworkFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.umengEvent("V438_264");
        fragment.calendarAdapter.setSelectIndex(position);
        fragment.selectedDate = fragment.calendarInfos.get(position).getDate();
        fragment.loadHomeworkList();
    }
}
