/*
 * Shrinks a view's height linearly to zero, then hides it together with the activity's third-party
 * login layout.
 */
package com.talroza.wireless.activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 收起动画
 *
 */
class LoginCollapseAnimation extends Animation
{
    final View view;
    final int height;
    final LoginAndRegisterActivity activity;
    
    LoginCollapseAnimation(LoginAndRegisterActivity activity, View view, int height)
    {
        this.activity = activity;
        this.view = view;
        this.height = height;
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        if (interpolatedTime == 1)
        {
            // On the final frame the view is set to GONE rather than to height 0, so its layout
            // height stays at the last value set.
            view.setVisibility(View.GONE);
            activity.thirdPartyLayout.setVisibility(View.GONE);
        }
        else
        {
            // Example: a height of 200 at interpolated time 0.25 gives 200 - 50 = 150 pixels.
            view.getLayoutParams().height = this.height - (int) (this.height * interpolatedTime);
            view.requestLayout();
        }
    }
    
    @Override
    public boolean willChangeBounds()
    {
        return true;
    }
}
