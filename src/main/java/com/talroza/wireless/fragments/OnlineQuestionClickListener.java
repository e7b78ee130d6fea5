/*
 * Opens the post detail screen for a clicked reference question. The fragment is reached through
 * the OnlineQuestionLoadListener that created this listener. The OnlineQuestionInfo comes from the
 * clicked view's tag.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.view.View;

import com.talroza.wireless.activities.PostDetailActivity;
import com.talroza.wireless.beans.OnlineQuestionInfo;

class OnlineQuestionClickListener implements View.OnClickListener {

    final OnlineQuestionLoadListener loadListener;

    OnlineQuestionClickListener(final OnlineQuestionLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onClick(View v) {
        // An analytics event is recorded before navigating.
        loadListener.questionCommonFragment.umengEvent("V436_260");
        Intent intent = new Intent(loadListener.questionCommonFragment.getActivity(), PostDetailActivity.class);
        // The tag must be the OnlineQuestionInfo set by OnlineQuestionLoadListener, or the cast
        // fails.
        intent.putExtra("onlineQuestionInfo", (OnlineQuestionInfo) v.getTag());
        loadListener.questionCommonFragment.startActivity(intent);
    }

}
