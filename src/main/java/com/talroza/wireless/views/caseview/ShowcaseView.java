package com.talroza.wireless.views.caseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 新功能提示层：整个页面变暗，只有要介绍的那个view露出一个圆孔，旁边是提示图和说明文字。
 * In its layout the first Button dismisses it; the first and second other TextViews take the title
 * and the detail. Without a button a tap outside the hole dismisses it; otherwise touches outside
 * the hole reach the page beneath.
 */
public class ShowcaseView extends FrameLayout implements View.OnClickListener {

	/**
	 * 提示的选项（block：拦下孔外的触摸；hideOnClickOutside：点孔外即关闭），页面记下自己要的值
	 */
	public static class ConfigOptions {
		public boolean block;
		public boolean hideOnClickOutside;
	}

	private final Paint shadePaint = new Paint();
	private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Button button;
	private TextView titleText;
	private TextView detailText;
	private Drawable hint;
	private float cx = -1;
	private float cy;
	private float radius;
	private Runnable onHide;

	public ShowcaseView(Context context) {
		super(context);
		init();
	}

	public ShowcaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		// The hole is cut with CLEAR, which needs a software layer.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		shadePaint.setColor(Color.argb(0xAA, 0, 0, 0));
		holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findParts(this);
	}

	/**
	 * Also looks inside nested layouts, such as a tip layout that ShowcaseViews wraps in one built in
	 * code.
	 */
	private void findParts(android.view.ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button) {
				if (button == null) {
					button = (Button) child;
					button.setOnClickListener(this);
				}
			} else if (child instanceof TextView) {
				if (titleText == null) {
					titleText = (TextView) child;
				} else if (detailText == null) {
					detailText = (TextView) child;
				}
			} else if (child instanceof android.view.ViewGroup) {
				findParts((android.view.ViewGroup) child);
			}
		}
	}

	void setOnHide(Runnable onHide) {
		this.onHide = onHide;
	}

	/**
	 * 要介绍的view；scale 放大孔的大小
	 */
	void setShowcase(View target, float scale) {
		int[] targetLocation = new int[2];
		target.getLocationInWindow(targetLocation);
		int[] location = new int[2];
		getLocationInWindow(location);
		cx = targetLocation[0] - location[0] + target.getWidth() / 2f;
		cy = targetLocation[1] - location[1] + target.getHeight() / 2f;
		radius = Math.max(target.getWidth(), target.getHeight()) / 2f * scale
				+ 8 * getResources().getDisplayMetrics().density;
		requestLayout();
		invalidate();
	}

	void setText(CharSequence title, CharSequence detail) {
		if (titleText != null) {
			titleText.setText(title);
		}
		if (detailText != null) {
			// The screens often pass one string for both; it is shown once.
			detailText.setText(TextUtils.equals(title, detail) ? "" : detail);
		}
	}

	void setHint(Drawable hint) {
		this.hint = hint;
		invalidate();
	}

	/**
	 * 按钮距顶部（top为true）或底部的距离，单位dp
	 */
	void setButtonPosition(boolean top, int size) {
		if (button == null) {
			return;
		}
		LayoutParams lp = (LayoutParams) button.getLayoutParams();
		lp.gravity = (top ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM) | android.view.Gravity.RIGHT;
		int margin = (int) (size * getResources().getDisplayMetrics().density);
		lp.topMargin = top ? margin : 0;
		lp.bottomMargin = top ? 0 : margin;
		button.setLayoutParams(lp);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (cx < 0) {
			return;
		}
		// The texts go below a hole in the upper half of the screen and above one in the lower half.
		boolean below = cy < (bottom - top) / 2f;
		float y = below ? cy + radius + hintHeight() : cy - radius - hintHeight();
		for (TextView text : below ? new TextView[] { titleText, detailText } : new TextView[] { detailText, titleText }) {
			if (text != null) {
				if (!below) {
					y -= text.getHeight();
				}
				text.setY(y);
				if (below) {
					y += text.getHeight();
				}
			}
		}
	}

	private int hintHeight() {
		return hint == null ? 0 : hint.getIntrinsicHeight();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
		if (cx >= 0) {
			canvas.drawCircle(cx, cy, radius, holePaint);
			if (hint != null) {
				int w = hint.getIntrinsicWidth();
				int h = hint.getIntrinsicHeight();
				int left = (int) (cx - w / 2f);
				int top = (int) (cy < getHeight() / 2f ? cy + radius : cy - radius - h);
				hint.setBounds(left, top, left + w, top + h);
				hint.draw(canvas);
			}
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = event.getX() - cx;
		float dy = event.getY() - cy;
		if (cx >= 0 && dx * dx + dy * dy <= radius * radius) {
			// Inside the hole the touch goes through to the showcased view.
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && button == null) {
			hide();
		}
		return button == null;
	}

	@Override
	public void onClick(View v) {
		hide();
	}

	void hide() {
		if (getParent() != null) {
			((android.view.ViewGroup) getParent()).removeView(this);
			if (onHide != null) {
				onHide.run();
			}
		}
	}
}
