/*
 * Click handler whose only job is closing the activity's kefuDialog, which must already exist when
 * the click arrives.
 */
package com.talroza.wireless.activities;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final CourseDetailNew activity;

    DismissDialogListener(CourseDetailNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.kefuDialog.dismiss();
    }

}
