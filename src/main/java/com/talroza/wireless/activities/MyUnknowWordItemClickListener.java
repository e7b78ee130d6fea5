/*
 * Passes a tap on a row of the word list to the activity's startMemorize, with the tapped position
 * unchanged.
 */
package com.talroza.wireless.activities;

import android.view.View;
import android.widget.AdapterView;

class MyUnknowWordItemClickListener implements AdapterView.OnItemClickListener {

    final private MyUnknowWordActivity activity;

    MyUnknowWordItemClickListener(MyUnknowWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.startMemorize(position);
    }
}
