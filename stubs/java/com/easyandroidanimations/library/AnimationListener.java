// Stand-in for Easy Android Animations (com.easyandroidanimations.library), served only as an AAR.
package com.easyandroidanimations.library;

/** Told when an animation has finished. */
public interface AnimationListener {

	void onAnimationEnd(Animation animation);
}
