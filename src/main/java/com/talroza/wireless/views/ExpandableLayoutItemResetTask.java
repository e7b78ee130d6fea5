package com.talroza.wireless.views;

import com.talroza.wireless.R;

class ExpandableLayoutItemResetTask implements Runnable {
    final ExpandableLayoutItem item;

    ExpandableLayoutItemResetTask(ExpandableLayoutItem item) {
        this.item = item;
    }

    /**
     * Sets the collapsed flag and the collapse icon together, so the icon matches the state.
     */
    public void run() {
        this.item.expanded = false;
        this.item.toggleIcon.setImageResource(R.drawable.smooth_icon_collapse);
    }
}
