/*
 * Turns drawing on for a SmoothCheckBox and requests a redraw so the next frame reflects it.
 */
package com.talroza.wireless.views;

class EnableDrawRunnable
  implements Runnable
{

  final SmoothCheckBox checkBox;

  EnableDrawRunnable(SmoothCheckBox paramSmoothCheckBox)
  {
    this.checkBox = paramSmoothCheckBox;
  }

  public void run()
  {
    this.checkBox.drawEnabled = true;
    this.checkBox.postInvalidate();
  }
}
