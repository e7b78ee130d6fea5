/*
 * Receives the result of binding a push alias for one user and only logs that user's id together
 * with the success flag.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.beans.User;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.message.UTrack;

class HomePushAliasCallback implements UTrack.ICallBack {
    /**
     * The user whose id the alias was built from.
     */
    final User user;
    final HomePushRegisterCallback callback;

    HomePushAliasCallback(HomePushRegisterCallback homePushRegisterCallback, User user) {
        callback = homePushRegisterCallback;
        this.user = user;
    }

    @Override
    public void onMessage(boolean arg0, String arg1) {
        LogUtils.w(user.getId() + "^^^^^^^^^^^^^^^^^^^^^" + arg0);
    }
}
