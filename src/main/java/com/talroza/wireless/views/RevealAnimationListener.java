/*
 * Copies each animated value into the SmoothCheckBox's revealProgress and schedules a redraw with
 * postInvalidate, so the reveal follows the animator frame by frame.
 */
package com.talroza.wireless.views;

import android.animation.ValueAnimator;

class RevealAnimationListener
  implements ValueAnimator.AnimatorUpdateListener
{

  final SmoothCheckBox checkBox;

  RevealAnimationListener(SmoothCheckBox paramSmoothCheckBox)
  {
    this.checkBox = paramSmoothCheckBox;
  }

  public void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    this.checkBox.revealProgress = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
    this.checkBox.postInvalidate();
  }
}
