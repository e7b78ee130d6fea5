/*
 * Handles the daily sign-in reply. On success it stores signsCount in the fragment's currentPage
 * and opens either the share screen or the sign screen, depending on shareMode, with the raw reply
 * attached. An empty reply is ignored, and a false success shows the server's messages.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;

import com.talroza.wireless.activities.DailySignNew;
import com.talroza.wireless.activities.DailySignShare;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DailySignListener extends OnHttpLoadListener {
	final HomeFragment fragment;
	final boolean shareMode;

	DailySignListener(HomeFragment homeFragment, boolean shareMode) {
		fragment = homeFragment;
		this.shareMode = shareMode;
	}

	@Override
	public void onSuccess(String info) {
		if (!StringUtils.isEmpty(info)) {
			LogUtils.d(info);
			try {
				JSONObject obj = new JSONObject(info);
				if (obj.getBoolean("success")) {
					int result = obj.getInt("result");
					fragment.currentPage = obj.getInt("signsCount");
					
					Bundle bundle = new Bundle();
					// sign_success is added only for a nonzero result while bannerScrollPaused is
					// still false. The flag is then set true, so later replies on the same
					// fragment never add it.
					if (result != 0 && !fragment.bannerScrollPaused) {
						bundle.putBoolean("sign_success", true);
					}
					fragment.bannerScrollPaused = true;

					if (shareMode) {
						bundle.putString("responseInfo", info);
						bundle.putInt("shareType", 1);
						fragment.openActivity(DailySignShare.class, bundle);
					} else {
						bundle.putString("responseInfo", info);
						fragment.openActivity(DailySignNew.class, bundle);
					}
				} else {
					fragment.showToast(obj.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(String info) {
		fragment.showToast(2131427701);
	}
	
	@Override
	public void onFinished() {
		super.onFinished();
		fragment.dismissProgressDialog();
	}
}
