/*
 * Switches the app theme through ThemeManager on every toggle and reports an event through
 * settings.umengEvent. The event id is V417_203 when the toggle turns on and V417_204 when it
 * turns off.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.views.togglebutton.ToggleButton;

/**
 * 日/夜间模式切换按钮监听器
 */
class SettingsToggleListener implements ToggleButton.OnToggleChanged {
    /** 设置项 */
    final Settings settings;

    SettingsToggleListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onToggle(boolean on) {
        // The theme change does not read on; only the event id depends on it.
        ThemeManager.getInstance().changeTheme();
        if (on) {
            settings.umengEvent("V417_203");
        } else {
            settings.umengEvent("V417_204");
        }
    }
}
