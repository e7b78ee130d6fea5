/*
 * Runs the login screen, which offers username/password login and third-party login through
 * ShareSDK for Renren, Sina Weibo, WeChat and QQ. A platform button sets authorizing and
 * platformName and calls authorize, which drops any stored account and requests the user's info.
 * ShareSDK reports back through onComplete, onCancel or onError, and these post messages to a
 * handler on the main looper. On MSG_AUTHORIZED, handleMessage sends an SnsAccountLogin request
 * built from the platform data and from openId and avatarUrl saved in onComplete. A soft-keyboard
 * size change hides the bottom bar, and any RESULT_OK activity result closes the screen.
 */
package com.talroza.wireless.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.talroza.wireless.R;
import com.talroza.wireless.requests.LoginRequest;
import com.talroza.wireless.requests.SnsAccountLogin;
import com.talroza.wireless.utils.LogUtil;
import com.talroza.wireless.utils.TkActivityManager;
import com.talroza.wireless.views.InputMethodRelativeLayout;
import com.talroza.wireless.views.InputMethodRelativeLayout.OnSizeChangedListenner;
import com.talroza.wireless.views.Techniques;
import com.talroza.wireless.views.YoYo;

import java.util.HashMap;

public class FirstTimeEntranceActivity extends BaseActivity implements Callback, PlatformActionListener,
		OnSizeChangedListenner {

	/**
	 * Private what codes that the platform callbacks post and handleMessage handles.
	 */
	private static final int MSG_CANCEL = 3;
	private static final int MSG_FAILED = 4;
	private static final int MSG_AUTHORIZED = 5;

	InputMethodRelativeLayout inputLayout;
	LinearLayout bottomBar;
	Toast toast;
	private EditText userNameInput, passwordInput;

	ProgressDialog progressDialog;
	/** 授权。 */
	boolean authorizing = false;

	/**
	 * Bound to the main looper with this activity as the callback, so platform callbacks can post
	 * from any thread and the toast and login work run on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper(), this);
	/**
	 * Set when a platform button is clicked, and read by onComplete and handleMessage to choose
	 * the avatar key and the user id.
	 */
	private String platformName = null;
	private String openId = null;
	private String avatarUrl = null;

	/**
	 * Removing a still-valid stored account makes every login authorize again; showUser(null)
	 * starts the request whose results reach the callbacks below.
	 */
	private void authorize(Platform plat) {
		ShareSDK.initSDK(this);
		if (plat.isValid()) {
			plat.removeAccount();
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	/**
	 * 显示 信息
	 * 
	 * @param msg
	 */
	private void showMessage(String msg) {
		// One Toast is reused, so quick successive messages replace its text instead of queueing.
		if (null == toast) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		}
		toast.setText(msg);
		toast.show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTHORIZED:
			// 授权完成
			Platform plat = (Platform) msg.obj;
			String userId = "";
			// WeChat logins use the unionid saved by onComplete; other platforms use the id stored
			// in the platform database.
			if (platformName.equals(Wechat.NAME)) {
				userId = openId;
			} else {
				userId = plat.getDb().getUserId();
			}
			new SnsLoginHandler(this).loadHttpContent(new SnsAccountLogin(plat.getName(),
					userId, avatarUrl, plat.getDb().getUserName(), plat.getDb().getUserGender()));
			break;
		case MSG_CANCEL:
			showMessage("登录取消");
			break;
		case MSG_FAILED:
			showMessage("登录失败，请重试");
			break;
		}
		return false;
	}

	@Override
	protected void handleOnChildViewClick(View view) {
		// 若第三方，正在授权，不处理任何事件。
		if (authorizing)
			return;

		// The super call runs only when no platform authorization is in progress.
		super.handleOnChildViewClick(view);
		switch (view.getId()) {
		case R.id.btn_login:
			// 获取用户名
			String userName = userNameInput.getText().toString();
			// 账号为空
			if (userName.trim().equals("")) {
				showMessage("请填写你的用户名");
				YoYo.with(Techniques.Shake).duration(700)
						.playOn(getViewById(R.id.user_name_label));
				return;
			}
			// 获取密码
			String password = passwordInput.getText().toString();
			// 密码为空
			if (password.trim().equals("")) {
				showMessage("请输入密码");
				YoYo.with(Techniques.Shake).duration(700)
						.playOn(getViewById(R.id.password_label));
				return;
			}
			// Reached only when both fields hold non-blank text.
			new LoginHandler(this).loadHttpContent(new LoginRequest(
					userName, password));
			break;
		case R.id.btn_go_register:
			// 进入注册 页面
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.btn_login_renRen:
			// Set before authorize so further clicks are ignored until a callback clears it.
			authorizing = true;
			platformName = Renren.NAME;
			Renren renren = new Renren(this);
			authorize(renren);
			break;
		case R.id.btn_login_sinaWeibo:
			authorizing = true;
			platformName = SinaWeibo.NAME;
			SinaWeibo sinaWeibo = new SinaWeibo(this);
			authorize(sinaWeibo);
			break;
		case R.id.btn_login_weChat:
			authorizing = true;
			platformName = Wechat.NAME;
			Wechat wechat = new Wechat(this);
			authorize(wechat);
			break;
		case R.id.btn_login_qqZone:
			authorizing = true;
			platformName = QQ.NAME;
			QQ qq = new QQ(this);
			authorize(qq);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code with RESULT_OK closes this screen.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		LogUtil.log("onCancel");
		// Clears the flag so the buttons respond again; a toast is shown only for action 8.
		authorizing = false;

		if (action == 8) {
			// Only the what value is sent; the Message object is not delivered.
			Message msg = new Message();
			msg.what = MSG_CANCEL;
			handler.sendEmptyMessage(msg.what);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == 8) {
			LogUtil.log("oauth" + res.toString());

			// unionid is read for every platform, but handleMessage uses it only for WeChat.
			openId = (String) res.get("unionid");
			// QQ and Sina Weibo take the avatar from the response map; other platforms take the
			// icon from the platform database.
			if (platformName.equals(QQ.NAME)) {
				avatarUrl = (String) res.get("figureurl_qq_2");
			} else if (platformName.equals(SinaWeibo.NAME)) {
				avatarUrl = (String) res.get("avatar_large");
			} else {
				avatarUrl = platform.getDb().getUserIcon();
			}
			Message msg = new Message();
			msg.what = MSG_AUTHORIZED;
			msg.obj = platform;
			// The platform travels in obj so handleMessage can read its name and database.
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_first_time_entrance);
		// Initialised here, and again in authorize before each platform login.
		ShareSDK.initSDK(this);

		userNameInput = (EditText) findViewById(R.id.et_login_account);
		passwordInput = (EditText) findViewById(R.id.et_login_password);
		findViewById(R.id.btn_go_register).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_login_qqZone).setOnClickListener(this);
		findViewById(R.id.btn_login_weChat).setOnClickListener(this);
		findViewById(R.id.btn_login_sinaWeibo).setOnClickListener(this);
		findViewById(R.id.btn_login_renRen).setOnClickListener(this);
		bottomBar = (LinearLayout) findViewById(R.id.bottom_layout);
		inputLayout = (InputMethodRelativeLayout) findViewById(R.id.rl_login);
		inputLayout.setOnSizeChangedListenner(this);
		// Registered with the activity manager here and removed in onDestroy.
		TkActivityManager.getInstance().addActicity(this);
	}

	@Override
	protected void onDestroy() {
		TkActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		LogUtil.log("onError" + t.toString());
		authorizing = false;

		if (action == 8) {
			Message msg = new Message();
			msg.what = MSG_FAILED;
			handler.sendEmptyMessage(msg.what);
		}
		t.printStackTrace();
	}

	@Override
	public void onSizeChange(boolean sizeChanged, int w, int h) {
		// INVISIBLE hides the bar while the keyboard is up but keeps its space in the layout.
		if (sizeChanged) {
			bottomBar.setVisibility(View.INVISIBLE);
		} else {
			bottomBar.setVisibility(View.VISIBLE);
		}
	}
}
