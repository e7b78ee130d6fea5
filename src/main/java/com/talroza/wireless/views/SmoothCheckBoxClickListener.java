package com.talroza.wireless.views;

import android.view.View;

class SmoothCheckBoxClickListener implements View.OnClickListener {
    final SmoothCheckBox checkBox;

    SmoothCheckBoxClickListener(SmoothCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    /**
     * Toggles first so isChecked() gives the new state, and resets the tick before the matching
     * animation starts.
     */
    public void onClick(View view) {
        this.checkBox.toggle();
        this.checkBox.tickDrawing = false;
        this.checkBox.tickProgress = 0.0F;
        if(this.checkBox.isChecked()) {
            this.checkBox.startCheckedAnimation();
        } else {
            this.checkBox.startUncheckedAnimation();
        }

    }
}
