/*
 * Image loader callback that runs once a bitmap arrives. It sizes both the loaded view and a
 * second, stored view to the screen width minus 15 dp, keeping the bitmap's aspect ratio, with a
 * 10 dp top margin. The start, failure and cancel callbacks do nothing.
 */
package com.talroza.wireless.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.talroza.wireless.utils.TDevice;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageSizeLoadingListener implements ImageLoadingListener {

  final QuestionCommonFragment2 fragment;
  final View view;

  ImageSizeLoadingListener(final QuestionCommonFragment2 fragment, final View view) {
    this.fragment = fragment;
    this.view = view;
  }

  @Override
  public void onLoadingStarted(String arg0, View arg1) {
  }

  @Override
  public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
  }

  @Override
  public void onLoadingCancelled(String arg0, View arg1) {
  }

  @Override
  public void onLoadingComplete(String imageUri, View view1, Bitmap arg2) {
    // Example: a 400x200 bitmap gives a ratio of 2.0, so with w = 1065 px the height is
    // (int)(1065/2.0) = 532.
    double ratio = arg2.getWidth() * 1.0 / arg2.getHeight();
    int w = TDevice.getScreenWidth()
        - TDevice.dpToPixel(15);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, (int) (w / ratio));
    params.topMargin = TDevice.dpToPixel(10);
    // One LayoutParams instance is set on both views, so they get the same size and margin.
    view1.setLayoutParams(params);
    view.setLayoutParams(params);
  }

}
