/*
 * Shows one page of a PDF at a time. Configurator.load copies its options into the view, opens the
 * file with PdfRenderer and jumps to the first page. jumpTo clamps the page, renders it into a
 * bitmap as wide as the view and notifies the page listener and the ScrollBar; onDraw then fits
 * that bitmap inside the view. Flings and ScrollBar drags both turn pages through jumpTo. Pages
 * are 1-based here and become PdfRenderer's 0-based index only when a page is opened.
 */
package com.talroza.wireless.views.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;

/**
 * 显示PDF文件，一次一页（由 Android 的 PdfRenderer 画出），轻扫翻页。
 * Opened through fromFile(...) and the Configurator's options, then load().
 */
public class PDFView extends View {
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final RectF pageRect = new RectF();
	private final GestureDetector gestureDetector;
	private PdfRenderer renderer;
	private ParcelFileDescriptor descriptor;
	private Bitmap pageBitmap;
	/**
	 * The 1-based current page; jumpTo keeps it between 1 and the page count once a document is
	 * open.
	 */
	private int page = 1;
	private boolean showMinimap;
	private boolean swipeEnabled = true;
	private boolean swipeVertical;
	private OnPageChangeListener pageChangeListener;
	private ScrollBar scrollBar;

	public PDFView(Context context) {
		this(context, null);
	}

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the view go on receiving the gesture, so that a
				// fling can be detected.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float velocity = swipeVertical ? velocityY : velocityX;
				float cross = swipeVertical ? velocityX : velocityY;
				// Only flings mostly along the swipe axis count: a negative velocity (finger
				// moving left or up) goes forward one page, and a positive one goes back.
				if (Math.abs(velocity) > Math.abs(cross)) {
					jumpTo(velocity < 0 ? page + 1 : page - 1);
				}
				return true;
			}
		});
	}

	public Configurator fromFile(File file) {
		return new Configurator(file);
	}

	public void setScrollBar(ScrollBar scrollBar) {
		this.scrollBar = scrollBar;
		// Gives the bar a way back to jumpTo for its drags.
		scrollBar.setPdfView(this);
	}

	public int getPageCount() {
		return renderer == null ? 0 : renderer.getPageCount();
	}

	/**
	 * 跳到某页（从1开始），超出范围时停在首页或末页
	 */
	public void jumpTo(int page) {
		if (renderer == null) {
			return;
		}
		page = Math.max(1, Math.min(getPageCount(), page));
		// The same page with a bitmap already present is a no-op, and the listeners are not called
		// either.
		if (page == this.page && pageBitmap != null) {
			return;
		}
		this.page = page;
		renderPage();
		if (pageChangeListener != null) {
			pageChangeListener.onPageChanged(page, getPageCount());
		}
		if (scrollBar != null) {
			scrollBar.pageChanged(page, getPageCount());
		}
	}

	private void renderPage() {
		// Before layout the width is 0 and nothing is rendered; onSizeChanged renders the page
		// once the size is known.
		if (renderer == null || getWidth() == 0) {
			return;
		}
		PdfRenderer.Page pdfPage = renderer.openPage(page - 1);
		int width = getWidth();
		// The bitmap keeps the page's aspect ratio at the view's width, so width 1000 and a 612 x
		// 792 page give 1000 x 1294 after integer division.
		int height = Math.max(1, width * pdfPage.getHeight() / Math.max(1, pdfPage.getWidth()));
		pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// White goes down first, because a new ARGB bitmap starts transparent and render draws the
		// page content over what is there.
		pageBitmap.eraseColor(Color.WHITE);
		pdfPage.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
		// Each page is closed right after rendering, since PdfRenderer allows only one open page
		// at a time.
		pdfPage.close();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		renderPage();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pageBitmap == null) {
			return;
		}
		// The page is fitted inside the view and centred.
		float scale = Math.min((float) getWidth() / pageBitmap.getWidth(), (float) getHeight() / pageBitmap.getHeight());
		// With a 1000 x 1294 bitmap in a 1000 x 1200 view the scale is about 0.927, so the page is
		// drawn at about 927 x 1200 with about 36 px of margin on each side.
		float w = pageBitmap.getWidth() * scale;
		float h = pageBitmap.getHeight() * scale;
		pageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
		canvas.drawBitmap(pageBitmap, null, pageRect, paint);
		if (showMinimap) {
			// A fifth-size copy of the page in the upper right corner.
			pageRect.set(getWidth() - w / 5 - 8, 8, getWidth() - 8, 8 + h / 5);
			canvas.drawBitmap(pageBitmap, null, pageRect, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With swiping off, touches are not consumed at all, so the parent can handle them.
		return swipeEnabled && gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			closeDocument();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void closeDocument() throws IOException {
		// The renderer is closed before the descriptor it reads from, and each is set to null so
		// that a second close does nothing.
		if (renderer != null) {
			renderer.close();
			renderer = null;
		}
		if (descriptor != null) {
			descriptor.close();
			descriptor = null;
		}
	}

	/**
	 * 打开PDF的选项，load() 时生效
	 */
	public class Configurator {
		private final File file;
		/**
		 * These options reach the view only when load runs.
		 */
		private int defaultPage = 1;
		private boolean minimap;
		private boolean swipe = true;
		private boolean vertical;
		private OnLoadCompleteListener loadListener;
		private OnPageChangeListener pageListener;

		Configurator(File file) {
			this.file = file;
		}

		/**
		 * @param defaultPage 首先显示的页，从1开始
		 */
		public Configurator defaultPage(int defaultPage) {
			this.defaultPage = defaultPage;
			return this;
		}

		public Configurator showMinimap(boolean minimap) {
			this.minimap = minimap;
			return this;
		}

		public Configurator enableSwipe(boolean swipe) {
			this.swipe = swipe;
			return this;
		}

		public Configurator swipeVertical(boolean vertical) {
			this.vertical = vertical;
			return this;
		}

		public Configurator onLoad(OnLoadCompleteListener listener) {
			loadListener = listener;
			return this;
		}

		public Configurator onPageChange(OnPageChangeListener listener) {
			pageListener = listener;
			return this;
		}

		public void load() {
			// The options are copied before opening, so they stay applied even if opening fails.
			showMinimap = minimap;
			swipeEnabled = swipe;
			swipeVertical = vertical;
			pageChangeListener = pageListener;
			try {
				// Any document already open is closed first, so reloading the same view does not
				// keep the old file open.
				closeDocument();
				descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
				renderer = new PdfRenderer(descriptor);
			} catch (IOException e) {
				e.printStackTrace();
				// On failure, whatever was opened is closed and load returns without calling
				// either listener.
				try {
					closeDocument();
				} catch (IOException ignored) {
				}
				return;
			}
			if (loadListener != null) {
				// The load listener hears the page count before the first page is rendered.
				loadListener.loadComplete(getPageCount());
			}
			// Clearing the bitmap gets past jumpTo's same-page shortcut, so the default page is
			// rendered and reported even when it equals the current page.
			pageBitmap = null;
			jumpTo(defaultPage);
		}
	}
}
