package com.talroza.wireless.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏: a home action on the left, the title in the middle, further actions on the right.
 * An action shows either an image or a view of its own, and a tap on it calls performAction.
 */
public class ActionBar extends LinearLayout {
	private final LinearLayout homeLayout;
	private final TextView titleView;
	private final LinearLayout actionsLayout;

	public ActionBar(Context context) {
		this(context, null);
	}

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		homeLayout = new LinearLayout(context);
		addView(homeLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine(true);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		actionsLayout = new LinearLayout(context);
		actionsLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(actionsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	/**
	 * Replaces the left action; null leaves the left side empty.
	 */
	public void setHomeAction(AbstractAction action) {
		homeLayout.removeAllViews();
		if (action != null) {
			homeLayout.addView(inflateAction(action));
		}
	}

	public void addAction(AbstractAction action) {
		actionsLayout.addView(inflateAction(action));
	}

	public void removeAllActions() {
		actionsLayout.removeAllViews();
	}

	private View inflateAction(final AbstractAction action) {
		View view = action.getView();
		if (view == null) {
			ImageButton button = new ImageButton(getContext());
			button.setImageResource(action.getDrawable());
			button.setBackgroundColor(0);
			view = button;
		} else if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		int height = action.isLayout() ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, height));
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				action.performAction(v);
			}
		});
		return view;
	}

	/**
	 * An action of the bar: an image resource, or a ready view (isLayout: a whole layout kept at
	 * its own size rather than stretched to the bar's height).
	 */
	public static abstract class AbstractAction {
		private final int drawable;
		private final View view;
		private final boolean isLayout;

		public AbstractAction(int drawable) {
			this.drawable = drawable;
			this.view = null;
			this.isLayout = false;
		}

		public AbstractAction(View view) {
			this(view, false);
		}

		public AbstractAction(View view, boolean isLayout) {
			this.drawable = 0;
			this.view = view;
			this.isLayout = isLayout;
		}

		public int getDrawable() {
			return drawable;
		}

		public View getView() {
			return view;
		}

		public boolean isLayout() {
			return isLayout;
		}

		public abstract void performAction(View view);
	}
}
