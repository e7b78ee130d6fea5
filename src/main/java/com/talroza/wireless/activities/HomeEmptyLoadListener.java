/*
 * Supplies an HTTP callback whose success and failure handlers do nothing, so the response is
 * discarded. Start and finish behaviour comes from the base listener.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OnHttpLoadListener;

class HomeEmptyLoadListener extends OnHttpLoadListener
{
    final HomeActivity activity;
    
    HomeEmptyLoadListener(HomeActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(String t)
    {}
    
    @Override
    public void onFailure(String strMsg)
    {}
}
