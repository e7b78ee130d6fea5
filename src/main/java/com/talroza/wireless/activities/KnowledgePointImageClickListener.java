/*
 * Opens the full-size image viewer for a knowledge point's pictures, starting at the clicked
 * image.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class KnowledgePointImageClickListener implements OnClickListener
{
    final KnowledgePointDetailActivity activity;
    
    KnowledgePointImageClickListener(KnowledgePointDetailActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, ShowBigImageList.class);
        // The clicked view's tag must be an Integer index into the pics list; a tag of any other
        // type throws ClassCastException here.
        intent.putExtra("INDEX", (Integer) (v.getTag()));
        intent.putStringArrayListExtra("PICS", activity.questionInfo.getPics());
        activity.startActivity(intent);
    }
}
