/*
 * Hosts a web page of ability scores loaded with the user's token, plus native avatar,
 * notification and share controls. onCreate may show a one-time tip dialog, then wires views, the
 * web view and a broadcast receiver through initView, then loads the avatar. The web page can ask
 * for a share by broadcasting a JSON payload, which the receiver turns into a ShareDialog. The
 * share button builds its own text from the user's stored ability data. The receiver is registered
 * in initView and unregistered in onDestroy. onResume refreshes the avatar, toggles the
 * notification view and calls a JavaScript hook on the page.
 */
package com.talroza.wireless.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.hybrid.MyWebview;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CircleImageView;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLDecoder;

import org.json.JSONObject;

public class AbilityToGrow extends BaseActivity {

	MyWebview webView;
	View contentView;
	ProgressBar progressBar;
	private User user;
	private String url;
	private View notificationView;
	private TextView shareView;
	private CircleImageView avatar;
	private Dialog tipDialog;
	private ReceiveBroadCast shareReceiver;
	private ImageButton reloadButton;

	private void showFirstTip() {
		// The flag is cleared before the dialog is built, so the tip is not shown again even if
		// the user never closes it.
		PersistentUtil.setGlobalValue("show_frist_tip", false);
		tipDialog = new Dialog(this, R.style.titleDialog);
		View tipview = View
				.inflate(this, R.layout.popup_ability_first_tip, null);
		ImageButton closeBtn = (ImageButton) tipview
				.findViewById(R.id.img_ability_tip_close);
		// The close button is routed to this activity's onClick, which dismisses the dialog
		// through tipDialog.
		closeBtn.setOnClickListener(this);
		tipDialog.setContentView(tipview);
		tipDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tipDialog.show();
	}

	private void initNotificationView() {
		notificationView = findViewById(R.id.ability_notification);
		// The view starts hidden; onResume later shows it or hides it from the persisted
		// "notification" flag.
		notificationView.setVisibility(View.GONE);
	}

	private void loadUserAvatar() {
		user = UserAccount.getInstance().getUser();
		avatar = (CircleImageView) findViewById(R.id.abilities_avatar);
		avatar.setOnClickListener(new AbilityAvatarClickListener(this));
		// Icon URLs that contain this host marker get a ".thumbnail" suffix so the smaller variant
		// loads; any other icon value is passed unchanged.
		if (!StringUtils.isEmpty(user.icon) && user.icon.contains("img.example")) {
			ImageLoader.getInstance().displayImage(
					user.icon + ".thumbnail", avatar, options);
		} else {
			ImageLoader.getInstance().displayImage(
					user.icon, avatar, options);
		}
	}

	/**
	 * Receives share requests from the web page and opens a ShareDialog for them.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {

		final AbilityToGrow ability;

		public ReceiveBroadCast(AbilityToGrow ability) {
			super();
			this.ability = ability;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {
				ability.umengEvent("share_AbilityToGrow");
				try {
					// The "param" extra must be a JSON object with "url" and "shareWords". Missing
					// keys, bad JSON or a bad encoding throw, the error is caught and printed, and
					// no dialog opens.
					JSONObject shareJson = new JSONObject(
							intent.getStringExtra("param"));
					String shareUrl =shareJson.getString("url");
					String shareWord = URLDecoder.decode(
							shareJson.getString("shareWords"), "UTF-8");
					LogUtils.d(shareWord);
					new ShareDialog(ability, shareWord, null, shareUrl).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		progressBar = (ProgressBar) getViewById(R.id.abilities_progress_bar);
		shareView = (TextView) getViewById(R.id.tv_ability_to_growup_share);
		shareView.setOnClickListener(this);
		contentView = getViewById(R.id.content);
		progressBar.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		reloadButton = (ImageButton) getViewById(R.id.reloadBtn);
		reloadButton.setOnClickListener(this);
		webView = (MyWebview) getViewById(R.id.abilities_webview);
		// A fully transparent ARGB color lets the layout behind the web view show through.
		webView.setBackgroundColor(Color.parseColor("#00000000"));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// The user's token is put in the query string, which is how the page knows who the user
		// is.
		url = AppConfig.URL_BASE
				+ "webview/ability/index.html?token="
				+ UserAccount.getInstance().getToken();
		webView.loadUrl(url);
		webView.setWebViewClient(new AbilityWebViewClient(this));
		shareReceiver = new ReceiveBroadCast(this);
		IntentFilter shareFilter = new IntentFilter();
		shareFilter.addAction("com.talroza.wireless.AbilityToGrow.share");
		// Registered here and unregistered in onDestroy.
		registerReceiver(shareReceiver, shareFilter);
	}

	private long lastBackTime;
	@Override
	public void onBackPressed() {
		// A first press, or any press more than 2000 ms after the last one, shows a toast and
		// records the time. A second press within 2000 ms ends the process. For example, presses
		// at 10000 and 11500 ms give a gap of 1500, so the app exits.
		if(System.currentTimeMillis()-lastBackTime>2000){
			Toast.makeText(AbilityToGrow.this, "请再按一次返回退出", Toast.LENGTH_SHORT).show();
			lastBackTime = System.currentTimeMillis();
			return;
		}else{
			System.exit(0);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ability_to_growup_share:
			User user = UserAccount.getInstance().getUser();
			int badges = 0;
			// With no badge list the count stays 0, so the share text still builds.
			if (user.affix.getAbility().getBadges() != null) {
				badges = user.affix.getAbility().getBadges().size();
			}
			String shareWord = "我在示例应用的能力值为"
					+ user.affix.getAbility().getAbility() + "分，获得了" + badges
					+ "枚徽章，不服的来PK";
			LogUtils.d(shareWord);
			// The shared link names the user by id rather than by token, so the token stays out of
			// the shared URL.
			String shareUrl = AppConfig.URL_BASE
					+ "webview/ability/index.html?uid=" + user.id;
			new ShareDialog(this, shareWord, null, shareUrl).show();
			break;
		case R.id.reloadBtn:
			if (webView != null) {
				webView.reload();
			}
			break;
		case R.id.img_ability_tip_close:
			if (tipDialog != null) {
				tipDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abilitytogrowup);
		if (PersistentUtil.getGlobalValue("show_frist_tip", true)) {
			showFirstTip();
		}
		initView();
		initNotificationView();
		loadUserAvatar();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
 		if(shareReceiver!=null)
          unregisterReceiver(shareReceiver);
	}

	@Override
	protected void onResume() {
		// When the persisted "secret" flag is set, the page is reloaded with an extra "cheat=1"
		// query parameter.
		if (PersistentUtil.getGlobalValue("secret",
				false)) {
			url = AppConfig.URL_BASE
					+ "webview/ability/index.html?token="
					+ UserAccount.getInstance().getToken() + "&cheat=1";
			webView.loadUrl(url);
		}
		if (PersistentUtil.getGlobalValue("notification", false)) {
			notificationView.setVisibility(View.VISIBLE);
		} else {
			notificationView.setVisibility(View.GONE);
		}
		loadUserAvatar();
		// Runs the page's homeCheck function on every resume, after the avatar has been refreshed.
		webView.loadUrl("javascript:window.bbapi.ability.homeCheck()");
		super.onResume();
	}


}
