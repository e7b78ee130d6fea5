/*
 * Click handler for a question title row. It records an analytics event, then opens the post
 * detail screen with the OnlineQuestionInfo stored as the clicked view's tag. It reaches the
 * fragment through the load listener that built the row.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.view.View;

import com.talroza.wireless.activities.PostDetailActivity;
import com.talroza.wireless.beans.OnlineQuestionInfo;

class OpenPostDetailListener implements View.OnClickListener {

  final QuestionListLoadListener listener;

  OpenPostDetailListener(final QuestionListLoadListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View arg0) {
    listener.fragment.umengEvent("V436_260");
    Intent intent = new Intent(listener.fragment.getActivity(), PostDetailActivity.class);
    intent.putExtra("onlineQuestionInfo", (OnlineQuestionInfo) arg0.getTag());
    listener.fragment.startActivity(intent);
  }

}
