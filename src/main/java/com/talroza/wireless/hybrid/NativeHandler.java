/*
 * Holds the handler methods that JsBridge reaches by reflection, each taking the call context and
 * the raw query string. open and goodAppraise act at once and then answer the page through
 * WVCallJs.callSuccess. share, coursePay and examTestDo store the call context in the static field
 * and send a broadcast, leaving the reply to whoever handles it. refreshUserInfo starts a network
 * refresh whose result RefreshUserCallback writes to preferences through hostContext.
 */
package com.talroza.wireless.hybrid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

public class NativeHandler {
	public static final String USER_ACCOUNT_PREF = "accounts_pref";
	public static final String KEY_USER = "KEY_USER";
	Context hostContext;
	/**
	 * Holds the call context of the latest share, pay or exam request so a later reply can reach
	 * the page; each new request overwrites it, so only one is kept.
	 */
	public static Object context;

	public NativeHandler(Context context) {
		this.hostContext = context;
	}

	public void open(Object object, String url) {
		try {
			// The query is URL-decoded and must be a JSON object with a url key, e.g.
			// %7B%22url%22%3A%22x%22%7D becomes {"url":"x"}; a missing key throws and no reply is
			// sent.
			String params = URLDecoder.decode(url, "UTF-8");
			JSONObject json = new JSONObject(params);
			String target_url = json.getString("url");
			if (!StringUtils.isEmpty(target_url)) {
				AppManager.getAppManager().gotoActivity(hostContext,target_url, params);
			}
			WVCallJs.callSuccess(object, null);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 分享
	 */
	public void share(Object view,String url){
		try {
			NativeHandler.context = view;
			Intent intent = new Intent();
			intent.setAction("com.talroza.wireless.AbilityToGrow.share");
			intent.putExtra("param", url);
			hostContext.sendBroadcast(intent);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 付款
	 */
	public void coursePay(Object view,String url){
		try {
			NativeHandler.context = view;
			Intent intent = new Intent();
			intent.setAction("com.talroza.wireless.h5_pay");
			intent.putExtra("param", url);
			hostContext.sendBroadcast(intent);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 评价
	 */
	public void goodAppraise(Object view,String url){
		try {
			evaluate();
			WVCallJs.callSuccess(view, null);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 发送模考广播
	 */
	public void examTestDo(Object view,String url){
		try {
			NativeHandler.context = view;
			Intent intent = new Intent();
			intent.setAction("com.talroza.wireless.AbilityToGrow.examTestDo");
			hostContext.sendBroadcast(intent);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	//应用评价
	public void evaluate() {
		Uri uri = Uri.parse("market://details?id=com.talroza.wireless");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Starting an activity from a Context that is not an Activity requires NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (isIntentAvailable(hostContext, intent)) {
			hostContext.startActivity(intent);
		} else {
			Toast.makeText(hostContext, "对不起，您还未安装任何应用市场呢", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 刷新用户信息,需要登录
	 * @param object
	 * @param url
     */
	public void refreshUserInfo(Object object, String url){
		getUserInfo();
		// Success is reported at once, before the refresh started by getUserInfo has finished.
		WVCallJs.callSuccess(object, null);
	}

	/**
	 * 刷新用户信息
	 */
	public void getUserInfo(){
		if (UserAccount.getInstance().getUser() != null) {
			BkzRequestParams params = new BkzRequestParams();
			HttpUtils httpUtils = new HttpUtils();
			// Clearing the shared HTTP cache keeps the GET from being answered with an earlier
			// stored response.
			HttpUtils.sHttpCache.clear();
			httpUtils.send(HttpRequest.HttpMethod.GET,
					AppConfig.URL_REFRESH, params, new RefreshUserCallback(this));
		}
	}

	/**
	 * Whether the intent can be started correctly.
	 *
	 * @param context
	 * @param intent
	 * @return true for Intent can be started correct, false for Intent can't be
	 *         started correct.
	 */
	public boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		// MATCH_DEFAULT_ONLY limits results to activities that startActivity could launch for this
		// implicit intent; an empty list means no market app is present.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

}
