/*
 * Routes the response of the intensive listening request to the activity. Both the success body
 * and the failure message go to handleResponse, and a failure then also shows a network error
 * toast. onFinished resets the empty layout after the base class runs.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.OnHttpLoadListener;

class IntensiveListeningLoadListener extends OnHttpLoadListener
{
    final IntensiveListeningActivity activity;
    
    IntensiveListeningLoadListener(IntensiveListeningActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(String t)
    {
        activity.handleResponse(t);
    }
    
    @Override
    public void onFailure(String strMsg)
    {
        activity.handleResponse(strMsg);
        activity.showToast(R.string.request_error_net);
    }
    
    @Override
    public void onFinished()
    {
        super.onFinished();
        activity.emptyLayout.setErrorType(4);
    }
}
