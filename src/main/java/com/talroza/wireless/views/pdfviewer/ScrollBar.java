/*
 * A vertical bar beside the PDF view: a light track down the middle third and a grey thumb whose
 * position mirrors the current page. PDFView.setScrollBar links the two views, pageChanged feeds
 * in the page data, and touches send pages back through jumpTo.
 */
package com.talroza.wireless.views.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * PDF旁边的竖向滚动条：滑块标出当前页在全文中的位置，拖动滑块跳页
 */
public class ScrollBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PDFView pdfView;
	private int page;
	private int pageCount;

	public ScrollBar(Context context) {
		super(context);
	}

	public ScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setPdfView(PDFView pdfView) {
		this.pdfView = pdfView;
	}

	/**
	 * @param page 从1开始
	 */
	void pageChanged(int page, int pageCount) {
		this.page = page;
		this.pageCount = pageCount;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pageCount <= 0) {
			return;
		}
		paint.setColor(Color.LTGRAY);
		canvas.drawRect(getWidth() / 3f, 0, getWidth() * 2 / 3f, getHeight(), paint);
		// The thumb height is one page's share of the bar but never less than the bar's width:
		// height 500, width 20 and 11 pages give about 45.5.
		float thumb = Math.max(getHeight() / (float) pageCount, getWidth());
		// Page 6 of 11 then puts the top at (500 - 45.5) * 5 / 10, about 227; max(1, ...) keeps a
		// single-page document from dividing by 0.
		float top = (getHeight() - thumb) * (page - 1) / Math.max(1, pageCount - 1);
		paint.setColor(Color.GRAY);
		canvas.drawRect(0, top, getWidth(), top + thumb, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored until a document has reported its pages.
		if (pdfView == null || pageCount <= 0) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
			// The touch height maps back to a page: y 250 of 500 with 11 pages gives 1 + round(0.5
			// * 10) = 6, and touches above or below the bar clamp to the first or last page.
			float fraction = Math.max(0f, Math.min(1f, event.getY() / Math.max(1, getHeight())));
			pdfView.jumpTo(1 + Math.round(fraction * (pageCount - 1)));
		}
		return true;
	}
}
