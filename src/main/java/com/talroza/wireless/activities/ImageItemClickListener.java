/*
 * Opens ShowBigImageList at the tapped grid position. The picture list it shows is the one given
 * at construction, so it is fixed when the listener is built.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final CoursePicHomeWorkActivity activity;
    /**
     * This is a raw ArrayList, and putStringArrayListExtra expects every item to be a String.
     */
    final ArrayList pics;

    ImageItemClickListener(CoursePicHomeWorkActivity activity, ArrayList pics) {
        this.activity = activity;
        this.pics = pics;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ShowBigImageList.class);
        intent.putExtra("INDEX", position);
        intent.putStringArrayListExtra("PICS", pics);
        activity.startActivity(intent);
    }

}
