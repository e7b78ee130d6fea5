/*
 * Draws a round check box: a coloured disc, a white inner disc whose radius fraction falls to 0
 * when checked, and a tick drawn bit by bit once the disc is full. setChecked(boolean) jumps
 * straight to the end state. setChecked(boolean, true) instead starts value animators that are
 * handed to listener objects, plus a shrink-and-return reveal. onDraw renders only from the
 * fields, and the tick keeps itself going by posting an invalidate every 16 ms until it is
 * complete.
 */
package com.talroza.wireless.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * 圆形复选框：选中时底色铺满、画出对勾，取消时褪回白色，两者都带动画。
 * A tap toggles it (SmoothCheckBoxClickListener) unless the owner sets its own click listener.
 */
public class SmoothCheckBox extends View implements Checkable {
	private static final int DURATION = 300;
	static int whiteColor = Color.WHITE;

	int uncheckedColor = Color.parseColor("#DFDFDF");
	int checkedColor = Color.parseColor("#3AA8FF");
	// 底色
	int currentColor = uncheckedColor;
	// 白色内圆占半径的比例：1 未选中，0 选中
	float progress = 1f;
	// 整体缩放，动画时先缩后弹
	float revealProgress = 1f;
	// 是否画对勾
	boolean drawEnabled;
	boolean tickDrawing;
	// 对勾已画出的比例
	float tickProgress;
	private boolean checked;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path tickPath = new Path();
	private final Path tickSegment = new Path();

	public SmoothCheckBox(Context context) {
		super(context);
		init();
	}

	public SmoothCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		paint.setStrokeWidth(density);
		tickPaint.setStyle(Paint.Style.STROKE);
		tickPaint.setStrokeCap(Paint.Cap.ROUND);
		tickPaint.setStrokeWidth(2 * density);
		tickPaint.setColor(whiteColor);
		setOnClickListener(new SmoothCheckBoxClickListener(this));
	}

	/**
	 * Blends two ARGB colors; fraction 0 gives from, 1 gives to.
	 */
	static int interpolateColor(int from, int to, float fraction) {
		// Each channel is blended linearly and truncated, so halfway between red 0 and 255 gives
		// 127.
		int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
		return Color.argb(a, r, g, b);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		drawEnabled = checked;
		tickDrawing = false;
		// Without animation the end state is set all at once: a checked box shows the full tick,
		// no white disc and the checked colour.
		tickProgress = checked ? 1f : 0f;
		progress = checked ? 0f : 1f;
		currentColor = checked ? checkedColor : uncheckedColor;
		revealProgress = 1f;
		invalidate();
	}

	public void setChecked(boolean checked, boolean animate) {
		if (!animate) {
			setChecked(checked);
			return;
		}
		this.checked = checked;
		tickDrawing = false;
		// The tick restarts from nothing, so a later check draws it from its start.
		tickProgress = 0f;
		if (checked) {
			startCheckedAnimation();
		} else {
			startUncheckedAnimation();
		}
	}

	void startCheckedAnimation() {
		drawEnabled = false;
		ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
		// The inner disc shrinks over 200 ms, which is two thirds of the 300 ms reveal.
		animator.setDuration(DURATION * 2 / 3);
		animator.addUpdateListener(new CheckAnimationListener(this));
		animator.start();
		startRevealAnimation();
		// 内圆收完后再画对勾
		postDelayed(new EnableDrawRunnable(this), DURATION);
	}

	void startUncheckedAnimation() {
		drawEnabled = false;
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ColorAnimationListener(this));
		animator.start();
		startRevealAnimation();
	}

	private void startRevealAnimation() {
		ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.8f, 1f);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new RevealAnimationListener(this));
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The reveal animation scales the whole box, dipping to 80% and back.
		float radius = Math.min(cx, cy) * revealProgress;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(currentColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(whiteColor);
		canvas.drawCircle(cx, cy, radius * progress, paint);
		// The grey rim is drawn only while some white still shows, so a fully checked disc has no
		// border. The stroke is inset by half its width so that it stays inside the circle.
		if (progress > 0f) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(uncheckedColor);
			canvas.drawCircle(cx, cy, radius - paint.getStrokeWidth() / 2, paint);
		}
		if (drawEnabled) {
			drawTick(canvas);
		}
	}

	private void drawTick(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		tickPath.reset();
		// The tick points are fractions of the view size, so the tick scales with the box.
		tickPath.moveTo(w * 0.27f, h * 0.52f);
		tickPath.lineTo(w * 0.43f, h * 0.68f);
		tickPath.lineTo(w * 0.73f, h * 0.36f);
		// The tick grows a tenth per frame until it is whole.
		if (tickProgress < 1f) {
			tickDrawing = true;
			// Starting from 0, the tick needs about ten frames to reach 1, roughly 160 ms at the
			// 16 ms repost.
			tickProgress = Math.min(1f, tickProgress + 0.1f);
			postDelayed(new SmoothCheckBoxInvalidator(this), 16);
		} else {
			tickDrawing = false;
		}
		PathMeasure measure = new PathMeasure(tickPath, false);
		tickSegment.reset();
		// Only the first tickProgress share of the path's length is drawn.
		measure.getSegment(0, measure.getLength() * tickProgress, tickSegment, true);
		canvas.drawPath(tickSegment, tickPaint);
	}
}
