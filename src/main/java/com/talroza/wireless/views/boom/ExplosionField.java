/*
 * Draws exploding snapshots of views on a full-window layer: attach2Window adds the layer to the
 * window's decor view, and explode turns a view into particles held in an Explosion, then starts a
 * one-second animator. Each Explosion is its own animator listener; it stores progress, calls
 * invalidate, and removes itself from the shared list when progress reaches 1, while onDraw paints
 * each Explosion still in the list with one shared Paint.
 */
package com.talroza.wireless.views.boom;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 爆炸效果：盖在整个窗口上的透明层，把一个view按颜色切成碎粒向外飞散、渐隐，原view随之缩小消失
 */
public class ExplosionField extends View {
	private static final int DURATION = 1000;
	// 每个碎粒的边长（dp）
	private static final int PARTICLE_SIZE = 8;

	private final List<Explosion> explosions = new ArrayList<Explosion>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();

	public ExplosionField(Context context) {
		super(context);
	}

	/**
	 * 把爆炸层加到页面窗口上
	 */
	public static ExplosionField attach2Window(Activity activity) {
		ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
		ExplosionField field = new ExplosionField(activity);
		root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return field;
	}

	public void explode(View view) {
		// A zero-sized view has nothing to draw, and a bitmap cannot be created with a zero side.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		Rect bounds = new Rect();
		view.getGlobalVisibleRect(bounds);
		int[] location = new int[2];
		getLocationOnScreen(location);
		// The visible rectangle is shifted by this layer's screen position so the particles start
		// over the view.
		bounds.offset(-location[0], -location[1]);
		final Explosion explosion = new Explosion(bitmap, bounds);
		// The bitmap can be freed at once: the Explosion constructor has already copied each
		// particle's colour.
		bitmap.recycle();
		explosions.add(explosion);
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.addUpdateListener(explosion);
		animator.start();
		// The view itself shrinks and fades in a sixth of the explosion time, about 166 ms.
		view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(DURATION / 6);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Explosion explosion : explosions) {
			explosion.draw(canvas);
		}
	}

	/**
	 * One exploding view: its particles and how far the animation has run.
	 */
	class Explosion implements ValueAnimator.AnimatorUpdateListener {
		final float[] x;
		final float[] y;
		final float[] dx;
		final float[] dy;
		final int[] color;
		final float size;
		float progress;

		Explosion(Bitmap bitmap, Rect bounds) {
			size = PARTICLE_SIZE * getResources().getDisplayMetrics().density;
			// Example: with a density of 2 a particle is 16 px, so a 160 x 48 view gives 10
			// columns and 3 rows, 30 particles; a view smaller than one particle still gives one.
			int columns = Math.max(1, (int) (bitmap.getWidth() / size));
			int rows = Math.max(1, (int) (bitmap.getHeight() / size));
			int count = columns * rows;
			x = new float[count];
			y = new float[count];
			dx = new float[count];
			dy = new float[count];
			color = new int[count];
			float reach = Math.max(bounds.width(), bounds.height());
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < columns; c++) {
					int i = r * columns + c;
					x[i] = bounds.left + c * size;
					y[i] = bounds.top + r * size;
					// Each particle takes the colour of the top-left pixel of its cell.
					color[i] = bitmap.getPixel((int) (c * size), (int) (r * size));
					// Each offset lies between minus and plus half the larger side of the view.
					dx[i] = (random.nextFloat() - 0.5f) * reach;
					dy[i] = (random.nextFloat() - 0.5f) * reach;
				}
			}
		}

		void draw(Canvas canvas) {
			for (int i = 0; i < x.length; i++) {
				paint.setColor(color[i]);
				// setColor has just reset the alpha to the particle colour's own, so this scales
				// that value down toward 0 as progress reaches 1.
				paint.setAlpha((int) (paint.getAlpha() * (1f - progress)));
				float cx = x[i] + dx[i] * progress;
				float cy = y[i] + dy[i] * progress;
				// The square shrinks as it flies, to half its side at the end.
				canvas.drawRect(cx, cy, cx + size * (1f - progress / 2), cy + size * (1f - progress / 2), paint);
			}
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			progress = (Float) animation.getAnimatedValue();
			if (progress >= 1f) {
				explosions.remove(this);
			}
			invalidate();
		}
	}
}
