/*
 * Receives the page count once a PDF finishes loading, but its callback leaves the activity
 * unchanged.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.views.pdfviewer.OnLoadCompleteListener;

class PdfLoadCompleteListener implements OnLoadCompleteListener {

    final private PDFDisplayActivity activity;

    PdfLoadCompleteListener(PDFDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadComplete(int nbPages) {

    }
}
