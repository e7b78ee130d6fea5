/*
 * Forwards the knowledge-point request result to KnowledgePointListFragment. Success and failure
 * both reach parseResponse, with failure adding a toast. Each request finishes by stopping the
 * refresh indicator and hiding the empty layout.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

/**
 * 知识点数据加载回调
 */
class KnowledgePointLoadListener extends OnHttpLoadListener {

    final KnowledgePointListFragment knowledgePointListFragment;

    KnowledgePointLoadListener(final KnowledgePointListFragment knowledgePointListFragment) {
        this.knowledgePointListFragment = knowledgePointListFragment;
    }

    @Override
    public void onSuccess(String response) {
        knowledgePointListFragment.parseResponse(response);
    }

    @Override
    public void onFailure(String message) {
        // The toast comes before the failure message is passed into parseResponse.
        knowledgePointListFragment.showToast(R.string.placeholder_load_failure_post);
        knowledgePointListFragment.parseResponse(message);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        knowledgePointListFragment.finishRefresh();
        // 4：隐藏空布局
        knowledgePointListFragment.emptyLayout.setErrorType(4);
    }
}
