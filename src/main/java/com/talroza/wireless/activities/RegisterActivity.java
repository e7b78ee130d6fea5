/*
 * Serves one SMS-code screen for three flows chosen by the intent extra type: 1 registers, 11 logs
 * in by phone, and 2 resets the password. The send-code button validates the phone number and
 * posts it to the code URL, with RegisterSendCodeListener handling the reply. The complete button
 * posts the phone, the code and, for registration, the password to a flow-specific URL, and
 * RegisterLoginListener handles the reply. The phone number is kept in a field between the two
 * steps. The install channel read from manifest meta-data is attached to submissions when present.
 */
package com.talroza.wireless.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.UnsupportedEncodingException;

public class RegisterActivity extends BaseActivity {
	private EditText phoneInput;
	EditText codeInput;
	private EditText passwordInput;
	TextView sendCodeButton;
	private LinearLayout passwordLayout;
	/**
	 * type defaults to 1 when the intent has no extra; countdown is reset to 60 each time a code
	 * is requested.
	 */
	int type,countdown = 60;
	private String phone, password,channel;
	Handler countdownHandler = new RegisterCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// Read before the views so the title and the password field below can be set per flow.
		type = getIntent().getIntExtra("type", 1);
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(
							getPackageName(),
							PackageManager.GET_META_DATA);
			// If the package lookup fails, channel stays null and submissions leave out the
			// channel part.
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		phoneInput = (EditText) getViewById(R.id.phone_nums);
		codeInput = (EditText) getViewById(R.id.verify_code);
		passwordLayout = (LinearLayout) getViewById(R.id.e_password_layout);
		passwordInput = (EditText) getViewById(R.id.e_password);
		sendCodeButton = (TextView) getViewById(R.id.msg_get_code, true);
		getViewById(R.id.complete_register, true);
		// Quick login (11) and reset (2) hide the password field, which submitRegistration then
		// treats as optional.
		if(type == 11){
			setActivityTitle("快捷登陆");
			passwordLayout.setVisibility(View.GONE);
		}else if(type == 2){
			setActivityTitle("重置密码");
			passwordLayout.setVisibility(View.GONE);
		}else{
			setActivityTitle("注册");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.msg_get_code:
			requestCode();
			break;
		case R.id.complete_register:
			submitRegistration();
			break;
		default:
			break;
		}
	}

	private void requestCode() {
		// Stored in the field even when the checks below fail, and submitRegistration reuses it
		// while it is non-empty.
		phone = phoneInput.getText().toString();
		if (StringUtils.isEmpty(phone)) {
			showToast(R.string.phone_null);
		} else if (!StringUtils.isMobileNO(phone)) {
			showToast("您填写的手机号有误");
		} else {
			sendVerifyCode(phone, type);
		}
	}

	/**
	 * 发送短信验证码
	 */
	private void sendVerifyCode(String mobile, int type) {
		countdown = 60;
		HttpUtil util = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entry = new MultipartEntity();
		try {
			entry.addPart("mobile",
					new StringBody(mobile));
			// The type part is "reg" for flow 1 and "all" for flow 11; flow 2 sends only the
			// mobile number.
			switch (type) {
			case 1:// 表示手机号未注册，进行获取验证码并登陆的操作
				entry.addPart("type",
						new StringBody("reg"));
				break;
			case 11:// 已注册手机号
				entry.addPart("type",
						new StringBody("all"));
				break;
			default:
				break;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entry);
		util.send(HttpMethod.POST, AppConfig.URL_SEND_PHONECODE, params, new RegisterSendCodeListener(this));
	}

	private void submitRegistration() {
		// A phone number captured by requestCode takes precedence over the current field text, so
		// editing the number after requesting a code does not change what is submitted.
		if (StringUtils.isEmpty(phone)) {
			phone = phoneInput.getText().toString();
			if (StringUtils.isEmpty(phone)) {
				showToast("请输入手机号");
				return;
			}
		}
		String mcode = codeInput.getText().toString();
		password = passwordInput.getText().toString();
		if (StringUtils.isEmpty(mcode)) {
			showToast("您需要先输入验证码喔");
		} else if (passwordLayout.getVisibility() == View.VISIBLE && StringUtils.isEmpty(password)) {
			showToast("请输入密码");
		} else {
			HttpMethod method = null;
			String url = null;
			HttpUtil util = new HttpUtil();
			BkzRequestParams params = new BkzRequestParams();
			// Only flows 1 and 11 set method, url and body; both send the mobile number and the
			// code, and only registration adds the password.
			switch (type) {
			case 1://手机快速注册获取验证码登陆
				url = AppConfig.URL_REGISTER_PHONE;
				method = HttpMethod.POST;
				MultipartEntity entry = new MultipartEntity();
				try {
					entry.addPart("mobile",
							new StringBody(phone));
					entry.addPart("mcode",
							new StringBody(mcode));
					entry.addPart("password",
							new StringBody(password));
					if(!StringUtils.isEmpty(channel)){
						entry.addPart("channel", new StringBody(channel));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				params.setBodyEntity(entry);
				break;
			case 11://手机号已注册，进行获取验证码并登陆
				method = HttpMethod.POST;
				url = AppConfig.URL_LOGIN_BY_PHONE;
				entry = new MultipartEntity();
				try {
					entry.addPart("mobile",
							new StringBody(phone));
					entry.addPart("mcode",
							new StringBody(mcode));
					if(!StringUtils.isEmpty(channel)){
						entry.addPart("channel", new StringBody(channel));
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				params.setBodyEntity(entry);
				break;
			default:
				break;
			}
			// Both flows report to RegisterLoginListener.
			util.send(method, url, params, new RegisterLoginListener(this));
		}
	}
}
