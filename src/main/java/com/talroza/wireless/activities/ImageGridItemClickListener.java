/*
 * Refreshes the image grid after any item click by asking the adapter to redraw. The clicked
 * position and id are not used here.
 */
package com.talroza.wireless.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ImageGridItemClickListener implements OnItemClickListener
{
    final ImageGridActivity activity;
    
    ImageGridItemClickListener(ImageGridActivity activity)
    {
        this.activity = activity;
    }
    
    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.adapter.notifyDataSetChanged();
    }
}
