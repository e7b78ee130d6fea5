/*
 * Applies the outcome of answer scoring to QuestionCommonFragment. The message's what code chooses
 * between success and failure, and arg1 carries the score. Both cases send the same show_score
 * broadcast and refresh the answer UI. The score is set to the real value on success and to -1 on
 * failure, which also re-enables the answer input. Other codes are ignored.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class QuestionScoreHandler extends Handler {

    final QuestionCommonFragment questionCommonFragment;

    QuestionScoreHandler(final QuestionCommonFragment questionCommonFragment) {
        this.questionCommonFragment = questionCommonFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 评分成功
            case 11111:
                // The score is stored and its views shown before the activity check, so they are
                // updated even when the broadcast is skipped.
                int score = msg.arg1;
                questionCommonFragment.questionInfo.setUserScore(score);
                questionCommonFragment.scoreText.setVisibility(View.VISIBLE);
                questionCommonFragment.scoreLabel.setVisibility(View.VISIBLE);
                Intent showScoreIntent = new Intent("com.talroza.wireless.show_score");
                showScoreIntent.putExtra("score", score);
                // Without an activity, both the broadcast and refreshAnswerUi are skipped.
                if(questionCommonFragment.getActivity() == null) break;
                questionCommonFragment.getActivity().sendBroadcast(showScoreIntent);

                questionCommonFragment.refreshAnswerUi();
                break;
            // 评分失败
            case 11112:
                if(questionCommonFragment.getActivity() == null) break;
                Intent showScoreFailedIntent = new Intent("com.talroza.wireless.show_score");
                // -1 marks a failed score for receivers of the same broadcast action.
                showScoreFailedIntent.putExtra("score", -1);
                questionCommonFragment.getActivity().sendBroadcast(showScoreFailedIntent);

                questionCommonFragment.refreshAnswerUi();
                // Editing and text selection are enabled again so the user can change the answer.
                questionCommonFragment.answerInput.setEnabled(true);
                questionCommonFragment.answerInput.setTextIsSelectable(true);
                break;
            default:
                break;
        }
    }
}
