/*
 * Keeps the signed-in user. The user record is stored as a JSON string in private
 * SharedPreferences and parsed lazily into a cached User on the first getUser call. saveUser and
 * saveUserInfo clear that cache so the next read re-parses the new JSON, while cacheLoginStatus
 * leaves it, and doLogout wipes the whole preference file. The accessors go through getUser and
 * return empty strings when no user is loaded. The class also carries helpers for lowercase MD5
 * hex digests and for the request signature built from them.
 */
package com.talroza.wireless.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.ConfigManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 用户信息管理类。保存、管理用户信息
 */
public class UserAccount {
	/** 日志标签 */
	public static final String TAG = "login";
	/** 登录动作*/
	public static final String LOGIN = "com.taobao.wireless.life.user.login";
	/** 登出动作*/
	public static final String LOGOUT = "com.taobao.wireless.life.user.logout";
	/** 配置文件中存储的名称*/
	private static final String PREF_NAME = "accounts_pref";
	/**
	 * Joins the fields of the request signature string built in getSign.
	 */
	private static final String SIGN_SEPARATOR = "&";
    /**存储用户登录信息*/
	private static final String KEY_USER = "KEY_USER";

	// 以下用户登录结果值
	/** 用户登录成功标志*/
	public static final int LOGIN_RESULT_SUCCES = 1;                    // 登陆成功
	/** 登录密码错误*/
	public static final int LOGIN_RESULT_FAIL_PASSWORD_WRONG = 2;    // 密码错误
	/** 需要验证码*/
	public static final int LOGIN_RESULT_FAIL_NEED_CHECKCODE = 3;    // 需要验证码
	/** 其他情况下登录失败*/
	public static final int LOGIN_RESULT_FAIL_OTHER = 4;                // 其他失败
	/** appToken失败*/
	public static final int LOGIN_RESULT_FAIL_APP_TOKEN = 5;            // appToken问题
	/** 系统异常导致登录失败*/
	public static final int LOGIN_RESULT_SYSTEM_ERROR = 6;             // 系统异常
	/** 无效的token，需要重新登录*/
	public static final int LOGIN_RESULT_INVALID_TOKEN = 7;	// 无效的token，需要重新登录
	/** 用户名密码不匹配*/
	public static final int LOGIN_RESULT_USER_NOT_FOUND = 8; // 用户名密码不匹配
	public static final int LOGIN_RESULT_NO_RESPONSE = 9; // 无返回结果
	public static final int LOGIN_RESULT_EXCEPTION = 10; // 结果抛出异常
	public static final int LOGIN_RESULT_UNKOWN = 11; // 未知的结果
	
    /** 错误信息描述*/
	public static String mErrorDesc;
	private static UserAccount instance;

	/**
	 * Created lazily on the first call; every caller shares this one instance and its cached user.
	 */
	public static UserAccount getInstance() {
		if (instance == null) {
			instance = new UserAccount();
		}
		return instance;
	}

	User user;
	/**
	 * Captured once when the singleton is built, so ConfigManager must already hold a context by
	 * the first getInstance call.
	 */
	Context context = ConfigManager.getInstance().getContext();

	private UserAccount() {
	}

	/**
	 * 判斷是否已经登錄
	 * @return 是否已登录
	 */
	public boolean isLogin() {
		// Logged in means a stored user with a non-null token and an id above zero, so an id of 0
		// counts as logged out.
		return getUser() != null && getUser().getToken() != null
				&& getUser().getId() > 0;
	}

	/**
	 * 清除用户信息
	 */
	public void clean() {
		user = null;
	}

	/**
	 * 退出登录需要退出当前应用的账号，先是弹出提示框
	 * @param activity 弹出提示的activity
	 */
	public void logout(Activity activity) {
		// Only asks for confirmation here. Both buttons receive this account, and the confirm
		// handler is what acts on it.
		new AlertDialog.Builder(activity).setTitle("提示")
				.setMessage("确认退出账号吗?")
				.setPositiveButton("确认", new AppInitHelper(this, activity))
				.setNegativeButton("取消", new CancelLogoutListener(this))
				.create().show();
	}

	/**
	 * 清除用户信息
	 */
	public void doLogout() {
		// Clears every key in the preference file, not just the user entry, then drops the cached
		// user.
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
		clean();
	}

