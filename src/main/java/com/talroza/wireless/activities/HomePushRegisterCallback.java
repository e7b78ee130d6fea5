/*
 * After push registration succeeds, binds the logged-in user's id as an alias on the activity's
 * pushAgent. A failed registration is only logged.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.message.IUmengRegisterCallback;

class HomePushRegisterCallback implements IUmengRegisterCallback {
    final HomeActivity activity;

    HomePushRegisterCallback(HomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public void onSuccess(String deviceToken) {
        //register successfully
        LogUtils.w("^^^^^^^^^^^deviceToken^^^^^^^^^^" + deviceToken);
        User user = UserAccount.getInstance().getUser();
        // If no user is logged in, no alias is added.
        if (user != null) {
            // Debug builds add a prefix to the id, so a user with id 42 gets "vtest42" in debug
            // builds and "42" otherwise.
            String alias = AppConfig.DEBUG ? "vtest" + user.getId() : String.valueOf(user.getId());
            activity.pushAgent.addAlias(alias, "SINA_WEIBO", new HomePushAliasCallback(this, user));
        }
    }

    @Override
    public void onFailure(String s, String s1) {
        //register error
        LogUtils.w(s + "^^^^^^^^^^^onFailure^^^^^^^^^^" + s1);
    }
}
