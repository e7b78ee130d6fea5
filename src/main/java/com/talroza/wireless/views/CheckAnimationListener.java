/*
 * Feeds each animated value into a SmoothCheckBox's progress, recomputes its current color from
 * the unchecked and checked colors, and schedules a redraw.
 */
package com.talroza.wireless.views;

import android.animation.ValueAnimator;

class CheckAnimationListener
  implements ValueAnimator.AnimatorUpdateListener
{

  final SmoothCheckBox checkBox;

  CheckAnimationListener(SmoothCheckBox paramSmoothCheckBox)
  {
    this.checkBox = paramSmoothCheckBox;
  }

  public void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    this.checkBox.progress = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
    // The blend fraction runs opposite to progress: progress 0.25 passes 0.75.
    this.checkBox.currentColor = SmoothCheckBox.interpolateColor(this.checkBox.uncheckedColor, this.checkBox.checkedColor, 1.0F - this.checkBox.progress);
    this.checkBox.postInvalidate();
  }
}
