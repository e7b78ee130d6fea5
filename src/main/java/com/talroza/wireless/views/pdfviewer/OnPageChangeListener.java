package com.talroza.wireless.views.pdfviewer;

/**
 * 翻页后回调
 */
public interface OnPageChangeListener {
	/**
	 * @param page      当前页，从1开始
	 * @param pageCount 总页数
	 */
	void onPageChanged(int page, int pageCount);
}
