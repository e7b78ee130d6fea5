/*
 * Draws a circular progress view in layers: a grey full ring, a background arc, a progress arc and
 * centred text. The text is either a caption with a percentage string, or a count with a title
 * above it and a total below it. The two-argument constructor reads XML attributes before init
 * builds the paints and rectangles. onLayout then derives the stroke width and rectangles from the
 * smaller side and applies an optional gradient, and onDraw paints the layers in order. Progress
 * is capped at 100 and redrawn at once when animation is off; when animation is on, each measure
 * reposts a CircleProgress2Ticker on a static main-thread handler. Progress, angle offset and both
 * flags are kept across instance-state save and restore.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.common.utils.StringUtils;

/**
 * 圆形进度条
 * 
 * 使用:
 * 
 * <pre>
 *  xml中：
 *     	&lt;com.talroza.wireless.views.CircleProgressBar2
 *     		app:cpbFillColor="#ff800f00"
 *     		app:cpbBackgroundColor="#26AD1000"
 *     		app:cpbStrokeWidth="3dp"
 *     		app:cpbProgressColor="#fff"
 *     		app:cpbTextColor="#995ad087"
 *     		app:cpbNeedAnim="true"
 *     		app:cpbNeedShowText="false" /&gt;
 * 	java中：
 * 		mCircleProgressBar.setLabeltext("正确率");
 *      mCircleProgressBar.setRightPercentSize(1);
 *      mCircleProgressBar.setRightPercentColor(Color.parseColor("#EB3A3A"));
 *      mCircleProgressBar.setProgress(100);
 *      mCircleProgressBar.setTitle("您共练习");
 *      mCircleProgressBar.setCounts(counts);
 *      mCircleProgressBar.setTotle("/" + counts + "道题");
 *      mCircleProgressBar.setRightPercent(rightPercent);
 * </pre>
 */
public class CircleProgressBar2 extends View {

    /**
     * Keys of the Bundle written in onSaveInstanceState and read back in onRestoreInstanceState.
     */
    private static final String KEY_SUPER_STATE = "instance_state";
    private static final String KEY_CURRENT_PROGRESS = "state_current_progress";
    private static final String KEY_ANGLE_STEP = "state_angle_step";
    private static final String KEY_NEED_SHOW_TEXT = "state_need_show_text";
    private static final String KEY_NEED_ANIM = "state_need_anim";
    /**
     * Progress is capped at this value, and the arc sweep is scaled by currentProgress / 100.
     */
    private static final float MAX_PROGRESS = 100.0f;
    /**
     * Package-private; drawProgressArc adds it to startAngle to shift where the progress arc
     * begins.
     */
    int angleStep;// 进度圆弧起点相对起始角的偏移量
    int currentProgress;// 当前进度

    private RectF backgroundRect;
    private RectF progressRect;
    private RectF boundsRect;
    /**
     * Set in onLayout as the smaller side minus strokeWidth; the rectangles and every text size
     * derive from it.
     */
    private int innerDiameter;// 内部大圆的直径（内径）
    private int viewSize;

    private Context context;
    private Paint fillPaint;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint countPaint;// 进度数字的paint
    /**
     * A null or empty scheme means no gradient is applied.
     */
    private int[] colorScheme;

    private int fillColor = Color.parseColor("#ffeeeaff");
    private int backgroundColor = Color.parseColor("#00f5f5f5");

    private int progressColor =Color.parseColor("#0dfb7d");
    private int titleColor = Color.parseColor("#A7A7A7");
    // 文本色与进度条色一致时使用渐变色，其他情况统一用此颜色
    private int countColor = Color.parseColor("#8b7f76");
    /**
     * -1 marks the width as unset; onLayout replaces any negative value with a seventh of the
     * smaller side.
     */
    private int strokeWidth = -1;
    /**
     * Angles are in degrees as Canvas.drawArc takes them, and -90 starts at 12 o'clock.
     */
    private int startAngle = -90;
    private int sweepAngle = 360;
    private boolean needAnim = false;
    private boolean needShowText = true;

    private String labelText="";
    private int rightPercentColor = Color.parseColor("#ff5a60");
    /**
     * A non-zero value raises the vertical offset of the percentage text in drawLabels from 10 to
     * 15.
     */
    private int rightPercentSize = 0;
    
    CircleProgress2Ticker animRunnable;
    /**
     * Static, so every instance posts to the same main-looper handler.
     */
    static Handler handler = new Handler(Looper.getMainLooper());

    LoadingCallBack loadingCallBack;
    
