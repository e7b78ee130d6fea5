/*
 * Shows a list of tips one at a time, each in a ShowcaseView laid over the window's decor view.
 * show starts at the first item; showNext builds and adds the tip for the item at current, and
 * closing that tip calls run, which reports the index and advances. After the last item the
 * OnShowcaseListener is told once, if one was given; the button position set here is applied to
 * each tip.
 */
package com.talroza.wireless.views.caseview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 依次显示几个新功能提示（ShowcaseView），关掉一个显示下一个。
 * Each one that is closed is reported to the OnMiscallListener; after the last, the
 * OnShowcaseListener hears that the tips are done.
 */
public class ShowcaseViews implements Runnable {

	public interface OnShowcaseListener {
		void onShowcaseDismiss();
	}

	public interface OnMiscallListener {
		/**
		 * 第index个提示被关掉了
		 */
		void onMiss(int index);
	}

	/**
	 * 一个提示：要介绍的view的id、标题和说明的字符串id、孔的放大倍数
	 */
	public static class ItemViewProperties {
		final int id;
		final int titleResId;
		final int messageResId;
		final float scale;

		public ItemViewProperties(int id, int titleResId, int messageResId, float scale) {
			this.id = id;
			this.titleResId = titleResId;
			this.messageResId = messageResId;
			this.scale = scale;
		}
	}

	private final Activity activity;
	private final int layoutRes;
	private final int hintBelowRes;
	private final int hintAboveRes;
	private OnShowcaseListener showcaseListener;
	private OnMiscallListener miscallListener;
	private final List<ItemViewProperties> items = new ArrayList<ItemViewProperties>();
	/**
	 * Index of the shown tip; -1 before the first.
	 */
	private int current = -1;
	private boolean buttonTop;
	/**
	 * -1 leaves the button where the layout puts it.
	 */
	private int buttonSize = -1;

	/**
	 * @param layoutRes    提示层的布局
	 * @param hintBelowRes 孔在上半屏时画在孔下方的提示图
	 * @param hintAboveRes 孔在下半屏时画在孔上方的提示图
	 */
	public ShowcaseViews(Activity activity, int layoutRes, int hintBelowRes, int hintAboveRes, OnShowcaseListener listener) {
		this.activity = activity;
		this.layoutRes = layoutRes;
		this.hintBelowRes = hintBelowRes;
		this.hintAboveRes = hintAboveRes;
		this.showcaseListener = listener;
	}

	public ShowcaseViews(Activity activity, int layoutRes, int hintBelowRes, int hintAboveRes, OnMiscallListener listener) {
		// The cast picks the other constructor for a null listener, so only the OnMiscallListener
		// is set.
		this(activity, layoutRes, hintBelowRes, hintAboveRes, (OnShowcaseListener) null);
		this.miscallListener = listener;
	}

	public void addView(ItemViewProperties properties) {
		items.add(properties);
	}

	/**
	 * "知道了"按钮距顶部的距离（dp）
	 */
	public void setButtonTopSize(int size) {
		buttonTop = true;
		buttonSize = size;
	}

	/**
	 * "知道了"按钮距底部的距离（dp）
	 */
	public void setButtonBottomSize(int size) {
		buttonTop = false;
		buttonSize = size;
	}

	public void show() {
		current = -1;
		showNext();
	}

	private void showNext() {
		current++;
		if (current >= items.size()) {
			if (showcaseListener != null) {
				showcaseListener.onShowcaseDismiss();
			}
			return;
		}
		final ItemViewProperties item = items.get(current);
		View layout = LayoutInflater.from(activity).inflate(layoutRes, null);
		ShowcaseView showcase;
		// A layout whose root is a ShowcaseView found its parts while inflating; any other layout
		// is wrapped, and onFinishInflate is called so the wrapper finds the button and texts
		// inside.
		if (layout instanceof ShowcaseView) {
			showcase = (ShowcaseView) layout;
		} else {
			showcase = new ShowcaseView(activity);
			showcase.addView(layout);
			showcase.onFinishInflate();
		}
		final ShowcaseView shown = showcase;
		showcase.setOnHide(this);
		showcase.setText(activity.getText(item.titleResId), activity.getText(item.messageResId));
		if (buttonSize >= 0) {
			showcase.setButtonPosition(buttonTop, buttonSize);
		}
		((ViewGroup) activity.getWindow().getDecorView()).addView(showcase,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		final View target = activity.findViewById(item.id);
		// The target's place is known once both are laid out.
		showcase.post(new Runnable() {
			@Override
			public void run() {
				// A missing target leaves a tip with no hole and no hint image.
				if (target != null) {
					shown.setShowcase(target, item.scale);
					int[] location = new int[2];
					target.getLocationInWindow(location);
					// The target's top is compared with half the tip's height: on a 1600 px tip a
					// target at 500 px is upper and gets the image drawn below the hole.
					boolean upper = location[1] < shown.getHeight() / 2;
					shown.setHint(activity.getResources().getDrawable(upper ? hintBelowRes : hintAboveRes));
				}
			}
		});
	}

	/**
	 * Runs when the current tip is closed.
	 */
	@Override
	public void run() {
		if (miscallListener != null) {
			// The index is that of the tip just closed, counted from 0.
			miscallListener.onMiss(current);
		}
		showNext();
	}
}
