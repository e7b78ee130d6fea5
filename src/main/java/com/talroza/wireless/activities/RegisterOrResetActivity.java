/*
 * Drives one screen through several phone-number flows, chosen by an integer type from the intent
 * or from a "uri" extra: register (1), reset password (2), bind phone (3–8, 10, 12) and quick
 * phone login (11). initView shapes the title, buttons and password field for that type.
 * requestVerifyCode and submitForm switch on the same type to pick the code purpose, endpoint,
 * HTTP method and form fields, and onRequestSuccess switches again to decide what follows a reset
 * or a bind. Third-party sign-in runs beside these: authorizePlatform starts a ShareSDK profile
 * fetch, onComplete stores the union id and avatar and can post the platform to loginHandler, and
 * loginWithPlatform sends those values to the server. The phone number, type and channel are
 * fields shared by all of these steps.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.AffirmDialog;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册、找回密码、绑定手机或手机快捷登录
 */
public class RegisterOrResetActivity extends BaseActivity implements PlatformActionListener {
	/**
	 * Flow selector read by every switch in this class; it is 1 (register) when the intent has no
	 * "type" extra.
	 */
	int type;
	private LinearLayout thirdPartyLayout;	//第三方登录布局
	private LinearLayout passwordLayout;	//密码布局
	private Button submitButton;
	private AffirmDialog affirmDialog;
	private EditText phoneInput;
	EditText codeInput;
	private EditText passwordInput;
	TextView getCodeButton;
	/**
	 * Seeded from the intent and overwritten from the phone field before each request, so
	 * onRequestSuccess stores the number last read from the field.
	 */
	private String phoneNum;
	private String password;
	/**
	 * Read from the application meta-data; sent as a "channel" form part for register, quick login
	 * and third-party login, and only when non-empty, so a missing entry just omits the part.
	 */
	private String channel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903116);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		type = getIntent().getIntExtra("type", 1);
		phoneNum = getIntent().getStringExtra("phoneNum");
		TextView titleView  = (TextView) getViewById(R.id.center_tv_title);
		// A "uri" extra overrides the type through its "type" query parameter. If that parameter
		// is missing or not a number, parseInt throws, the exception is caught, and the value read
		// from the extras stays; for example, "?type=abc" with no "type" extra keeps type 1.
		String strURI=getIntent().getStringExtra("uri");
		if(!StringUtils.isEmpty(strURI)){
			try{
				type = Integer.parseInt(Uri.parse(strURI).getQueryParameter("type"));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		try {
			// GET_META_DATA is needed for metaData to be filled in; a NameNotFoundException leaves
			// channel null.
			ApplicationInfo info = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			channel = info.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		View qqLoginView  = getViewById(R.id.login_layout_qq);
		View weixinView  = getViewById(R.id.login_layout_weixin);
		phoneInput = (EditText) getViewById(R.id.et_phone_num);
		codeInput = (EditText) getViewById(R.id.et_verify_code);
		passwordInput = (EditText) getViewById(R.id.secret);
		passwordLayout = (LinearLayout) getViewById(R.id.ll_secret);
		getCodeButton = (TextView) getViewById(R.id.get_code,true);
		submitButton = (Button) getViewById(R.id.submit,true);
		thirdPartyLayout = (LinearLayout) getViewById(R.id.ll_third_party_login);
		// onClick handles these three ids, each starting a third-party sign-in for its platform.
		getViewById(R.id.qq_login_touch, true);
		getViewById(R.id.weixin_login_touch, true);
		getViewById(R.id.sina_login_touch, true);
		// Only types 1 and 2 keep the password field, which submitForm then requires. Types 3–8,
		// 10 and 12 get the bind layout. Type 5 also swaps the QQ entry for WeChat, and type 11
		// hides the same fields but is labelled as login.
		switch(type){
		case 1:
			titleView.setText("注册");
			passwordInput.setHint("请设置密码");
			break;
		case 2:
			titleView.setText("重置密码");
			submitButton.setText("重置");
			break;
		case 3:
		case 4:
		case 6:
		case 7:
		case 8:
		case 10:
		case 12:
			ThemeManager.getInstance().apply(this);
			titleView.setText("绑定手机");
			submitButton.setText("绑定");
			passwordLayout.setVisibility(View.GONE);
			getViewById(2131165240).setVisibility(View.GONE);
			break;
		case 5:
			ThemeManager.getInstance().apply(this);
			titleView.setText("绑定手机");
			submitButton.setText("绑定");
			passwordLayout.setVisibility(View.GONE);
			getViewById(2131165240).setVisibility(View.GONE);
			qqLoginView.setVisibility(View.GONE);
			weixinView.setVisibility(View.VISIBLE);
			break;
		case 11:
			titleView.setText("手机快捷登陆");
			submitButton.setText("登录");
			passwordLayout.setVisibility(View.GONE);
			getViewById(2131165240).setVisibility(View.GONE);
			break;
		}
		if(!StringUtils.isEmpty(phoneNum)){
			phoneInput.setText(phoneNum);
		}
		// Type 12 also drops the QQ entry, on top of the bind layout the switch already set up for
		// it.
		if(12==type)
		{
			qqLoginView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.get_code:
			requestVerifyCode();
			break;
		case R.id.submit:
			umengEvent("a_92");
			submitForm();
			break;
		case R.id.btn_left:
			if(affirmDialog!=null)
				affirmDialog.dismiss();
			break;
		// Accepting the dialog opens this activity again as type 11, prefilled with the typed
		// number, so a number that is already registered can sign in by code.
		case R.id.btn_right:
			if(affirmDialog!=null)
				affirmDialog.dismiss();
			phoneNum = phoneInput.getText().toString();
			Bundle bundle = new Bundle();
			bundle.putString("phoneNum", phoneNum);
			bundle.putInt("type", 11);
			openActivity(RegisterOrResetActivity.class,bundle);
			break;
		case R.id.qq_login_touch:
			authorizePlatform(QQ.NAME);
			break;
		case R.id.weixin_login_touch:
			authorizePlatform(Wechat.NAME);
			break;
		case R.id.sina_login_touch:
			authorizePlatform(SinaWeibo.NAME);
			break;
		}
	}
	
	/**
	 * 向服务器请求验证码
	 */
	private void requestVerifyCode(){		
		phoneNum = phoneInput.getText().toString();
		// An empty number or one rejected by isMobileNO stops here with a toast, so no request is
		// sent and the countdown is not reset.
		if(StringUtils.isEmpty(phoneNum)){
			showToast(2131427750);
		}else if(!StringUtils.isMobileNO(phoneNum)){
			showToast("您填写的手机号有误");
		}else{
			sendVerifyCode(phoneNum,type);
		}
	}
	
	/**
	 * 发送验证码
	 * @param phone 手机号
	 * @param type 注册、找回密码、绑定手机或快捷登录
	 */
	private void sendVerifyCode(String phone, int type){
		// Resets the shared countdownSeconds field to a full 60 before each request.
		countdownSeconds = 60;
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("mobile", new StringBody(phone));
			// Maps the flow to the server's code purpose: register sends "reg", reset sends
			// "findpwd", the bind types send "bind" and quick login (11) sends "all".
			switch(type){
			case 1:
				entity.addPart("type", new StringBody("reg"));
				break;
			case 2:
				entity.addPart("type", new StringBody("findpwd"));
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 10:
			case 12:
				entity.addPart("type", new StringBody("bind"));
				break;
			case 11:
				entity.addPart("type", new StringBody("all"));
				break;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		// The listener is given this activity and the type used for this request.
		httpUtil.send(HttpMethod.POST,AppConfig.URL_SEND_PHONECODE,params, new RegisterOrResetSendCodeListener(this, type));
	}
	
	private void submitForm(){
		String verifyCode = "";
		phoneNum = phoneInput.getText().toString();
		if(StringUtils.isEmpty(phoneNum)){
			showToast("请输入手机号");
			return;
		}
		verifyCode = codeInput.getText().toString();
		password = passwordInput.getText().toString();
		// Checks run phone, then code, then password, and the first missing value shows one toast
		// and returns. The password counts only while its layout is visible, which initView leaves
		// true for types 1 and 2 alone.
		if(StringUtils.isEmpty(verifyCode)){
			showToast("您需要先输入验证码噢");
			return;
		}
		if(passwordLayout.getVisibility()==View.VISIBLE&&StringUtils.isEmpty(password)){
			showToast("请输入密码");
			return;
		}
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		HttpMethod method = null;
		String url = null;
		// Register, reset and quick login post multipart bodies, while the bind types send mobile
		// and mcode as query parameters on a GET.
		switch(type){
		case 1:
			url = AppConfig.URL_REGISTER_PHONE;
			method = HttpMethod.POST;
			MultipartEntity entity = new MultipartEntity();
			try {
				entity.addPart("mobile", new StringBody(phoneNum));
				entity.addPart("mcode", new StringBody(verifyCode));
				entity.addPart("password", new StringBody(password));
				if(!StringUtils.isEmpty(channel))
					entity.addPart("channel", new StringBody(channel));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.setBodyEntity(entity);
			break;
		case 2:
			method = HttpMethod.POST;
			url = AppConfig.URL_RESET_PWD;
			entity = new MultipartEntity();
			try {
				entity.addPart("mobile", new StringBody(phoneNum));
				entity.addPart("mcode", new StringBody(verifyCode));
				entity.addPart("password", new StringBody(password));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.setBodyEntity(entity);
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 10:
		case 12:
			method = HttpMethod.GET;
			url = AppConfig.URL_BIND_PHONE;
			params.addQueryStringParameter("mobile", phoneNum);
			params.addQueryStringParameter("mcode", verifyCode);
			break;
		case 11:
			method = HttpMethod.POST;
			url = AppConfig.URL_LOGIN_BY_PHONE;
			entity = new MultipartEntity();
			try {
				entity.addPart("mobile", new StringBody(phoneNum));
				entity.addPart("mcode", new StringBody(verifyCode));
				if(!StringUtils.isEmpty(channel))
					entity.addPart("channel", new StringBody(channel));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.setBodyEntity(entity);
			break;
		}
		// The listener is given the activity and the code just entered.
		httpUtil.send(method,url,params,new RegisterOrResetLoginListener(this, verifyCode));
	}
	
	/**重置密码或绑定手机请求成功时调用**/
	void onRequestSuccess(String responseInfo){
		switch(type){
		case 2:
			showToast("重置成功");
			// Asks AppManager to finish instances of this class, then finishes this one directly.
			AppManager.getAppManager().finishActivity(RegisterOrResetActivity.class);
			RegisterOrResetActivity.this.finish();
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			showToast("绑定成功");
			try {
				// The "param" extra is JSON whose "call" and "backedFuncName" values build a
				// javascript: string. For example, call "f" with name "g" gives
				// javascript:window.f("g","<id>","<token>"), which is broadcast inside this
				// package on the share.js action. A missing or malformed param throws and is
				// caught, which skips the broadcast.
				JSONObject param = new JSONObject(getIntent().getStringExtra("param"));
				String methodStr = null; 
				if(param.has("call")){
					methodStr = param.getString("call");
				}
				String backedFuncName = null;
				if(param.has("backedFuncName")){
					backedFuncName = param.getString("backedFuncName");
				}
				User u = UserAccount.getInstance().getUser();
				u.setMobile(phoneNum);
				UserAccount.getInstance().saveUser(com.alibaba.fastjson.JSONObject.toJSONString(u));
				Intent intent = new Intent();
				intent.setAction("com.talroza.wireless.share.js");
				intent.setPackage(getPackageName());
				StringBuilder sb = new StringBuilder("javascript:");
				sb.append("window.").append(methodStr).append("(\"").append(backedFuncName).append("\",\"");
				sb.append(u.getId()).append("\",\"").append(u.getToken()).append("\")");
				intent.putExtra("JS", sb.toString());
				sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Saving the mobile again outside the try stores it even when the param handling above
			// threw before its own save.
			User u = UserAccount.getInstance().getUser();
			u.setMobile(phoneNum);
			UserAccount.getInstance().saveUser(JSON.toJSONString(u));
			// Types 4–8 each announce the bind with their own broadcast action; type 3 sends none.
			if(4==type){
				Intent allClassIntent = new Intent("com.talroza.wireless.bind_phone_success_all_courses");
				sendBroadcast(allClassIntent);
			}else if(5==type){
				Intent courseDetailsIntent = new Intent("com.talroza.wireless.bind_phone_success_course_detail");
				sendBroadcast(courseDetailsIntent);
			}else if(6==type){
				Intent teacherHomeIntent = new Intent("com.talroza.wireless.bind_phone_success_teacher_center");
				sendBroadcast(teacherHomeIntent);
			}else if(7==type){
				Intent allClassIntent = new Intent("com.talroza.wireless.bind_phone_success_other_course");
				sendBroadcast(allClassIntent);
			}else if(8==type){
				Intent recordIntent = new Intent("com.talroza.wireless.bind_phone_success_record_course_detail");
				sendBroadcast(recordIntent);
			}
			AppManager.getAppManager().finishActivity(RegisterOrResetActivity.class);
			RegisterOrResetActivity.this.finish();
			break;
		case 10://提现绑定手机成功回调
			// Withdrawal binding stores the number, then opens ExtractCash before closing this
			// screen.
			User u1 = UserAccount.getInstance().getUser();
			u1.setMobile(phoneNum);
			UserAccount.getInstance().saveUser(JSON.toJSONString(u1));
			showToast("绑定成功");
			openActivity(ExtractCash.class);
			AppManager.getAppManager().finishActivity(RegisterOrResetActivity.class);
			RegisterOrResetActivity.this.finish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// For types 5 and 12, back only shows a toast and does not close the screen.
		if(type==5||type==12)
			showToast("请绑定手机号");
		else
			super.onBackPressed();
	}
	
	/**
	 * Any existing authorization is removed first, so each tap asks the user again. showUser(null)
	 * then fetches the signed-in user's own profile, and the result arrives in onComplete, onError
	 * or onCancel on this activity.
	 */
	private void authorizePlatform(String platformName) {
		ShareSDK.initSDK(this);
		Platform platform = ShareSDK.getPlatform(this, platformName);
		if (platform.isValid()) {
			platform.removeAccount(); // 移除授权
		}
		//指定回调
		platform.setPlatformActionListener(this);
		platform.SSOSetting(false);
					
		//获取用户资料
		platform.showUser(null);
	}

	/**
	 * Set from the "unionid" entry of the last profile map; for WeChat, loginWithPlatform sends it
	 * as uid instead of the platform user id.
	 */
	private String unionId = null;
	@Override
	public void onCancel(Platform platform, int arg1) {
	}

	@Override
	public void onComplete(Platform platform,int action, HashMap<String, Object> map) {
		if (platform != null && map != null) {
			unionId = (String) map.get("unionid");
			if (platform.getName().equals(QQ.NAME)) {
				avatarUrl = (String) map.get("figureurl_qq_2");
			} else if (platform.getName().equals(SinaWeibo.NAME)) {
				avatarUrl = (String) map.get("avatar_large");
			} else {
				avatarUrl = platform.getDb().getUserIcon();
			}
			if(timerHandler!=null){
				Message msg = loginHandler.obtainMessage(loginSuccessMsg);
				msg.obj = platform;
				loginHandler.sendMessage(msg);
			}
			LogUtils.d(platform.getDb().getUserId()+"");
			LogUtils.d(platform.getDb().getUserName()+"");
			LogUtils.d(platform.getDb().getUserGender()+"");
			LogUtils.d(platform.getDb().getUserIcon()+"");
			LogUtils.d(map.toString()+"");
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Every failure sends loginErrorMsg with no details, while onCancel does nothing.
		loginHandler.sendEmptyMessage(loginErrorMsg);
		
	}
	
	/**
	 * Message codes that loginHandler receives for sign-in success and failure.
	 */
	private final int loginSuccessMsg = 18;
	private final int loginErrorMsg = 19;
	/**
	 * Seconds left on the code countdown; sendVerifyCode resets it to 60 before each request.
	 */
	int countdownSeconds = 60;
	Handler timerHandler = new RegisterOrResetCountdownHandler(this);

	private String avatarUrl = null;
	private Handler loginHandler = new RegisterOrResetAuthHandler(this);
	
	/**
	 * 向后台发送请求登录
	 */
	void loginWithPlatform(Platform platform){
		if(!isFinishing())
			ShowProgressDialog("正在登录...");
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		String url = AppConfig.URL_LOGINTRD;
		PlatformDb db = platform.getDb();
		try {
			String uid = null;
			//微信登录使用unionid作为唯一标识
			if(platform.getName().equals(Wechat.NAME)){
				uid = unionId;
			}else{
				uid = db.getUserId();
			}
			entity.addPart("trdplatform", new StringBody(platform.getName()+""));
			entity.addPart("uid",new StringBody(uid+""));
			entity.addPart("alias", new StringBody(db.getUserName()+""));
			entity.addPart("gender", new StringBody(db.getUserGender()+""));
			entity.addPart("icon", new StringBody(avatarUrl+""));
			
			if(!StringUtils.isEmpty(channel))
				entity.addPart("channel", new StringBody(channel));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		httpUtil.send(HttpMethod.POST, url, params, new RegisterOrResetPlainLoginListener(this));
	}
	
	/**
	 * Built lazily on the first call and reused; this activity listens to both of its buttons.
	 */
	final void showAffirmDialog(){
		if(affirmDialog==null){
			affirmDialog = new AffirmDialog(this, "该手机号已注册备考族，是否直接使用该手机号登录？","再说","是");
			affirmDialog.setLeftBtnListener(this);
			affirmDialog.setRightBtnListener(this);
		}
		affirmDialog.show();
	}
}
