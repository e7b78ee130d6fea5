/*
 * Opens a local PDF file whose path comes from the "path" intent extra, in a vertical-swipe viewer
 * linked to a scroll bar, starting at page 1 with load and page-change listeners bound to this
 * activity.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;

import com.talroza.wireless.R;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.views.pdfviewer.PDFView;
import com.talroza.wireless.views.pdfviewer.ScrollBar;

import java.io.File;

/**
 * PDF 显示
 */
public class PDFDisplayActivity extends BaseActivity {
	
	private PDFView pdfView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf_display);
		initView();
	}

	@Override
	protected void initView() {
		String path = getIntent().getStringExtra("path");
		// An empty path or a missing file closes the screen before any view is touched.
		if(StringUtils.isEmpty(path) || !new File(path).exists()){
			showToast("找不到pdf文件");
			finish();
			return;
		}
		pdfView = getViewById(R.id.pdfview);
		ScrollBar scrollBar = ((ScrollBar)findViewById(R.id.scrollbar));
		// The scroll bar is attached before load so it follows the document from the start.
		pdfView.setScrollBar(scrollBar);
		pdfView.fromFile(new File(path))
				.defaultPage(1).showMinimap(false).enableSwipe(true)
				.swipeVertical(true).onLoad(new PdfLoadCompleteListener(this))
				.onPageChange(new PdfPageChangeListener(this)).load();
	}

}
