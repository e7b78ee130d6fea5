/*
 * Draws a ring with a progress arc and an optional centred percentage, with colours, sizes, max
 * and text visibility read from XML attributes. The constructors chain into the three-argument
 * one, which reads the attributes once. onDraw then reuses one shared Paint to draw the ring, the
 * percentage text and the progress arc in turn. setProgress and setMax only store values, so the
 * new state shows on the next draw.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.talroza.wireless.R;

/**
 * 
 * 自定义进度条(圆形进度条)(环中展示进度百分比)
 * 
 * 使用 ：
 * 
 * <pre>
 * xml中：
 *	 	&lt;com.talroza.wireless.views.CircleProgressBar android:id="@+id/roundProgressBar"
 *	       android:layout_width="48.0dip" android:layout_height="48.0dip"
 *	       android:layout_centerInParent="true" android:background="@drawable/download_progress_bg"
 *	       app:roundColor="#D1D1D1" app:roundProgressColor="#3C9FFF"
 *	       app:roundWidth="3dp" app:textColor="#3C9FFF" app:textIsDisplayable="true" />
 * java中：  
 * 		mCircleProgressBar.setProgress(i);
 * </pre>
 */
public class CircleProgressBar extends View {
	
	/**
	 * One Paint is shared by all three drawing steps, so each step resets the colour, style and
	 * stroke width it needs before drawing.
	 */
	private Paint paint = new Paint();

	/**
	 * 圆环的颜色
	 */
	private int ringColor;

	/**
	 * 进度的颜色
	 */
	private int progressColor;

	/**
	 * 中间进度百分比的字符串的颜色
	 */
	private int textColor;

	/**
	 * 中间进度百分比的字符串的字体
	 */
	private float textSize;

	/**
	 * 圆环的宽度
	 */
	private float strokeWidth;

	/**
	 * 最大进度
	 */
	private int max;

	/**
	 * 当前进度
	 */
	private int progress;

	/**
	 * 是否显示中间的进度
	 */
	private boolean textVisible;

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attributes are read by their position in the RoundProgressBar styleable, so these
		// indices must match the declared attribute order.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		// 获取自定义属性和默认值
		ringColor = a.getColor(0,
				getResources().getColor(2131296390));
		progressColor = a.getColor(
				1,
				getResources().getColor(2131296270));
		textColor = a.getColor(3, 0);
		textSize = a.getDimension(4, 15);
		strokeWidth = a.getDimension(2,
				3.5f);
		max = a.getInteger(5, 100);
		textVisible = a.getBoolean(6, true);
		a.recycle();
	}
	
	/**
	 * The switch in onDraw picks a hollow arc for STROKE or a filled pie slice for FILL; the style
	 * field starts at STROKE.
	 */
	public static final int STROKE = 0;
    public static final int FILL = 1;
    private int style = STROKE;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the width is used, so the circle is centred at (width/2, width/2) and the view is
		// treated as square.
		int centre = getWidth() / 2; // 获取圆心的x坐标
		// The radius is pulled in by half the stroke so the stroke stays inside the view; e.g.
		// width 48 and stroke 3 give centre 24 and radius (int)(24 - 1.5) = 22.
		int radius = (int) (centre - strokeWidth / 2); // 圆环的半径
		paint.setColor(ringColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
		Log.e("log", "" + centre);

		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

		// E.g. progress 37 and max 200 give (int)(0.185 * 100) = 18.
		int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
		float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

		// Text is hidden at 0% and in FILL style.
		if (textVisible && percent != 0 && style == STROKE) {
			// The baseline is placed half a text size below the centre, which roughly centres the
			// digits vertically.
			canvas.drawText(percent + "%", centre - textWidth / 2, centre
					+ textSize / 2, paint); // 画出进度百分比
		}

		paint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
		paint.setColor(progressColor); // 设置进度的颜色

		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

		switch (style) {
        case STROKE:
        {
            paint.setStyle(Paint.Style.STROKE);
            // The arc starts at -90 degrees, which is 12 o'clock, and its sweep uses integer
            // division; e.g. progress 37 and max 100 give 360 * 37 / 100 = 133 degrees.
            canvas.drawArc(oval, -90, 360 * progress / max, false, paint);  //根据进度画圆弧
            break;
        }
        case FILL:
        {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // FILL draws a wedge that starts at 0 degrees (3 o'clock) and uses the centre, and it
            // draws nothing at zero progress.
            if(progress !=0)
                canvas.drawArc(oval, 0, 360 * progress / max, true, paint);  //根据进度画圆弧
            break;
        }
        }
	}

	public int getMax() {
		return max;
	}

	/**
	 * @param max
	 *            the max to set
	 */
	public void setMax(int max) {
		// Nothing is redrawn here; the new max takes effect on the next onDraw.
		this.max = max;
	}

	/**
	 * @return the progress
	 */
	public int getProgress() {
		return progress;
	}

	/**
	 * @param progress
	 *            the progress to set
	 */
	public void setProgress(int progress) {
		// No invalidate is requested, so the caller must trigger a redraw for the new progress to
		// appear.
		this.progress = progress;
	}

}
