/*
 * Resizes the question image once it has loaded. The image keeps its aspect ratio and fills the
 * screen width minus 15dp, with a 10dp top margin. That one LayoutParams object is set on both the
 * loaded view and targetView, so both end up the same size. The start, failure and cancel
 * callbacks do nothing.
 */
package com.talroza.wireless.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.talroza.wireless.utils.TDevice;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class QuestionImageLoadingListener implements ImageLoadingListener {

    final QuestionCommonFragment questionCommonFragment;
    final View targetView;

    QuestionImageLoadingListener(final QuestionCommonFragment questionCommonFragment, final View targetView) {
        this.questionCommonFragment = questionCommonFragment;
        this.targetView = targetView;
    }

    @Override
    public void onLoadingStarted(String string, View view) {
    }

    @Override
    public void onLoadingFailed(String string, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String string, View view, Bitmap bitmap) {
        // Example: an 800×400 bitmap gives ratio 2.0. On a 1080 px screen where 15dp is 45 px, the
        // width is 1035 and the height is (int)(1035 / 2.0) = 517.
        double ratio = bitmap.getWidth() * 1.0 / bitmap.getHeight();
        int balanceWidth = TDevice.getScreenWidth() - TDevice.dpToPixel(15);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                balanceWidth, (int) (balanceWidth / ratio));
        layoutParams.topMargin = TDevice.dpToPixel(10);
        view.setLayoutParams(layoutParams);
        targetView.setLayoutParams(layoutParams);
    }

    @Override
    public void onLoadingCancelled(String string, View view) {
    }

}
