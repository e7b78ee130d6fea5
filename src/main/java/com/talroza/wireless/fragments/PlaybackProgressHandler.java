/*
 * Self-rescheduling progress ticker for audio playback on either a question page or a daily
 * practice page, depending on which constructor was used. Each message sets the progress bar and
 * the elapsed-time text from the player's position, then posts the next tick 300 ms later. When a
 * playback range is set and the position leaves it, playback seeks back to the range's low end, so
 * the range repeats.
 */
package com.talroza.wireless.fragments;

import android.os.Handler;
import android.os.Message;

import com.talroza.wireless.common.utils.StringUtils;

/**
 * 音频播放的处理器
 */
class PlaybackProgressHandler extends Handler {

  /**
   * Exactly one of fragment and practice is non-null, as fixed by the constructor, and
   * handleMessage branches on whether practice is set.
   */
  final QuestionCommonFragment fragment;
  /** 每日一练的题目页，它的字段另有名字 */
  final DailyPracticeFragment practice;

  PlaybackProgressHandler(final QuestionCommonFragment fragment) {
    this.fragment = fragment;
    this.practice = null;
  }

  PlaybackProgressHandler(final DailyPracticeFragment practice) {
    this.fragment = null;
    this.practice = practice;
  }

  @Override
  public void handleMessage(Message msg) {
    if (practice != null) {
      if (practice.mediaPlayer.isPlaying() && practice.rangeSet
          && (practice.mediaPlayer.getCurrentPosition() >= practice.highPosition || practice.mediaPlayer.getCurrentPosition() < practice.lowPosition)) {
        // Example: with a range of 1000–4000 ms, a position of exactly 4000 is not below the end,
        // so playback jumps back to 1000.
        practice.mediaPlayer.seekTo(practice.lowPosition);
      }
      practice.progressBar.setProgress(practice.mediaPlayer.getCurrentPosition());
      practice.timeText.setText(StringUtils.simpleTime(practice.mediaPlayer.getCurrentPosition()));
      sendEmptyMessageDelayed(0, 300);
      return;
    }
    if (fragment.mediaPlayer != null && fragment.mediaPlayer.isPlaying()) {
      // 设置了播放时段，超出结束位置或早于起始位置时跳回起始位置
      if (fragment.loopEndSet
          && (fragment.mediaPlayer.getCurrentPosition() >= fragment.loopEnd || fragment.mediaPlayer
              .getCurrentPosition() < fragment.loopStart)) {
        fragment.mediaPlayer.seekTo(fragment.loopStart);
      }
    }
    // The display refreshes whenever a player exists, whether it is playing or paused.
    if (fragment.mediaPlayer != null) {
      fragment.progressBar.setProgress(fragment.mediaPlayer.getCurrentPosition());
      fragment.timeText.setText(StringUtils.simpleTime(fragment.mediaPlayer.getCurrentPosition()));
    }
    // 每0.3秒发送一次处理消息
    fragment.audioProgressHandler.sendEmptyMessageDelayed(0, 300);
  }

}
