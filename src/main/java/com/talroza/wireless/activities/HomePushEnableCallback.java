/*
 * Logs the outcome of enabling push for HomeActivity: onSuccess writes a fixed marker line, and
 * onFailure adds the first error string.
 */
package com.talroza.wireless.activities;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.message.IUmengCallback;

class HomePushEnableCallback implements IUmengCallback {
    final HomeActivity activity;

    HomePushEnableCallback(HomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public void onSuccess() {
        LogUtils.e("^^^^^^enable^^^^^onSuccess^^^^^^^^^^");
    }

    @Override
    public void onFailure(String s, String s1) {
        LogUtils.e("^^^^^^enable^^^^^onFailure^^^^^^^^^^" + s);
    }
}
