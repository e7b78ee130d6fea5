/*
 * Runs HomeActivity's delayed startup steps by message code: push registration, the update check,
 * the app-open request with the theme alarm, system notices, and several one-off prompts. The
 * prompts for app evaluation, the assistant and phone binding share the activity's isShowPopop
 * flag. Once one of them, or the category chooser, sets that flag, those three prompts are skipped
 * while it stays true. Their show limits are kept in PersistentUtil.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.UserAccount;

class HomeMessageHandler extends Handler {
    final HomeActivity activity;

    HomeMessageHandler(HomeActivity homeActivity) {
        super();
        activity = homeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The current user is read once per message, before the switch, and may be null.
        User user = UserAccount.getInstance().getUser();
        // Codes not listed here, such as 2, do nothing.
        switch (msg.what) {
            case 1:
                activity.registerPush();
                break;
            case 3:
                activity.checkUpdate();
                break;
            case 4:
                activity.requestAppOpen();
                activity.scheduleThemeAlarm();
                break;
            case 5:
                Boolean showEvaluate = PersistentUtil.getGlobalValue("isEvaluateApp", false);
                if (!showEvaluate && TDevice.isAppOnForeground() && user != null && user.getAlias() != null && !activity.isShowPopop) {
                    activity.openActivity(EvaluateAppActivity.class);
                    // The stored flag is set after the screen opens, so later code-5 messages skip
                    // this prompt.
                    PersistentUtil.setGlobalValue("isEvaluateApp", true);
                    activity.umengEvent("V420_228");
                    activity.isShowPopop = true;
                }
                break;
            case 6:
                // This case is not gated by isShowPopop. The category chooser opens whenever the
                // user has no current category label, and it then blocks the other prompts.
                if (user != null && StringUtils.isEmpty(user.getCurrentCategoryLabel())) {
                    Bundle bd = new Bundle();
                    bd.putBoolean("show_sirenzhujiao", true);
                    activity.openActivity(ChooseCategoryFirst.class, bd);
                    activity.isShowPopop = true;
                }
                break;
            case 7:
                boolean isShowAssistantActivity = PersistentUtil.getGlobalValue("show_sirenzhujiao", false);
                if (!isShowAssistantActivity && TDevice.isAppOnForeground() && user != null && user.getKefu() != null && !activity.isShowPopop) {
                    activity.openActivity(AssistantActivity.class);
                    PersistentUtil.setGlobalValue("show_sirenzhujiao", true);
                    activity.isShowPopop = true;
                }
                break;
            case 8: {
                int show_bind_phone_times = PersistentUtil.getGlobalValue("show_bind_phone", 0);
                // The counter allows two showings: values 0 and 1 pass, the second showing stores
                // 2, and later checks fail.
                if (user != null && StringUtils.isEmpty(user.getMobile()) && show_bind_phone_times < 2 && !activity.isShowPopop) {
                    Bundle bd = new Bundle();
                    bd.putInt("type", 2);
                    activity.openActivity(EvaluateAppActivity.class, bd);
                    activity.isShowPopop = true;
                    PersistentUtil.setGlobalValue("show_bind_phone", show_bind_phone_times + 1);
                    activity.umengEvent("V420_226");
                }
                break;
            }
            case 9:// 系统信息
                activity.loadSysNotice();
                break;
        }
    }
}
