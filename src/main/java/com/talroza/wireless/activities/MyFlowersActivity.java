/*
 * Shows the signed-in user's learning-coin total, with a button that opens a web page under the
 * app's base URL. A receiver registered in initView for the share.js action asks for fresh user
 * info, passing this activity as the GetUserListener. onGetUserComplete then rewrites the total
 * from UserAccount. The receiver is unregistered in onDestroy.
 */
package com.talroza.wireless.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.UserAccount;

/**
 * 我的学习币
 */
public class MyFlowersActivity extends BaseActivity implements
		BaseActivity.GetUserListener {

	private TextView balanceView;
	private ReceiveBroadCast receiver;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_my_flowers);
		ThemeManager.getInstance().apply(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		TextView title = (TextView) getViewById(R.id.title_content);
		title.setText("我的学习币");
		balanceView = (TextView) getViewById(R.id.balance);
		balanceView.setText("总数  "
				+ UserAccount.getInstance().getUser().getCountAward());
		getViewById(R.id.get_more_flowers, true);
		// The receiver holds this activity, so it stays registered only for the activity's
		// lifetime, from initView to onDestroy.
		receiver = new ReceiveBroadCast(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talroza.wireless.share.js");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.get_more_flowers: {
			umengEvent("a_89");
			Bundle bundle = new Bundle();
			bundle.putString("URL", AppConfig.URL_BASE
					+ "webview/actions/index.html");
			openActivity(WebViewActivity.class, bundle);
		}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when initView never ran, in which case nothing was registered.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onGetUserComplete() {
		// Guards a callback that arrives before initView has set the view.
		if (balanceView != null) {
			balanceView.setText("总数  "
					+ UserAccount.getInstance().getUser().getCountAward());
		}
	}

	public static class ReceiveBroadCast extends BroadcastReceiver {
	    final MyFlowersActivity activity;

	    public ReceiveBroadCast(final MyFlowersActivity myFlowersActivity) {
	        super();
	        this.activity = myFlowersActivity;
	    }

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			activity.getUserInfo(activity);
		}

	}
}
