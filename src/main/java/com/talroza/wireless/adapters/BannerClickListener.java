/*
 * Handles taps on banner views. The target URL is read from the tapped view's tag and opened
 * through AppManager. If there is no network, a short toast is shown instead.
 */
package com.talroza.wireless.adapters;

import android.view.View;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.common.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

class BannerClickListener implements View.OnClickListener {
	final private BannerAdapter bannerAdapter;

	BannerClickListener(BannerAdapter bannerAdapter) {
		this.bannerAdapter = bannerAdapter;
	}

	@Override
	public void onClick(View v) {
		String url = (String) v.getTag();
		if (!StringUtils.isEmpty(url)) {
			// Returning here skips both the analytics event and the navigation.
			if (!bannerAdapter.isNetworkConnected()) {
				Toast.makeText(bannerAdapter.context, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
				return;
			}
			MobclickAgent.onEvent(bannerAdapter.context, "a_5");
			AppManager.getAppManager().gotoActivity(bannerAdapter.context, url);
		}
	}
}
