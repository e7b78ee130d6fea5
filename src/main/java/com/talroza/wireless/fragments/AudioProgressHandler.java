/*
 * Self-rescheduling progress ticker for audio playback on either a question page or a homework
 * question page, depending on which constructor was used. Each message moves the seek bar and the
 * elapsed-time text to the player's position, then posts the next tick 300 ms later, so one
 * initial message keeps it running until its messages are removed. When a playback range is active
 * and the position falls outside it, playback jumps back to the range start, which makes that
 * range loop.
 */
package com.talroza.wireless.fragments;

import android.os.Handler;
import android.os.Message;

import com.talroza.wireless.common.utils.StringUtils;

class AudioProgressHandler extends Handler {

  /**
   * Exactly one of fragment and work is non-null, as fixed by the constructor, and handleMessage
   * branches on whether work is set.
   */
  final QuestionCommonFragment2 fragment;
  /** 作业题目页，它的字段另有名字 */
  final WorkQuestionFragment work;

  AudioProgressHandler(final QuestionCommonFragment2 fragment) {
    this.fragment = fragment;
    this.work = null;
  }

  AudioProgressHandler(final WorkQuestionFragment work) {
    this.fragment = null;
    this.work = work;
  }

  @Override
  public void handleMessage(Message msg) {
    // The homework branch expects its player to exist; only the question-page branch below checks
    // the player for null.
    if (work != null) {
      if (work.mediaPlayer.isPlaying() && work.pressureActive
          && (work.mediaPlayer.getCurrentPosition() >= work.pressureEndPos || work.mediaPlayer.getCurrentPosition() < work.pressureStartPos)) {
        // Example: with a range of 2000–5000 ms, a position of 5100 or 1500 seeks back to 2000,
        // while 3000 keeps playing.
        work.mediaPlayer.seekTo(work.pressureStartPos);
      }
      work.progressSeekBar.setProgress(work.mediaPlayer.getCurrentPosition());
      work.timeText.setText(StringUtils.simpleTime(work.mediaPlayer.getCurrentPosition()));
      sendEmptyMessageDelayed(0, 300);
      return;
    }
    if (fragment.mediaPlayer != null && fragment.mediaPlayer.isPlaying()) {
      // 设定了播放时段
      if (fragment.loopEndSet
          && (fragment.mediaPlayer.getCurrentPosition() >= fragment.loopEnd || fragment.mediaPlayer.getCurrentPosition() < fragment.loopStart)) {
        // 播放进度超过了播放时段，或者播放进度小于播放起始时间
        fragment.mediaPlayer.seekTo(fragment.loopStart);
      }
    }

    // The progress bar and time text update on every tick while a player exists, even while paused.
    if (fragment.mediaPlayer != null) {
      fragment.progressBar.setProgress(fragment.mediaPlayer.getCurrentPosition());
      fragment.timeText.setText(StringUtils.simpleTime(fragment.mediaPlayer.getCurrentPosition()));
    }
    fragment.audioProgressHandler.sendEmptyMessageDelayed(0, 300); // 300毫秒后重新发送
  }

}
