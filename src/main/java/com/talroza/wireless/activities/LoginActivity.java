/*
 * Signs the user in with account and password, or through QQ, WeChat or Sina Weibo via ShareSDK.
 * Password login checks both fields and posts them as a multipart form. Third-party login takes
 * two steps. First, authorizePlatform asks the platform for the user's profile, and onComplete
 * stores unionid, openid and the avatar URL in fields before posting a msgComplete message
 * carrying the Platform to the handler. Then loginWithPlatform leads into submitPlatformLogin,
 * which posts those stored values together with the manifest's UMENG_CHANNEL value read in
 * onCreate.
 */
package com.talroza.wireless.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends BaseActivity implements PlatformActionListener {
	/**
	 * These are the message codes sent to the handler. The complete message carries the Platform
	 * in obj, and the error message is empty.
	 */
	private final int msgComplete = 18;
	private final int msgError = 19;
	private EditText accountInput, passwordInput;
	private String openId = null;	//微信登录
	private String avatarUrl = null;	//头像
	private String unionId;
	private Handler handler = new LoginShareHandler(this);
	private String umengChannel;
	
	//供第三方登录回调的Handler调用
	static void loginWithPlatform(LoginActivity activity, Platform platform) {
		activity.submitPlatformLogin(platform);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		
		try {
			PackageManager pm= getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Read once here and used only by submitPlatformLogin.
			umengChannel = info.metaData.getString("UMENG_CHANNEL");
			LogUtils.e(umengChannel + "==================");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initView() {
		super.initView();
		setActivityTitle("登录");
		accountInput = (EditText)getViewById(R.id.account);
		passwordInput = (EditText)getViewById(R.id.password);
		getViewById(R.id.login_btn, true);	//登录
		getViewById(R.id.forget_password, true);	//忘记密码
		getViewById(R.id.register, true);	//注册
		getViewById(R.id.qq_login, true);	//qq登录
		getViewById(R.id.wechat_login, true);	//微信登录
		getViewById(R.id.sina_login, true);	//新浪登录
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle bundle = null;
		switch(v.getId()) {
			case R.id.login_btn:	//登录
				login();
				break;
			case R.id.forget_password:	//忘记密码
				bundle = new Bundle();
				// Both buttons open the same screen, and the type value (2 here, 11 for register)
				// selects its mode.
				bundle.putInt("type", 2);
				openActivity(RegisterOrResetActivity.class, bundle);
				break;
			case R.id.register:	//注册
				bundle = new Bundle();
				bundle.putInt("type", 11);
				openActivity(RegisterOrResetActivity.class, bundle);
				break;
			case R.id.qq_login:	//QQ登录
				authorizePlatform(QQ.NAME);
				break;
			case R.id.wechat_login:	//微信登录
				authorizePlatform(Wechat.NAME);
				break;
			case R.id.sina_login:	//新浪登录
				authorizePlatform(SinaWeibo.NAME);
				break;
		}
	}
	
	private void login() {
		String account = accountInput.getText().toString();
		String password = passwordInput.getText().toString();
		// Empty fields stop before any request and show the matching hint.
		if (StringUtils.isEmpty(account)) {
			showToast(R.string.account_hint);
			return;
		}
		if (StringUtils.isEmpty(password)) {
			showToast(R.string.password_hint);
			return;
		}
		
		HttpUtil httpUtil = new HttpUtil();
		// Both the memory cache and the disk cache are switched off for this request.
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			//账号
			StringBody accountBody = new StringBody(account);
			multipartEntity.addPart("user", accountBody);
			//密码
			StringBody passwordBody = new StringBody(password);
			multipartEntity.addPart("password", passwordBody);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		httpUtil.send(HttpMethod.POST, AppConfig.URL_LOGIN_NEW, params, new LoginLoadListener(this));
	}
	
	private void authorizePlatform(String platformName) {
		ShareSDK.initSDK(this);
		Platform plat = ShareSDK.getPlatform(this, platformName);
		// Dropping any stored authorization makes each attempt authorize afresh.
		if(plat.isValid()) {	//如果已经授权,先移除授权
			plat.removeAccount();
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		// Requests the authorized user's profile. The result arrives in onComplete or onError,
		// since this activity is the action listener.
		plat.showUser(null);
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// The fields are set before the message is posted, because submitPlatformLogin reads
		// unionId, openId and avatarUrl rather than the result map.
		if (platform != null && res != null) {
			unionId = (String) res.get("unionid");
			openId = (String) res.get("openid");
			// QQ and Weibo avatars come from named keys in the result. Any other platform, WeChat
			// here, uses the icon stored in its PlatformDb.
			if(platform.getName().equals(QQ.NAME)) { 	// QQ登录
				avatarUrl = (String) res.get("figureurl_qq_2");
			} else if (platform.getName().equals(SinaWeibo.NAME)) { 	// 新浪登录
				avatarUrl = (String) res.get("avatar_large");
			} else {
				avatarUrl = platform.getDb().getUserIcon();
			}
			if (handler != null) {
				// The login goes through the handler rather than running inside the ShareSDK
				// callback, with the Platform carried in msg.obj.
				Message msg = handler.obtainMessage(msgComplete);
				msg.obj = platform;
				handler.sendMessage(msg);
			}
			
			LogUtils.d(platform.getDb().getUserId() + "");
			LogUtils.d(platform.getDb().getUserName() + "");
			LogUtils.d(platform.getDb().getUserGender() + "");
			LogUtils.d(platform.getDb().getUserIcon() + "");
			LogUtils.d(res.toString() + "");
		} 
	}
	
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// An error sends only its code, with no platform attached.
		handler.sendEmptyMessage(msgError);
	}
	
	void submitPlatformLogin(final Platform plat) {
		// Skips the progress dialog when the activity is already finishing.
		if (!isFinishing()){
			ShowProgressDialog("正在登录...");
		}
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		PlatformDb db = plat.getDb();
		String trdUid;
		try {
			// WeChat sends its unionid as uid plus the openid. Other platforms send the user id
			// from their PlatformDb.
			if(plat.getName().equals(Wechat.NAME)) {
				trdUid = unionId;
				multipartEntity.addPart("openid", new StringBody(openId));
			} else {
				trdUid = db.getUserId();
			}
			//第三方平台
			multipartEntity.addPart("trdplatform", new StringBody("" + plat.getName()));
			//uid
			multipartEntity.addPart("uid", new StringBody("" + trdUid));
			//名称
			multipartEntity.addPart("alias", new StringBody("" + db.getUserName()));
			//性别
			multipartEntity.addPart("gender", new StringBody("" + db.getUserGender()));
			//头像路径
			multipartEntity.addPart("icon", new StringBody("" + avatarUrl));
			
			LogUtils.e(umengChannel + "--------------------" + db.getUserName());
			// The channel part is added only when the metadata value was found and is non-empty.
			if (!StringUtils.isEmpty(umengChannel)){
				multipartEntity.addPart("channel", new StringBody(umengChannel));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		
		
		String trdUrl = AppConfig.URL_LOGINTRD;
		httpUtil.send(HttpMethod.POST, trdUrl, params, new LoginResultListener(this));
	}
}
