/*
 * Activity shown as a bottom, full-window dialog that lets the user pick a default exam category.
 * onCreate fetches the category list from user/categories, and only a successful reply wires the
 * four category buttons. A tap maps its button to a list index and saves the first plan and
 * category values. It then posts the choice to user/category/change. On success the user record is
 * re-fetched through user/autologin and written into shared preferences, and the dialog closes.
 * The close button and back key close it only when the starting intent allows it.
 */
package com.talroza.wireless.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.Category;
import com.talroza.wireless.beans.Plan;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCategoryDialog extends Activity implements View.OnClickListener { 
	/**
	 * Preference file and key where getUserInfo stores the refreshed user JSON.
	 */
	public static final String USER_ACCOUNT_PREF = "accounts_pref";
	public static final String KEY_USER = "KEY_USER";
	private Context context;
	/**
	 * Read once from the "candismiss" extra; when false, the close button is hidden and back shows
	 * a reminder instead.
	 */
	private boolean canDismiss;// 是否允许关闭dialog
	/**
	 * Category list from the server; it stays null until getInfo parses a successful reply.
	 */
	protected List<Category> labsList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_new_category);
		context = this;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The starting intent must carry extras; a missing "candismiss" key gives false.
		canDismiss = bundle.getBoolean("candismiss", false);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.dialg_anim); // 添加动画
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		getInfo();
	}
	private void initView(){
		findViewById(R.id.category_cet_4).setOnClickListener(this);
		findViewById(R.id.category_cet_6).setOnClickListener(this);
		findViewById(R.id.category_ky_english).setOnClickListener(this);
		findViewById(R.id.category_ky_zhengzhi).setOnClickListener(this);
		findViewById(R.id.category_close).setOnClickListener(this);
		
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		if(canDismiss){
			findViewById(R.id.category_close).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.category_close).setVisibility(View.INVISIBLE);
		}
	}
	View.OnClickListener listener;

	public void setDeleteClickListener(
			View.OnClickListener listener) {
		this.listener = listener;
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.category_close&&canDismiss){
			this.finish();
		}else{
			int i=0;
			// Maps each button to a list index: ky_english 0, cet_6 1, cet_4 2, ky_zhengzhi 3. The
			// server's category order must match this mapping.
			switch (v.getId()) {
			case R.id.category_ky_english:{
				i=0;
				break;}
			case R.id.category_cet_6:{
				i=1;
				break;}
			case R.id.category_cet_4:{
				i=2;
				break;}
			case R.id.category_ky_zhengzhi:{
				i=3;
				break;}

			default:
				break;
			}
			final Category category=labsList.get(i);
			// The first plan of the chosen category becomes current; an empty plans list throws
			// IndexOutOfBoundsException.
			Plan pl=category.plans.get(0);
			PersistentUtil.setCurrentPlanId(pl.id);
			PersistentUtil.setGlobalValue("SHAREDPREF_PLAN_ITEM_COUNT", pl.label);
			PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_LABEL", category.label);
			// Stores the index offset by 4, e.g. cet_4 gives i = 2 and stores "6".
			PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_ID", (i+4)+"");
			setCategoryId(pl,category);
		}
	}
	
	/**
	 * Sends the user token and category id. On failure a toast appears and the dialog stays open
	 * for another try. On success the user is refreshed and the dialog finishes.
	 */
	private void setCategoryId(Plan i,final Category category){
		User user= UserAccount.getInstance().getUser();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", user.token);
		params.addQueryStringParameter("id", String.valueOf(category.id));
		HttpUtils httpUtils = new HttpUtils();
		// Clearing the HTTP cache keeps this GET from being answered by a stored response.
		httpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, AppConfig.URL_BASE + "user/category/change", params, new RequestCallBack<String> () {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "默认考试科目选择失败，请重试", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String>  responseInfo) {
				getUserInfo();
				finish();
				Toast.makeText(context, "您已选择"+category.label+"作为默认考试类型", Toast.LENGTH_SHORT).show();				
			}
		});
	
	}
	
	/**
	 * Does nothing without a logged-in user. A reply with "success" true has its "user" string
	 * stored under KEY_USER, then clean is called on the UserAccount singleton.
	 */
	public void getUserInfo(){
		
		User user= UserAccount.getInstance().getUser();
		if(user!=null){
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("apikey", "apikey");
			params.addQueryStringParameter("sig", user.token);
			params.addQueryStringParameter("appversion", "1.0.0");
			params.addQueryStringParameter("mobiletype", "android");
			params.addQueryStringParameter("mobileversion", "2.3");
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.sHttpCache.clear();
			httpUtils.send(HttpRequest.HttpMethod.GET, AppConfig.URL_BASE + "user/autologin", params, new RequestCallBack<String> () {
				@Override
				public void onSuccess(ResponseInfo<String>  responseInfo) {
					JSONObject jo;
					try {
						jo = new JSONObject(responseInfo.result);
						if (jo.getString("success").equals("true")) {
							SharedPreferences pref = context.getSharedPreferences(NewCategoryDialog.USER_ACCOUNT_PREF, Context.MODE_PRIVATE);
							SharedPreferences.Editor ed = pref.edit();
							ed.putString(KEY_USER, jo.getString("user"));
							ed.commit();
							UserAccount.getInstance().clean();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		
		}
	}
	/**
	 * A logged-in user is required, since its token is read without a null check. A JSON error
	 * shows a toast and closes the dialog; a network failure only shows a toast and leaves the
	 * buttons unwired.
	 */
	private void getInfo() {
		User user = UserAccount.getInstance().getUser();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("apikey", "apikey");
		params.addQueryStringParameter("platform", "android");
		params.addQueryStringParameter("apikey", "apikey");
		params.addQueryStringParameter("sig", user.token);
		params.addQueryStringParameter("api", "user/categories");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, AppConfig.URL_BASE + "user/categories", params, new RequestCallBack<String> () {
			@Override
			public void onSuccess(ResponseInfo<String>  responseInfo) {
				LogUtils.d(responseInfo.result);
				JSONObject jo;
				try {
					jo = new JSONObject(responseInfo.result);
					// The category buttons get listeners only on this path, so taps before a
					// successful reply do nothing.
					if (jo.getString("success").equals("true")) {
						initView();
						labsList = JSON.parseArray(jo.getString("categories"), Category.class);
				        initView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if(canDismiss){
			this.finish();	
		}else{
			Toast.makeText(this, "请选择科目", Toast.LENGTH_SHORT).show();
		}
	}
}
