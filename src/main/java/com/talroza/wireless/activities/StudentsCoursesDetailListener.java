/*
 * Hands the course-detail response to StudentsCourses.parseCourses whether the request succeeded
 * or failed, so parseCourses must cope with a failed response. A failure also shows a toast.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class StudentsCoursesDetailListener extends OnHttpLoadListener {
    final StudentsCourses courses;

    StudentsCoursesDetailListener(StudentsCourses courses) {
        this.courses = courses;
    }

    @Override
    public void onSuccess(String response) {
        courses.parseCourses(response);
    }

    @Override
    public void onFailure(String response) {
        courses.parseCourses(response);
        courses.showToast(2131427701);
    }
}
