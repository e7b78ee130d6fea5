package com.talroza.wireless.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.TDevice;

import java.math.BigDecimal;

/**
 * Two-thumb range bar. Progress is a percentage (0–100) of the track, and the labels show that
 * percentage scaled to maxValue and formatted by simpleTime.
 */
public class SeekBarPressure extends View {
	private static final String TAG = "SeekBarPressure";

	private static final int AREA_LOW_THUMB = 1; // 低指标区
	private static final int AREA_HIGH_THUMB = 2; // 高指标区
	private static final int AREA_LOW_GAP = 3; // 低指标间隙区
	private static final int AREA_HIGH_GAP = 4; // 高指标间隙区
	private static final int AREA_OUTSIDE = 5; // 超出指标区
	private static final int AREA_BAR = 0; // 非指标区

	private static final int[] EMPTY_STATE = {};
	private static final int[] PRESSED_STATE = {
			android.R.attr.state_pressed,
			android.R.attr.state_window_focused };

	private int width;
	private int trackHeight;
	private int thumbWidth;
	private int thumbHeight;
	/**
	 * Thumb centres are in pixels, measured without sidePadding, which is added only when the
	 * track, thumbs and labels are drawn.
	 */
	private double lowPos = 0;
	private double highPos = 0;
	private int trackWidth = 0;
	private int topOffset = TDevice.dpToPixel(20);
	private int anchorOffset = 0;
	private double progressLow = 0;
	private double progressHigh = 100;
	private boolean suppressCallback = false;
	private boolean hideRightThumb = false;
    private int maxValue = 100;
    private int sidePadding = TDevice.dpToPixel(15);

	private OnSeekBarChangeListener changeListener;
	private Drawable trackDrawable;
	private Drawable progressDrawable;
	private Drawable lowThumb;
	private Drawable highThumb;
	
	
	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * 隐藏后面滑块
	 */
	public boolean isHideRightThumb() {
		return hideRightThumb;
	}

	public void setHideRightThumb(boolean hideRightThumb) {
		this.hideRightThumb = hideRightThumb;
	}

	public SeekBarPressure(Context context) {
		this(context, null);
	}

