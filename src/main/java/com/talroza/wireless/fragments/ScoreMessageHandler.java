/*
 * Handles scoring results for a question group. Message 11111 stores the score from arg1 on the
 * question, reveals the score views, broadcasts the score and refreshes the view state. Message
 * 11112 broadcasts -1 instead, refreshes the view state and enables the answer input again.
 * Broadcasts go out only while the activity is attached and not finishing, and other message codes
 * are ignored.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScoreMessageHandler extends Handler {

  final QuestionGroupFragment fragment;

  ScoreMessageHandler(final QuestionGroupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 11111:
      int score = msg.arg1;
      fragment.questionInfo.setUserScore(score);

      // The score label is shown together with the score text, but only scoreText is checked for
      // null.
      if (fragment.scoreText != null) {
        fragment.scoreText.setVisibility(View.VISIBLE);
        fragment.scoreLabel.setVisibility(View.VISIBLE);
      }

      // 发送分数广播
      if (fragment.getActivity() != null
          && !fragment.getActivity().isFinishing()) {
        Intent intent = new Intent("com.talroza.wireless.show_score");
        intent.putExtra("score", score);
        fragment.getActivity().sendBroadcast(intent);
      }

      fragment.updateViewState();
      break;
    case 11112:
      // 出错时也发送广播，分数为-1
      if (fragment.getActivity() != null
          && !fragment.getActivity().isFinishing()) {
        Intent intent = new Intent("com.talroza.wireless.show_score");
        intent.putExtra("score", -1);
        fragment.getActivity().sendBroadcast(intent);
      }

      fragment.updateViewState();
      // 允许输入答案
      fragment.answerInput.setEnabled(true);
      fragment.answerInput.setTextIsSelectable(true);
      break;
    default:
      break;
    }
  }

}
