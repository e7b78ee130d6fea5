/*
 * One-second countdown for a question page, driven by message 321. While seconds remain, it shows
 * the remaining time, decrements the fragment's countdownSeconds and reposts through
 * fragment.countdownHandler after 1000 ms. At zero it shows 00:00 and covers the question content
 * with a blurred snapshot of that content; when an alternate image URL is set, it covers the
 * alternate content instead. It then makes the cover clickable and starts the question's audio if
 * there is any.
 */
package com.talroza.wireless.fragments;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.AudioPlayHelperWithoutView;
import com.talroza.wireless.utils.Blur;

class CountdownHandler extends Handler {

  final QuestionCommonFragment2 fragment;

  CountdownHandler(final QuestionCommonFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    // Any other message code is ignored.
    if (msg.what == 321) {
      // Example: starting at 3, ticks show 3, 2 and 1, and the fourth message, about three seconds
      // in, takes the else branch.
      if (fragment.countdownSeconds > 0) {
        fragment.countdownText.setText("倒计时：" + StringUtils.postionToTime(fragment.countdownSeconds));
        fragment.countdownSeconds--;
        fragment.countdownHandler.sendEmptyMessageDelayed(321, 1000);
      } else {
        fragment.countdownText.setText("倒计时： 00:00");
        if (StringUtils.isEmpty(fragment.alternateImageUrl)) {
          fragment.questionCover.setImageResource(2130838512);
          // The drawing cache must be enabled and built before getDrawingCache can return a
          // snapshot, which is then blurred with radius 15.
          fragment.questionContent.setDrawingCacheEnabled(true);
          fragment.questionContent.buildDrawingCache();
          Bitmap drawingCache = fragment.questionContent
              .getDrawingCache();
          // Without a snapshot it returns early, so the cover stays unclickable and the audio does
          // not start.
          if (drawingCache == null)
            return;
          Bitmap bitmap = Blur.apply(
              fragment.getActivity(),
              drawingCache, 15);
          fragment.questionCover.setImageBitmap(bitmap);
          fragment.questionCover.setClickable(true);
        } else {
          fragment.alternateCover.setImageResource(2130838512);
          fragment.alternateContent.setDrawingCacheEnabled(true);
          fragment.alternateContent.buildDrawingCache();
          Bitmap drawingCache = fragment.alternateContent
              .getDrawingCache();
          if (drawingCache == null)
            return;
          Bitmap bitmap = Blur.apply(
              fragment.getActivity(),
              drawingCache, 15);
          fragment.alternateCover.setImageBitmap(bitmap);
          fragment.alternateCover.setClickable(true);
        }
        if (!StringUtils.isEmpty(fragment.questionInfo.getAudio())) {
          fragment.audioPlayIcon.setImageResource(2130837529);
          AudioPlayHelperWithoutView
              .getInstence()
              .play(fragment.questionInfo.getAudio(),
                  fragment.audioStatusView, fragment.audioPlayIcon,
                  fragment);
        }

      }
    }
  }

}
