/*
 * Parses the report response in StudyReportNew on both outcomes; on failure the toast is shown
 * before parsing. onFinished then sets emptyLayout to error type 4.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class StudyReportLoadListener extends OnHttpLoadListener {
    final StudyReportNew report;

    StudyReportLoadListener(StudyReportNew report) {
        this.report = report;
    }

    @Override
    public void onSuccess(String response) {
        report.parseReportData(response);
    }

    @Override
    public void onFailure(String response) {
        report.showToast(2131427703);
        report.parseReportData(response);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        report.emptyLayout.setErrorType(4);
    }
}
