/*
 * Drives the loading feedback for TeacherVideoDetail's paged data. On start, a detail with no
 * detailData yet shows the loading status, while an existing detail on pageid 1 puts the list into
 * load-more state. Both outcomes go to parseData, with a toast first on failure, and onFinished
 * stops the loading status.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class TeacherVideoDetailLoadListener extends OnHttpLoadListener {
    final TeacherVideoDetail detail;

    TeacherVideoDetailLoadListener(TeacherVideoDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (detail.detailData == null) {
            detail.startLoadingStatus(false);
        } else if (detail.pageid == 1) {
            detail.listView.onLoadMoreState();
        }

    }

    @Override
    public void onSuccess(String response) {
        detail.parseData(response);
    }

    @Override
    public void onFailure(String response) {
        detail.showToast(2131427701);
        detail.parseData(response);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        detail.stopLoadingStatus();
    }
}
