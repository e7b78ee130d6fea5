/*
 * Click listener that hands every click on its view to InstructionFragment.onActionClick, carrying
 * no state of its own.
 */
package com.talroza.wireless.fragments;

import android.view.View;

class InstructionClickListener implements View.OnClickListener {

    final InstructionFragment instructionFragment;

    InstructionClickListener(final InstructionFragment instructionFragment) {
        this.instructionFragment = instructionFragment;
    }

    @Override
    public void onClick(View v) {
        instructionFragment.onActionClick();
    }
}
