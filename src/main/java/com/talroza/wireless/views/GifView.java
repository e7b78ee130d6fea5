/*
 * Plays a frame animation set as the view's background, starting it on creation and whenever the
 * view becomes visible. It stops the animation and drops the reference when hidden or detached
 * from the window, so a later start reads the background again.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talroza.wireless.R;

public class GifView extends ImageView {
	AnimationDrawable frameAnimation;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The background must be an AnimationDrawable, because enableAnim casts it.
		setBackgroundResource(R.drawable.loading_animation);
		enableAnim();
	}
	
	public void cancelAnim() {
		if(frameAnimation != null){
			frameAnimation.stop();
			// Cleared so the next enableAnim fetches the background again instead of reusing a
			// stopped reference.
			frameAnimation = null;
		}
	}
	
	public void enableAnim() {
		if(frameAnimation == null){
			frameAnimation = (AnimationDrawable) getBackground();
		}
		frameAnimation.start();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the animation once the view leaves the window.
		cancelAnim();
	}
	
	 @Override  
	 public void setVisibility(int visibility) {  
	     super.setVisibility(visibility);    
	     // Only VISIBLE restarts the animation; both INVISIBLE and GONE stop it.
	     if (visibility == View.VISIBLE) {   
	              enableAnim();   
	      } else {   
	              cancelAnim();         
	      }  
	 }

}
