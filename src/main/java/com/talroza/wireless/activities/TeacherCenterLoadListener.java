/*
 * Hands the teacher-center response to TeacherCenter.parseData on success and on failure, and
 * follows a failure with a toast.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class TeacherCenterLoadListener extends OnHttpLoadListener {
    final TeacherCenter center;

    TeacherCenterLoadListener(TeacherCenter center) {
        this.center = center;
    }

    @Override
    public void onSuccess(String response) {
        center.parseData(response);
    }

    @Override
    public void onFailure(String response) {
        center.parseData(response);
        center.showToast(2131427701);
    }
}
