/*
 * Passes the evaluation-list response to TeacherCenter.setEvaluateData on both outcomes, with a
 * toast on failure. onFinished calls onEvaluateLoadFinished so the center can end its list-loading
 * state.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class TeacherEvaluateListLoadListener extends OnHttpLoadListener {
    final TeacherCenter center;

    TeacherEvaluateListLoadListener(TeacherCenter center) {
        this.center = center;
    }

    @Override
    public void onSuccess(String response) {
        center.setEvaluateData(response);
    }

    @Override
    public void onFailure(String response) {
        center.setEvaluateData(response);
        center.showToast(2131427701);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        center.onEvaluateLoadFinished();
    }
}