	private static final char[] LOWER_HEX_DIGITS = { '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	private static final char[] UPPER_HEX_DIGITS = { '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * 十六进制编码（小写）
	 * @param data
	 * @return 编码后的字符
	 */
	public char[] encodeHex(byte[] data) {
		return encodeHex(data, true);
	}

	/**
	 * 十六进制编码
	 * @param data
	 * @param toLowerCase
	 * @return 编码后的字符
	 */
	public char[] encodeHex(byte[] data, boolean toLowerCase) {
		return encodeHex(data, toLowerCase ? LOWER_HEX_DIGITS
				: UPPER_HEX_DIGITS);
	}

	protected char[] encodeHex(byte[] data, char[] toDigits) {
		int l = data.length;
		// Produces two hex chars per byte. Masking with 0xF0 before the unsigned shift avoids sign
		// extension: byte 0xAB (-85) gives index 10 and then 11, which is "ab" in lowercase.
		char[] out = new char[l << 1];
		for (int i = 0, j = 0; i < l; i++) {
			out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
			out[j++] = toDigits[0x0F & data[i]];
		}
		return out;
	}

	public String md5Hex(String data) {
		String toStr = "";
		try {
			// UTF-8 is always supported, so the empty-string fallback is not reached in practice.
			// A null data throws instead of returning.
			toStr = md5Hex(data.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		return toStr;
	}

	public String md5Hex(byte[] data) {
		String toStr = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			byte[] md5Bytes = messageDigest.digest(data);
			// MD5 yields 16 bytes, so the result is 32 lowercase hex chars.
			toStr = new String(encodeHex(md5Bytes));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return toStr;
	}

	/**
	 * 请求参数的签名
	 *
	 * @param apiParams 请求参数
	 * @param appToken  应用Token
	 * @param userToken 用户Token
	 * @return 签名
	 */
	public final String getSign(String apiParams, String appToken,
			String timestamp, String reqToken, String appKey, String tag,
			String userToken, String did, String did_hash) {
		// Builds md5 of
		// "[did_hash&]appToken&md5(apiParams)&timestamp&reqToken&appKey&tag&md5(userToken or
		// empty)&did". Other null parts are appended as the text "null". Any exception returns
		// null.
		String sign = null;
		try {
			String params = md5Hex(apiParams);
			StringBuffer sb = new StringBuffer();
			if (did_hash != null) {
				sb.append(did_hash).append(SIGN_SEPARATOR);
			}
			sign = md5Hex(sb.append(appToken).append(SIGN_SEPARATOR)
					.append(params).append(SIGN_SEPARATOR).append(timestamp)
					.append(SIGN_SEPARATOR).append(reqToken)
					.append(SIGN_SEPARATOR).append(appKey)
					.append(SIGN_SEPARATOR).append(tag)
					.append(SIGN_SEPARATOR)
					.append(md5Hex(userToken == null ? "" : userToken))
					.append(SIGN_SEPARATOR).append(did).toString());
		} catch (Exception e) {
		}
		return sign;
	}

	/**
	 * 将用户信息保存到配置文件中
	 * @param userInfo	用户信息
	 */
	public void saveUser(String userInfo) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_USER, userInfo);
		editor.commit();
		clean();
	}

	/**
	 * 获取用户信息
	 * @return	用户信息
	 */
	public User getUser() {
		if (user == null) {
			try {
				String userInfo = context
						.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
						.getString(KEY_USER, "");
				// Parse failures are swallowed and leave the cache null, so the next call reads
				// the preferences again.
				user = JSON.parseObject(userInfo, User.class);
			} catch (Exception e) {
			}
		}
		return user;
	}

	/**
	 * With no user this returns "" rather than null, though a loaded user's own token may still be
	 * null.
	 */
	public String getToken() {
		if (getUser() != null) {
			return getUser().getToken();
		} else {
			return "";
		}
	}

	/**
	 * 获取用户ID
	 * @return	用户ID
	 */
	public String getUserId() {
		// A loaded user always yields its numeric id as text, e.g. 42 becomes "42"; only a missing
		// user gives "".
		return getUser() != null ? String.valueOf(getUser().getId()) : "";
	}

	/**
	 * 获取用户昵称
	 * @return	用户昵称
	 */
	public String getUserNick() {
		return getUser() != null ? getUser().getAlias() : "";
	}

	/**
	 * 获取用户头像
	 * @return	用户头像
	 */
	public String getAvater() {
		return getUser() != null ? getUser().getIcon() : "";
	}
	
	/**
	 * 获取用户性别
	 * @return	用户性别
	 */
	public String getGender(){
		return getUser()!=null?getUser().getGender():"";
	}
	
	/**
	 * 获取用户签名
	 * @return	用户签名
	 */
	public String getSign(){
		// Returns "" when there is no user, no signature, or the literal text "null" stored as the
		// signature.
		return getUser()!=null&&getUser().getSigns()!=null&&!getUser().getSigns().equals("null")?getUser().getSigns():"";
	}

	/**
	 * 缓存登录
	 * @param userInfo 用户信息
	 */
	public void cacheLoginStatus(String userInfo) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE).edit();
		// Unlike saveUser, this keeps the cached user, so getUser keeps returning the old object
		// until clean is called.
		editor.putString(KEY_USER, userInfo);
		editor.commit();

	}

	/**
	 * 是否是自己
	 * @param id
	 * @return 是否为当前用户
	 */
	public boolean isMyself(long id) {
		return id == getUser().getId();
	}
	/**
	 * 保存用户信息
	 * @param userInfo	用户信息
	 */
	public void saveUserInfo(String userInfo) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_USER, userInfo);
		editor.commit();
		UserAccount.getInstance().clean();
	}
}
