/*
 * Runs the sign-in screen, which switches between password login, account registration and login
 * through a social platform SDK. toggleMode keeps isLoginMode, the texts and the folding confirm
 * field in step, and onClick uses that flag to choose between login() and register(). Both form
 * paths check the fields, show a progress dialog and post a multipart form through HttpUtil with
 * caching off, leaving the reply to a listener object. For third-party login, authorizeThirdParty
 * starts the SDK and onComplete stores unionId and avatarUrl and passes the platform to the
 * handler. loginWithPlatform reads those stored values when it posts the platform account.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.TDevice;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class LoginAndRegisterActivity extends BaseActivity implements
		PlatformActionListener {

	private TextView titleText;
	private EditText usernameInput;
	private EditText passwordInput;
	private EditText confirmInput;
	View thirdPartyLayout;
	/**
	 * Message codes for the handler: messageComplete goes out from onComplete with the authorized
	 * Platform in Message.obj, and messageError is sent empty from onError.
	 */
	private final int messageComplete = 18;
	private final int messageError = 19;
	private Button submitButton;
	private TextView switchText;
	private boolean isLoginMode=true;
	/**
	 * Filled by onComplete and read by loginWithPlatform, so they hold the last authorized
	 * account; unionId is sent as the uid only for WeChat.
	 */
	private String unionId=null;
	private String avatarUrl=null;
	/**
	 * Length in milliseconds of both the expand and the collapse of confirmInput.
	 */
	private Integer animDuration = 200;
	/**
	 * Built with this activity; onComplete and onError post to it instead of touching the form
	 * directly.
	 */
	private Handler handler = new LoginAndRegisterShareHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginandregister);
		initView();
		// Run once at startup. isLoginMode starts true, so the screen opens with the flag false
		// (register mode) and confirmInput expanded.
		toggleMode();
		AppManager.getAppManager().finishActivity(WelcomeActivity.class);// 闪屏界面finish掉
	}

	@Override
	protected void initView() {
		titleText=(TextView) getViewById(R.id.title);
		usernameInput=(EditText) getViewById(R.id.et_registor_phone);
		passwordInput=(EditText) getViewById(R.id.et_registor_pw);
		confirmInput=(EditText) getViewById(R.id.et_registor_pw_two);
		thirdPartyLayout =  getViewById(R.id.ll_regist);
		// The ids looked up with a second argument of true are the ones onClick switches on; the
		// three icon lookups below exist only for that, and their results are not stored.
		submitButton=(Button) getViewById(R.id.bt_loginAndReg, true);
		switchText=(TextView) getViewById(R.id.tv_goto_login, true);
		getViewById(R.id.iv_wechat_login, true);
		getViewById(R.id.iv_weibo_login,true);
		getViewById(R.id.iv_qq_login,true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.bt_loginAndReg:
			// While the flag is true (login mode), confirmInput is collapsed and the button runs
			// login(); otherwise register(), which checks the confirm field.
			if (isLoginMode) {
				login();
			}else {
				register();
			}
			break;
		case R.id.tv_goto_login:
			toggleMode();
			break;
		case R.id.iv_wechat_login:
			authorizeThirdParty(Wechat.NAME);
			break;
		case R.id.iv_weibo_login:
			authorizeThirdParty(SinaWeibo.NAME);
			break;
		case R.id.iv_qq_login:
			authorizeThirdParty(QQ.NAME);
			break;

		default:
			break;
		}
	}

	/**
	 * Flips isLoginMode and swaps title, hints and button text. True collapses confirmInput and
	 * shows the third-party row; false expands confirmInput.
	 */
	private void toggleMode() {
		if (!isLoginMode) {//注册模式
			titleText.setText(R.string.title_login);
			thirdPartyLayout.setVisibility(View.VISIBLE);
			usernameInput.setHint(R.string.hint_input_phonenum);
			passwordInput.setHint(R.string.hint_input_pw);
			submitButton.setText(R.string.btn_login);
			switchText.setText(R.string.hint_no_account);
			isLoginMode=true;
			hideWithAnimation(confirmInput);

		}else {//登录模式
			titleText.setText(R.string.title_regist);
			usernameInput.setHint(R.string.hint_create_username);
			passwordInput.setHint(R.string.hint_create_password);
			submitButton.setText(R.string.btn_regist);
			switchText.setText(R.string.hint_do_login);
			isLoginMode=false;
			showWithAnimation(confirmInput);

		}
	}


	/**
	 * Expands foldView towards 40dp, converted to pixels for this screen. The height is set to 0
	 * before the view is made visible, so it starts folded and LoginExpandAnimation grows it from
	 * there.
	 */
	private void showWithAnimation(View foldView) {
		//将foldView重置为0
		int foldViewHeight = TDevice.dpToPixel(40);
		android.view.ViewGroup.LayoutParams layoutParams = foldView.getLayoutParams();
		layoutParams.height = 0;
		foldView.setVisibility(View.VISIBLE);
		Animation translate4 = new LoginExpandAnimation(this, foldView, foldViewHeight );
		translate4.setDuration(animDuration);
		foldView.startAnimation(translate4);
	}

	/**
	 * Counterpart of showWithAnimation, handing LoginCollapseAnimation the same 40dp height.
	 */
	private void hideWithAnimation(View foldView) {
		int foldViewHeight = TDevice.dpToPixel(40);
		Animation translate4 = new LoginCollapseAnimation(this, foldView, foldViewHeight);
		translate4.setDuration(animDuration);
		foldView.startAnimation(translate4);

	}


	/**
	 * Checks username, then password, stopping at the first empty one with a toast, then posts
	 * both to URL_LOGIN; RegisterLoadListener handles the reply.
	 */
	private void login() {
		String username=this.getEtContent(usernameInput);
		if(StringUtils.isEmpty(username)){
			showToast(R.string.input_username);
			return;
		}
		String password=this.getEtContent(passwordInput);
		if(StringUtils.isEmpty(password)){
			showToast(R.string.input_password);
			return;
		}
		// The dialog is skipped while the activity is finishing, but the request is still sent.
		if (!isFinishing()) {
			ShowProgressDialog("正在登录...");
		}
		HttpUtil http = new HttpUtil();
		http.cacheInMemory(false);
		http.cacheOnDisc(false);
		BkzRequestParams params =new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		// If encoding a part fails, the error is only printed and the request goes out without
		// that part.
		try {
			entity.addPart("username", new StringBody(username));
			entity.addPart("password", new StringBody(password));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		http.send(HttpMethod.POST, AppConfig.URL_LOGIN, params, new RegisterLoadListener(this));
	}

	/**
	 * Same checks as login, plus a non-empty confirm field that must equal the password. The post
	 * goes to URL_CANREGISTER, and RegisterCheckListener is handed the username and password along
	 * with the reply.
	 */
	private void register() {
		String username=this.getEtContent(usernameInput);
		if(StringUtils.isEmpty(username)){
			showToast(R.string.input_username);
			return;
		}
		String password=this.getEtContent(passwordInput);
		if(StringUtils.isEmpty(password)){
			showToast(R.string.input_password);
			return;
		}
		String confirm=this.getEtContent(confirmInput);
		if(StringUtils.isEmpty(confirm)){
			showToast(R.string.note_input_confirm_password);
			return;
		}
		// String.equals compares exactly, so a difference in letter case counts as a mismatch.
		if(!password.equals(confirm)){
			showToast(R.string.note_inconsistent_password);
			return;
		}
		if (!isFinishing()) {
			ShowProgressDialog("正在检查帐号，请稍候...");
		}
		HttpUtil http = new HttpUtil();
		http.cacheInMemory(false);
		http.cacheOnDisc(false);
		BkzRequestParams params =new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("username", new StringBody(username));
			entity.addPart("password", new StringBody(password));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		http.send(HttpMethod.POST, AppConfig.URL_CANREGISTER, params, new RegisterCheckListener(this, username, password));
	}

	/**
	 * @param platName
	 *            微信登录，QQ登录，微博登录
	 */
	private void authorizeThirdParty(String platName) {
		// Any stored authorization is removed first, so every tap asks the platform for the
		// account again rather than reusing a saved one. With this activity as listener, the
		// outcome of showUser arrives in onComplete, onError or onCancel.
		ShareSDK.initSDK(this);
		Platform plat = ShareSDK.getPlatform(this, platName);
		if (plat.isValid()) {
			plat.removeAccount();
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	/**
	 * 第三方登录授权成功调用
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> userInfo) {
		// platform 获取第三方账号信息
		if(platform == null || userInfo == null){
			return;
		}
		// 已授权成功
		unionId = (String) userInfo.get("unionid");
		// The avatar source differs by platform: QQ gives figureurl_qq_2, Weibo gives
		// avatar_large, and any other platform (WeChat here) uses the icon stored in the SDK's
		// PlatformDb. unionid is read for every platform, but only WeChat logins use it.
		if (platform.getName().equals(QQ.NAME)) {
			avatarUrl = (String) userInfo.get("figureurl_qq_2");
		}else if (platform.getName().equals(SinaWeibo.NAME)){
			avatarUrl = (String) userInfo.get("avatar_large");
		}else{
			avatarUrl = platform.getDb().getUserIcon();
		}
		// The debug logs after this run whether or not the handler exists.
		if (handler != null) {
			Message message = handler.obtainMessage(messageComplete);
			message.obj = platform;
			handler.sendMessage(message);
		}
		LogUtils.d("" + platform.getDb().getUserId());
		LogUtils.d("" + platform.getDb().getUserName());
		LogUtils.d("" + platform.getDb().getUserGender());
		LogUtils.d("" + platform.getDb().getUserIcon());
		LogUtils.d("" + userInfo.toString());
	}

	/**
	 * 第三方登录授权取消调用
	 */
	@Override
	public void onCancel(Platform platform, int action) {
	}

	/**
	 * 第三方登录授权失败调用
	 */
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// Posts messageError with no object. onCancel does nothing, so a cancelled authorization
		// leaves the screen as it was.
		handler.sendEmptyMessage(messageError);
	}

	/**
	 * Posts the platform account to URL_LOGINTRD. Every part is built as value + "", so a null
	 * from the SDK, or a missing unionId or avatarUrl, goes out as the text "null" instead of
	 * throwing; a WeChat login with no unionid sends uid=null.
	 */
	protected void loginWithPlatform(Platform plat) {
		if (!isFinishing()) {
			ShowProgressDialog("正在登录...");
		}
		HttpUtil http=new HttpUtil();
		http.cacheInMemory(false);//设置缓存策略
		http.cacheOnDisc(false);
		BkzRequestParams params =new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();

		PlatformDb platDb = plat.getDb();// 获取数据库
		String userId = null;
		try {
			// WeChat sends the unionid captured in onComplete as the uid; other platforms send the
			// SDK's own user id.
			if (plat.getName().equals(Wechat.NAME)) {
				userId = unionId;
			} else {
				userId = platDb.getUserId();
			}
			entity.addPart("trdplatform", new StringBody(plat.getName() + ""));
			entity.addPart("uid", new StringBody(userId + ""));
			entity.addPart("alias", new StringBody(platDb.getUserName() + ""));
			entity.addPart("gender", new StringBody(platDb.getUserGender() + ""));
			entity.addPart("icon", new StringBody(avatarUrl + ""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	
		params.setBodyEntity(entity);
		http.send(HttpMethod.POST, AppConfig.URL_LOGINTRD, params,new LoginAndRegisterLoadListener(this));
	}



}
