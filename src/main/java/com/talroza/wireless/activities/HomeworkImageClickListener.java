/*
 * Opens ShowBigImageList at the tapped picture's index and passes every picture held by picsView.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.view.View;

class HomeworkImageClickListener implements View.OnClickListener {
    final CoursePicHomeWorkActivity activity;

    HomeworkImageClickListener(CoursePicHomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ShowBigImageList.class);
        // Each clicked view must carry its Integer index as its tag, because a missing tag unboxes
        // null and throws.
        intent.putExtra("INDEX", (Integer) v.getTag());
        intent.putStringArrayListExtra("PICS", activity.picsView.getPics());
        activity.startActivity(intent);
    }

}
