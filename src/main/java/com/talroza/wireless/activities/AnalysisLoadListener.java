/*
 * Forwards the result of the analysis request to the analysis screen. Both the success body and
 * the failure message go to handleReport, and a failure also shows an error toast first.
 * onFinished resets the empty layout after the base class runs.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

class AnalysisLoadListener extends OnHttpLoadListener
{
    final AnalysisActivity activity;
    
    AnalysisLoadListener(AnalysisActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(String t)
    {
        activity.handleReport(t);
    }
    
    @Override
    public void onFailure(String strMsg)
    {
        activity.showToast(R.string.request_error_hint);
        activity.handleReport(strMsg);
    }
    
    @Override
    public void onFinished()
    {
        super.onFinished();
        activity.emptyLayout.setErrorType(4);
    }
}
