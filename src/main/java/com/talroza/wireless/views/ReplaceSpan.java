package com.talroza.wireless.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * 填空题的一个空：画成一条横线，上面是已填的词；选中的空横线变蓝。It is at least as wide as its
 * answer, so the blank does not give the length away by growing.
 */
public class ReplaceSpan extends ReplacementSpan {

	public interface OnClickListener {
		/**
		 * @param id 被点的空的序号
		 */
		void OnClick(TextView textView, int id, ReplaceSpan span);
	}

	// 已填的词
	public String mText = "";
	// 第几个空，从0开始
	public int id;
	OnClickListener mOnClick;
	boolean checked;
	private final TextPaint textPaint;
	private final int minWidth;
	private final float lineWidth;

	public ReplaceSpan(Context context, TextPaint textPaint, String answer) {
		this.textPaint = textPaint;
		float density = context.getResources().getDisplayMetrics().density;
		minWidth = (int) (textPaint.measureText(answer == null ? "" : answer) + 16 * density);
		lineWidth = density;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		if (fm != null) {
			paint.getFontMetricsInt(fm);
		}
		return Math.max(minWidth, (int) (textPaint.measureText(mText) + textPaint.getTextSize()));
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		int width = getSize(paint, text, start, end, null);
		textPaint.setColor(Color.parseColor("#3AA8FF"));
		canvas.drawText(mText, x + (width - textPaint.measureText(mText)) / 2, y, textPaint);
		paint.setColor(checked ? Color.parseColor("#3AA8FF") : Color.GRAY);
		paint.setStrokeWidth(checked ? lineWidth * 2 : lineWidth);
		float lineY = y + paint.descent();
		canvas.drawLine(x + lineWidth, lineY, x + width - lineWidth, lineY, paint);
	}

	/**
	 * Called by ReplaceSpanMovementMethod for a touch on this blank; the lift of the finger counts
	 * as the click.
	 */
	public void onClick(TextView textView, Spannable buffer, boolean isDown, int x, int y, int line, int off) {
		if (!isDown && mOnClick != null) {
			mOnClick.OnClick(textView, id, this);
		}
	}
}
