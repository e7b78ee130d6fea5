/*
 * Shows the contact page: after the layout and theme are applied it sets the title, fills the
 * version label from the app info's versionName and hands taps on the icon to a CheatClickListener
 * built with this activity.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.PhoneInfo;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

	int count=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);
		ThemeManager.getInstance().apply(this);
		setActivityTitle("联系我们");
		((TextView)findViewById(R.id.version)).setText(PhoneInfo.getAppInfo().versionName);
		getViewById(R.id.icon).setOnClickListener(new CheatClickListener(this));
		
	}
	

}
