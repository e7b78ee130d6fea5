package com.talroza.wireless.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.PersistentUtil;

/**
 * 定时提示换皮肤: HomeActivity sets the alarm for the evening. While the day theme is on and the
 * prompt has not been shown yet, it opens the prompt once; the flag keeps it from coming again.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PersistentUtil.getGlobalValue("isPromptChangeTheme", false)
				|| ThemeManager.getInstance().isNightTheme()) {
			return;
		}
		PersistentUtil.setGlobalValue("isPromptChangeTheme", true);
		Intent prompt = new Intent(context, PromptChangeThemeActivity.class);
		prompt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(prompt);
	}
}
