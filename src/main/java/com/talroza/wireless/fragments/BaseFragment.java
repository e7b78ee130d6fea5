/*
 * Base class for the app's fragments: it ties each subclass to shared lifecycle work (an optional
 * actor binder, theme application and page analytics) and offers helpers for finding views,
 * opening activities, toasts, a reusable progress dialog and a network check. It can also save or
 * refresh the logged-in user's data, with getUserInfo sending a GET whose reply goes to
 * UserSaveCallBack. Most UI helpers first check that the host activity exists and is not
 * finishing, so a call after detach does nothing.
 */
package com.talroza.wireless.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.actorframework.ActorBinder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.OnGetUserListener;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

/**
 * fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener{
	protected final int pagesize = 20;// 每页要显示的条数
	/**
	 * Starts at 0; subclasses that page through results change it.
	 */
	protected int pageid = 0;//页码
	protected int index;

	/**
	 * Created on the first ShowProgressDialog call and reused for later ones.
	 */
	ProgressDialog progressDialog;
	public static final String USER_ACCOUNT_PREF = "accounts_pref";
	public static final String KEY_USER = "KEY_USER";
	/**
	 * The actors started through it stop when the fragment is destroyed. Null unless the subclass
	 * creates one in createActorBinderDelegate.
	 */
	protected ActorBinder mActorBinder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses override the hook below to supply a binder; the base returns null, so
		// onDestroy skips destroy.
		mActorBinder = createActorBinderDelegate();
	}
	
	protected ActorBinder createActorBinderDelegate() {
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mActorBinder != null)
			mActorBinder.destroy();
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Applied after the activity exists, to the whole host activity rather than only this
		// fragment's view.
		ThemeManager.getInstance().apply(this.getActivity());
	}
	
	
	protected void initView() {}

	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewById(int id) {
		return (T) getActivity().findViewById(id);
	}
	
	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewById(int id,boolean isclick) {
		View view = getActivity().findViewById(id);
		if(isclick){
			// Makes this fragment the listener, so clicks arrive in onClick, which subclasses
			// override.
			view.setOnClickListener(this);
		}
		return (T) view;
	}
	
	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewByIdToClick(int id) {
		View view = getActivity().findViewById(id);
		view.setOnClickListener(this);
		return (T) view;
	}
	
	@Override 
	public void onResume() { 
		super.onResume(); 
		// The runtime class name is used, so each subclass is counted as its own page; onPause
		// ends the same page.
		MobclickAgent.onPageStart(getClass().getName()); //统计页面 
	} 
	@Override 
	public void onPause() { 
		super.onPause(); 
		MobclickAgent.onPageEnd(getClass().getName()); 
	} 
	
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * 打开新页面
	 * @param clz
	 */
	protected void openActivity(Class<?> clz){
		// Passes a null bundle, so no extras are added.
		openActivity(clz,null);
	}
	
	/**
	 * 打开新页面
	 */
	protected void openActivity(Class<?> clz,Bundle bundle){
		// A detached or finishing activity, or a null class, makes this a silent no-op.
		if(getActivity() != null && !getActivity().isFinishing() && clz != null){
			Intent intent = new Intent(getActivity(), clz);
			if(bundle != null){
				intent.putExtras(bundle);
			}
			// Always request code 100, so results return to this fragment's onActivityResult.
			startActivityForResult(intent, 100);
		}
	}
	/**
	 * 友盟点击量
	 * @param id
	 */
	protected void umengEvent(String id){
		// Events are reported only when AppConfig.DEBUG is false.
		if(!AppConfig.DEBUG)
		MobclickAgent.onEvent(getActivity(), id);
	}
	
	/**
	 * 刷新用户数据
	 */
	public void getUserInfo(OnGetUserListener listener){
		// Without a logged-in user no request is sent and the listener is never called.
		if(UserAccount.getInstance().getUser() != null){
			BkzRequestParams params = new BkzRequestParams();
			HttpUtils http = new HttpUtils();
			// The shared HTTP cache is cleared first, so the refresh is not answered from a cached
			// reply.
			HttpUtils.sHttpCache.clear();
			http.send(HttpMethod.GET, AppConfig.URL_REFRESH, params, new UserSaveCallBack(this, listener));
		}
	}
	
	
	/**
	 * 请求结束：收起布局里等待中的进度圈（id 为 progressView）
	 */
	protected void onFinishTask(){
		// getView is null before the view is created or after it is destroyed.
		View progress = getView() == null ? null : getView().findViewById(R.id.progressView);
		if(progress != null){
			progress.setVisibility(View.GONE);
		}
	}
	
	/**
	 * toast提示框
	 * @param msg
	 */
	protected void showToast(String msg){
		if(getActivity() != null && !getActivity().isFinishing() && this.isAdded()){
			if(!StringUtils.isEmpty(msg)){
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * toast提示框
	 * @param resId
	 */
	protected void showToast(int resId){
		if(getActivity() != null && !getActivity().isFinishing() && this.isAdded()){
			// The string is read only to check emptiness; the toast itself is built from the
			// resource id.
			String msg = getResources().getString(resId);
			if(!StringUtils.isEmpty(msg)){
				Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * toast长时间的提示框
	 * @param msg
	 */
	protected void showLongToast(String msg){
		if(getActivity() != null && !getActivity().isFinishing() && this.isAdded()){
			if(!StringUtils.isEmpty(msg)){
				Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * 保存用户登录成功数据
	 */
	@SuppressLint("CommitPrefEdits")
	protected void saveUserInfo(String json) {
		SharedPreferences accountsPref = getActivity().getSharedPreferences(USER_ACCOUNT_PREF, Context.MODE_PRIVATE);
		Editor mEditor = accountsPref.edit();
		mEditor.putString(KEY_USER, json);
		// commit writes synchronously before returning; the in-memory account is then cleared.
		mEditor.commit();
		UserAccount.getInstance().clean();//清空之前的数据
	}

	
	protected void ShowProgressDialog(String msg) {
	        if( getActivity() != null && !getActivity().isFinishing()) {
	            if(progressDialog == null) {
	                progressDialog = new ProgressDialog(getActivity());
	            }
	       
	            progressDialog.setMessage(msg);
	            // show can throw when the activity window is no longer usable; the error is only
	            // printed.
	            try {
	                progressDialog.show();
	            } catch(Exception e) {
	                e.printStackTrace();
	            }
	        }
	    }
	    
	    protected void dismissProgressDialog() {
	        if(progressDialog != null && progressDialog.isShowing()) {
	            progressDialog.dismiss();
	        }
	    }
	    
	    /**
	     * 判断网络状态
	     */
	    protected boolean isNetworkConnected(){
	         ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	         NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
	         if (activeNetInfo != null){
	            // Also true while a connection is still being set up.
	            return activeNetInfo.isConnectedOrConnecting(); 
	       } 
	     return false; 
	    }
	    
	    /**
	     * 考点文字：clza 为考点名的 JSON 数组时以 ", " 连接，否则原样显示
	     */
	    protected String getCheckpoints(String clza){
	        // Empty, null or non-array text is returned as is, e.g. "Algebra" stays "Algebra";
	        // only text starting with "[" is parsed.
	        if(StringUtils.isEmpty(clza) || !clza.trim().startsWith("[")){
	            return clza;
	        }
	        List<String> names = JSON.parseArray(clza, String.class);
	        String text = "";
	        for(int i = 0; i < names.size(); i++){
	            // The separator is left off after the last name, so ["A","B"] gives "A, B" and an
	            // empty array gives "".
	            text += names.get(i) + (i == names.size() - 1 ? "" : ", ");
	        }
	        return text;
	    }
	    
	    protected int getColor(int resId){  
	        return getResources().getColor(resId);  
	    } 
}
