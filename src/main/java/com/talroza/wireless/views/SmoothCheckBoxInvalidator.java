/*
 * Runnable that only requests a redraw of its SmoothCheckBox through postInvalidate, which works
 * from any thread.
 */
package com.talroza.wireless.views;

class SmoothCheckBoxInvalidator implements Runnable {

    final SmoothCheckBox checkBox;

    SmoothCheckBoxInvalidator(SmoothCheckBox paramSmoothCheckBox)
    {
      this.checkBox = paramSmoothCheckBox;
    }

    public void run()
    {
      this.checkBox.postInvalidate();
    }
  }
