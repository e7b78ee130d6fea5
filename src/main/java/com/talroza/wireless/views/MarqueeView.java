/*
 * A ViewFlipper that changes child every three seconds: the new child slides up from below while
 * the old one slides out upward. It does not fill itself. A MarqueeFactory attached through
 * setMarqueeFactory supplies the children and replaces them whenever its data changes.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 上下滚动的公告栏：每3秒由下往上换一条，各条由 MarqueeFactory 生成
 */
public class MarqueeView extends ViewFlipper {
	private static final int FLIP_INTERVAL = 3000;
	private static final int ANIM_DURATION = 500;

	public MarqueeView(Context context) {
		super(context);
		init();
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setFlipInterval(FLIP_INTERVAL);
		// The incoming item moves from one full height of itself below into place, over half a
		// second.
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(ANIM_DURATION);
		setInAnimation(in);
		// The outgoing item moves from its place to one full height of itself above.
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		out.setDuration(ANIM_DURATION);
		setOutAnimation(out);
	}

	public void setMarqueeFactory(MarqueeFactory<? extends View, ?> factory) {
		factory.setAttachedToMarqueeView(this);
	}

	void setMarqueeViews(List<? extends View> views) {
		// All old items are dropped first, so the children match the factory's list exactly.
		removeAllViews();
		for (View view : views) {
			addView(view);
		}
	}
}
