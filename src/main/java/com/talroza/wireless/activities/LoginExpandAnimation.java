/*
 * Grows a view's height linearly from zero toward the given height, then fixes it at 40 dp.
 */
package com.talroza.wireless.activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.talroza.wireless.utils.TDevice;

class LoginExpandAnimation extends Animation
{
    final View view;
    final int height;
    final LoginAndRegisterActivity activity;
    
    LoginExpandAnimation(LoginAndRegisterActivity activity, View view, int height)
    {
        this.activity = activity;
        this.view = view;
        this.height = height;
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        // Example: a height of 300 at time 0.5 gives 150. On the last frame the height becomes 40
        // dp converted to pixels, not the height passed in.
        view.getLayoutParams().height = interpolatedTime == 1 ? TDevice.dpToPixel(40) : (int) (height * interpolatedTime);
        view.requestLayout();
    }
    
    @Override
    public boolean willChangeBounds()
    {
        return true;
    }
}
