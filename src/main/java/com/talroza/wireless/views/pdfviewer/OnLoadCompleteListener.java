package com.talroza.wireless.views.pdfviewer;

/**
 * PDF打开后回调
 */
public interface OnLoadCompleteListener {
	/**
	 * @param nbPages 总页数
	 */
	void loadComplete(int nbPages);
}
