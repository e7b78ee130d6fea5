/*
 * Reveals a word's explanation when its add button is tapped. It reports event V419_211 through
 * umengEvent, marks the row position as selected in the adapter, redraws the list and hides the
 * tapped button at once.
 */
package com.talroza.wireless.activities;

import android.view.View;

class MyUnknowWordAddClickListener implements View.OnClickListener {

    final private MyUnknowWordAdapter adapter;
    final private int position;

    MyUnknowWordAddClickListener(MyUnknowWordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.umengEvent("V419_211");
        adapter.selectedPositions.add(position);
        adapter.notifyDataSetChanged();
        v.setVisibility(View.GONE);
    }
}
