/*
 * Feeds each animated value into the SmoothCheckBox's progress and blends its current color from
 * the checked color toward whiteColor by that fraction, then schedules a redraw.
 */
package com.talroza.wireless.views;

import android.animation.ValueAnimator;

class ColorAnimationListener
  implements ValueAnimator.AnimatorUpdateListener
{

  final SmoothCheckBox checkBox;

  ColorAnimationListener(SmoothCheckBox paramSmoothCheckBox)
  {
    this.checkBox = paramSmoothCheckBox;
  }

  public void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    this.checkBox.progress = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
    this.checkBox.currentColor = SmoothCheckBox.interpolateColor(this.checkBox.checkedColor, SmoothCheckBox.whiteColor, this.checkBox.progress);
    // postInvalidate allows the redraw request from any thread.
    this.checkBox.postInvalidate();
  }
}
