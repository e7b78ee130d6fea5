/*
 * Shows the current page and the total in the activity title whenever the PDF viewer changes page.
 * For example, page 3 of 12 gives the title 3 / 12.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.views.pdfviewer.OnPageChangeListener;

class PdfPageChangeListener implements OnPageChangeListener {

    final private PDFDisplayActivity activity;

    PdfPageChangeListener(PDFDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        activity.setActivityTitle(String.format("%s / %s", page, pageCount));
    }

}