    /**
     * Caption drawn above rightPercent when rightPercent is non-empty.
     */
    String text = "正确率";
    
    private String title = "";
    private String total = "";
    private int counts = 0;
    private String rightPercent = "";

    public CircleProgressBar2(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Only this constructor reads attributes; the one-argument constructor keeps the field
     * defaults.
     */
    public CircleProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        init();
    }

    public int getRightPercentSize() {
		return rightPercentSize;
	}

	public void setRightPercentSize(int rightPercentSize) {
		this.rightPercentSize = rightPercentSize;
	}

	public int getRightPercentColor() {
		return rightPercentColor;
	}

	public void setRightPercentColor(int rightPercentColor) {
		this.rightPercentColor = rightPercentColor;
	}
    public String getLabeltext() {
		return labelText;
	}
	
	public void setLabeltext(String labelText) {
		this.labelText = labelText;
	}
	
	public boolean ismCpbNeedAnim() {
		return needAnim;
	}

	public void setmCpbNeedAnim(boolean needAnim) {
		this.needAnim = needAnim;
	}

	public int getmCpbStrokeWidth() {
		return strokeWidth;
	}

	public void setmCpbStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}
	
    /**
     * 读取用户配置的属性，设定默认值
     *
     * @param attrs
     */
    private void readAttributes(AttributeSet attrs) {
        // Attributes are read by their index in the CircleProgressBar styleable, so these indices
        // must follow its declared order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        fillColor = a.getColor(0, fillColor);
        progressColor = a.getColor(1, progressColor);
        backgroundColor = a.getColor(2, backgroundColor);
        countColor = a.getColor(3, countColor);
        // Read with getInt, so the stroke width is a plain pixel count and not a converted
        // dimension.
        strokeWidth = a.getInt(4, strokeWidth);
        startAngle = a.getInt(5, startAngle);
        sweepAngle = a.getInt(10, sweepAngle);
        needShowText = a.getBoolean(9, needShowText);
        // Read before the sweep check below, which can still clear it: a sweep of 270 gives 270 %
        // 360 = 270 and turns animation off, while 720 keeps it on.
        needAnim = a.getBoolean(8, needAnim);
        //扫过角度不是360度的倍数时关闭动画
        needAnim &= (sweepAngle % 360 == 0);
        
        //滑动文字颜色未设定，默认与进度条一致
        countColor = countColor == 0 ? progressColor : countColor;

        a.recycle();
    }

    private void init() {
        // initAnimation runs last because it depends on needAnim as set by readAttributes. The
        // stroke widths set here may still be -1, and onLayout overwrites them.
        initFillPaint();//填充色画笔
        initBackgroundPaint();//背景圆弧画笔
        initProgressPaint();//进度圆弧画笔
        initCountPaint();//画文字
        initRects();//创建绘制区域
        initAnimation();//动画相关
    }

    private void initFillPaint() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
    }

    private void initBackgroundPaint() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(backgroundColor);
    }

    private void initProgressPaint() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
    }

    private void initCountPaint() {
        countPaint = new Paint();
        countPaint.setAntiAlias(true);
        // The text size is not set here; drawLabels sets it before each use.
        countPaint.setColor(countColor);
    }

    private void initRects() {
        backgroundRect = new RectF();
        progressRect = new RectF();
        boundsRect = new RectF();
    }

    private void initAnimation() {
        if (needAnim) {
            // The ticker exists only when animation was on at construction; restartAnimation and
            // onDetachedFromWindow check for null before removing it.
            animRunnable = new CircleProgress2Ticker(this);
        }
    }
    
    private void updateGradient() {
        LinearGradient lg = null;
        if (colorScheme == null || colorScheme.length == 0) {
            return;
        }
        // The gradient runs diagonally from the origin to innerDiameter minus half the stroke,
        // using integer division; e.g. innerDiameter 172 and stroke 28 give 158.
        float right = innerDiameter- strokeWidth/2;
        float down = innerDiameter- strokeWidth/2;

        lg = new LinearGradient(0, 0, right, down, colorScheme, null, Shader.TileMode.CLAMP);

        if (lg != null) {
            applyShader(lg);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Any pending ticker is removed before reposting, so repeated measures leave at most one
        // queued run.
        restartAnimation();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes are recomputed only when the bounds change. E.g. a 210x200 view with an unset
        // stroke gives viewSize 200, stroke 200 / 7 = 28 and innerDiameter 172.
        if (changed) {
            viewSize = Math.min(getWidth(), getHeight());
            if (strokeWidth < 0) {
                strokeWidth = viewSize / 7;
            }
            progressPaint.setStrokeWidth(strokeWidth);
            backgroundPaint.setStrokeWidth(strokeWidth);
            innerDiameter = Math.min(getWidth(), getHeight()) - strokeWidth;

            // These two arc rectangles are inset 1.5 strokes at the top-left but only half a
            // stroke from innerDiameter at the bottom-right; with stroke 28 that is 42 to 158 on
            // both axes.
            backgroundRect.set(strokeWidth / 2 + strokeWidth,//左
            		strokeWidth / 2 + strokeWidth,//上
            		innerDiameter - strokeWidth / 2,//右
            		innerDiameter - strokeWidth/2);//下
            progressRect.set(strokeWidth / 2 + strokeWidth,//左
            		strokeWidth / 2 + strokeWidth,//上
            		innerDiameter - strokeWidth / 2,//右
            		innerDiameter - strokeWidth/2);//下
            boundsRect.set(strokeWidth / 2,//左
            		strokeWidth / 2,//上
            		innerDiameter - strokeWidth / 2,//右
            		innerDiameter - strokeWidth/2);//下

            // Runs after innerDiameter is updated, because the gradient's end point depends on it.
            updateGradient();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // The order sets the stacking: the grey ring sits at the bottom and the labels are drawn
        // on top.
        drawBackgroundCircle(canvas);
        drawBackgroundArc(canvas);
        drawProgressArc(canvas);
        drawLabels(canvas);
	}
    
    private void drawBackgroundCircle(Canvas canvas) {

        // A new grey Paint is built on every draw. It strokes a full circle centred in
        // progressRect with half its height as the radius, so the ring shows wherever no arc
        // covers it.
        Paint p = new Paint();
        p.setStrokeWidth(strokeWidth);// 设置圆环的宽度
        p.setColor(Color.parseColor("#B9B9B9"));// 设置圆环的颜色
        p.setStyle(Paint.Style.STROKE);// 设置空心
        p.setAntiAlias(true);// 消除锯齿
        
        float x = progressRect.centerX();
        float y = progressRect.centerY();
        float radius = progressRect.height()/2;
        canvas.drawCircle(x, y,radius, p); // 画出圆环
	}
	private void drawLabels(Canvas canvas) {
		// The label layout is chosen by whether rightPercent is empty according to
		// StringUtils.isEmpty.
		if(!StringUtils.isEmpty(rightPercent)){
			// E.g. innerDiameter 172 and stroke 28 give (172 - 28) / 8 = 18.
			int textSize = (innerDiameter- strokeWidth) / 8;
			Paint countPaint = new Paint();
			countPaint.setAntiAlias(true);
			countPaint.setColor(rightPercentColor);
			countPaint.setTextSize(textSize);
			countPaint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fm = countPaint.getFontMetrics();
			float textHeight = (float)Math.ceil(fm.descent- fm.top);
			// The text is centre-aligned, so x is the horizontal centre: 172 / 2 + 28 / 2 = 100 in
			// the example.
			float x =  innerDiameter/2 + strokeWidth/2 ;
			float y = (innerDiameter- textHeight) / 2.0f - textHeight / 3f+ strokeWidth;
	        canvas.drawText(text, x, y, countPaint);
	        
        	int movesize = 10;
        	if(rightPercentSize != 0){
        		countPaint.setTextSize(textSize*2);
        		movesize = 15;
        	}
        	
        	// The percentage size is set here for the draw below; e.g. 144 / 6 = 24.
        	countPaint.setTextSize((innerDiameter- strokeWidth) / 6);
        	x =  innerDiameter/2 + strokeWidth/2 ;
        	// The percentage sits below the middle, shifted down by movesize and by one stroke.
        	y = movesize + (textHeight / 2.0f + innerDiameter)/2 + strokeWidth ;
            canvas.drawText(rightPercent, x, y, countPaint);
		}else{
	        String label =String.valueOf(counts);
	        // E.g. (int)(144 / 4.5) = 32.
	        int textSize = (int) ((innerDiameter- strokeWidth) / 4.5);
	        countPaint.setTextSize(textSize);
	        Paint.FontMetrics fm = countPaint.getFontMetrics();
	        float textHeight = (float)Math.ceil(fm.descent- fm.top);
	        float textWidth =  countPaint.measureText(label);
	        // This paint is left-aligned, so half the measured width is subtracted to centre the
	        // count.
	        float x = (innerDiameter- textWidth) / 2.0f + strokeWidth/2 ;
	        float y = (innerDiameter- textHeight) / 2.0f + textHeight ;
	        canvas.drawText(label, x, y, countPaint);
	
		        // draw something under the count text
	        textSize = (innerDiameter- strokeWidth) / 10;
	        Paint countPaint = new Paint();
	        countPaint.setAntiAlias(true);
	        countPaint.setColor(titleColor);
	        countPaint.setTextSize(textSize);
	        fm = countPaint.getFontMetrics();
	        float titleHeight = (float)Math.ceil(fm.descent- fm.top);
	        textWidth =  countPaint.measureText(title);
	        x = (innerDiameter- textWidth) / 2.0f + strokeWidth/2 ;
	        // The title is placed one title height plus 20 pixels above the count baseline.
	        y = (innerDiameter- textHeight) / 2.0f + textHeight - titleHeight - 20;
	        canvas.drawText(title, x, y, countPaint);
	        
	        titleHeight = (float)Math.ceil(fm.descent- fm.top);
	        textWidth =  countPaint.measureText(total);
	        x = (innerDiameter- textWidth) / 2.0f + strokeWidth/2 ;
	        // The total is placed one title height plus 5 pixels below the count baseline.
	        y = titleHeight + (textHeight + (innerDiameter- textHeight) / 2.0f) + 5.0f;
	        canvas.drawText(total, x, y, countPaint);
	        
		}
	}

	private void drawProgressArc(Canvas canvas) {
        int progressAngle = angleStep + startAngle;
        // E.g. progress 45 with a 360-degree sweep gives (int)(0.45 * 360) = 162 degrees.
        int sweep = (int)(currentProgress / MAX_PROGRESS * sweepAngle);
        canvas.drawArc(progressRect, progressAngle, sweep, false, progressPaint);
    }

    private void drawBackgroundArc(Canvas canvas) {
        // The background arc always covers the full configured sweep, whatever the progress.
        canvas.drawArc(backgroundRect, startAngle, sweepAngle, false, backgroundPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any ticker still queued on the shared handler once the view leaves the window.
        if (animRunnable != null) {
            handler.removeCallbacks(animRunnable);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is nested under its own key so that onRestoreInstanceState can hand
        // it back.
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState());
        bundle.putInt(KEY_CURRENT_PROGRESS, currentProgress);
        bundle.putInt(KEY_ANGLE_STEP, angleStep);
        bundle.putBoolean(KEY_NEED_SHOW_TEXT, needShowText);
        bundle.putBoolean(KEY_NEED_ANIM, needAnim);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state that is not a Bundle goes to the superclass unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.currentProgress = bundle.getInt(KEY_CURRENT_PROGRESS);
            this.angleStep = bundle.getInt(KEY_ANGLE_STEP);
            this.needAnim = bundle.getBoolean(KEY_NEED_ANIM);
            this.needShowText = bundle.getBoolean(KEY_NEED_SHOW_TEXT);
            super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER_STATE));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * 重启动画
     */
    private void restartAnimation() {
        if (null != animRunnable) {
            handler.removeCallbacks(animRunnable);
        }
        if (needAnim) {
            handler.post(animRunnable);
        }
    }

    private void applyShader(Shader shader) {
        progressPaint.setShader(shader);
        if (countColor == progressColor && needShowText) {
            countPaint.setShader(shader);
        }
    }

    public void invalidateUi() {
        // invalidate is used on the main thread; other threads must use postInvalidate.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public void setProgress(int progress) {
        // Only the upper bound is enforced, so 150 becomes 100 and negative values pass through
        // unchanged. When animation is on, no redraw is requested here.
        currentProgress = progress > MAX_PROGRESS ? (int)MAX_PROGRESS : progress;
        if (!needAnim) {
            // 显式调用重绘
            invalidateUi();
        }
    }

    public void setColorScheme(int... colors) {
        // The scheme is read only in updateGradient, which runs from onLayout on a size change, so
        // it must be set before layout to take effect.
        this.colorScheme = colors;
    }

    public void setLoadingCallBack(LoadingCallBack loadingCallBack) {
        this.loadingCallBack = loadingCallBack;
    }

	/**
	 * These text setters only store values and request no redraw; the text shows on the next
	 * onDraw.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public void setTotle(String total) {
		this.total =total;
	}

	public String getRightPercent() {
		return rightPercent;
	}

	public void setRightPercent(String rightPercent) {
		this.rightPercent = rightPercent;
	}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