	public SeekBarPressure(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeekBarPressure(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources r = getResources();
		trackDrawable = r.getDrawable(R.drawable.seekbar_pressure_bar_d);
		progressDrawable = r.getDrawable(R.drawable.seekbar_pressure_bar_p);
		lowThumb = r.getDrawable(R.drawable.pressur1);
		highThumb = r.getDrawable(R.drawable.pressur1);
		lowThumb.setState(EMPTY_STATE);
		highThumb.setState(EMPTY_STATE);
		width = trackDrawable.getIntrinsicWidth();
		trackHeight = trackDrawable.getIntrinsicHeight();
		thumbWidth = lowThumb.getIntrinsicWidth();
		thumbHeight = lowThumb.getIntrinsicHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = measureSize(widthMeasureSpec) - sidePadding*2;
		width = widthSize;
		highPos = width - thumbWidth / 2;
		lowPos = thumbWidth / 2;
		// Thumb centres range from thumbWidth/2 to trackWidth + thumbWidth/2. For example, with
		// spec 400, padding 15 and thumb 30, width is 370 and trackWidth 340, so progressLow 25
		// gives lowPos 100.
		trackWidth = widthSize - thumbWidth;
		lowPos = formatDouble((progressLow / 100.0) * trackWidth)+thumbWidth/2;
		highPos = formatDouble((progressHigh / 100.0) * trackWidth)+thumbWidth/2;
		// The height keeps topOffset above the thumbs for the value labels, plus 2 px.
		setMeasuredDimension(widthSize + sidePadding*2, thumbHeight + topOffset + 2);
	}

	private int measureSize(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int val = MeasureSpec.getSize(measureSpec);
		return val;
	}

	private int measureSizeOrDefault(int measureSpec) {
		int specSize = MeasureSpec.getSize(measureSpec);
		final int mode = MeasureSpec.getMode(measureSpec);
		if (mode == MeasureSpec.AT_MOST || mode != MeasureSpec.EXACTLY) {
			return 100;
		} else {
			return specSize;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setTextAlign(Paint.Align.CENTER);
		if (ThemeManager.getInstance().isNightTheme()){
			p.setColor(getResources().getColor(R.color.text_50_night));
		}else{
			p.setColor(getResources().getColor(R.color.text_50));
		}
		p.setTextSize(15.0F);
		
		// The track is centred vertically on the thumb row.
		int toffset = topOffset + thumbHeight / 2 - trackHeight / 2;
		int tbOffset = toffset + trackHeight;

		trackDrawable.setBounds(thumbWidth / 2 + sidePadding, toffset, width - thumbWidth / 2 + sidePadding,
				tbOffset);
		
		trackDrawable.draw(canvas);
		
		progressDrawable.setBounds((int) lowPos + sidePadding, toffset, (int) highPos + sidePadding, tbOffset);
		progressDrawable.draw(canvas);
		lowThumb.setBounds((int) (lowPos - thumbWidth / 2)+sidePadding, topOffset,
				(int) (lowPos + thumbWidth / 2)+sidePadding, thumbHeight + topOffset);
		lowThumb.draw(canvas);
		if (!hideRightThumb) {
			highThumb.setBounds((int) (highPos - thumbWidth / 2)+sidePadding, topOffset,
					(int) (highPos + thumbWidth / 2)+sidePadding, thumbHeight + topOffset);
			highThumb.draw(canvas);
		}
        // This reverses the onMeasure mapping, turning a centre back into a percentage.
        double calculateLow= formatDouble((100 * (lowPos - (thumbWidth / 2))) / trackWidth);
        double calculateHigh= formatDouble((100 * (highPos - (thumbWidth / 2))) / trackWidth);
		String s = StringUtils.simpleTime((int)calculateLow*maxValue/100);
		
		canvas.drawText(s, (int) lowPos - 2 - 2
				- ( p.measureText(s)/2)+sidePadding, 15.0F, p);
		if (!hideRightThumb) {
			String s1 = StringUtils.simpleTime((int)calculateHigh*maxValue/100);
			canvas.drawText(s1, (int) highPos - 2
					+ ( p.measureText(s1)/2)+sidePadding, 15.0F, p);
		}
		// The listener fires on every draw. After setProgressLow or setProgressHigh,
		// suppressCallback stays true, because nothing in this class sets it back.
		if (null != changeListener && !suppressCallback) {
			changeListener.onProgressChanged(this,calculateLow,calculateHigh);
		}
	}

	/**
	 * Rounds half-up to 2 decimals, so 100/3 gives 33.33. The exact binary value is used, so
	 * decimals that look like halves may round down.
	 */
	public static double formatDouble(double d) {
		BigDecimal bg = new BigDecimal(d);
		return bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Only touches inside the thumb row's height count as on the bar. The low thumb is tested
	 * first, so when the thumbs overlap the low one wins. The space between them is split at the
	 * midpoint of the two centres.
	 */
	public int getAreaFlag(MotionEvent event) {
		int top = topOffset;
		int bottom = topOffset + thumbHeight;
		if (event.getY() >= top && event.getY() <= bottom
				&& event.getX() >= lowPos - thumbWidth / 2
				&& event.getX() <= lowPos + thumbWidth / 2) {
			return AREA_LOW_THUMB;
		} else if (event.getY() >= top && event.getY() <= bottom
				&& event.getX() >= highPos - thumbWidth / 2
				&& event.getX() <= highPos + thumbWidth / 2) {
			return AREA_HIGH_THUMB;
		} else if (event.getY() >= top
				&& event.getY() <= bottom
				&& (event.getX() >= 0 && event.getX() < lowPos - thumbWidth / 2 || event
						.getX() > lowPos + thumbWidth / 2
						&& event.getX() <= (highPos + lowPos) / 2)) {
			return AREA_LOW_GAP;
		} else if (event.getY() >= top
				&& event.getY() <= bottom
				&& (event.getX() > (highPos + lowPos) / 2
						&& event.getX() < highPos - thumbWidth / 2 || event
						.getX() > highPos + thumbWidth / 2
						&& event.getX() <= width)) {
			return AREA_HIGH_GAP;
		} else if (event.getX() >= 0 && event.getX() <= width
				&& event.getY() >= top && event.getY() <= bottom) {
			return AREA_BAR;
		} else {
			return AREA_OUTSIDE;
		}
	}

	private void invalidateView() {
		invalidate();
	}

	public void setProgressLow(double low) {
		progressLow = low;
		// This uses trackWidth from the last measure; before the first measure it is 0, and
		// onMeasure later recomputes lowPos from progressLow.
		lowPos = formatDouble(progressLow / 100 * trackWidth)+thumbWidth/2;
		suppressCallback = true;
		invalidateView();
	}

	public void setProgressHigh(double high) {
		progressHigh = high;
		highPos = formatDouble(progressHigh / 100 * trackWidth)+thumbWidth/2;
		suppressCallback = true;
		invalidateView();
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		changeListener = l;
	}

	/**
	 * 区间改变时回调，两端都是百分比（0-100）
	 */
	public interface OnSeekBarChangeListener {
		void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh);

		/** Before and after a change made by the user; this bar is only moved from code. */
		void onProgressBefore();

		void onProgressAfter();
	}
}
