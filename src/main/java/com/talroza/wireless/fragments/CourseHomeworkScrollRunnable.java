/*
 * Scrolls the calendar strip so that the given cell lands three cell widths from the left edge.
 */
package com.talroza.wireless.fragments;

import android.view.View;

class CourseHomeworkScrollRunnable implements Runnable {
    final CourseHomeworkFragmentNew fragment;
    final int position;

    CourseHomeworkScrollRunnable(CourseHomeworkFragmentNew fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        View view = fragment.calendarAdapter.getView(0, null, fragment.calendarView);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the cell reports its natural width.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        // Example: position 10 with 60px cells scrolls to (10-3)*60 = 420px, and positions below 3
        // give a negative offset.
        fragment.calendarView.scrollTo((position - 3) * width);
    }
}
