/*
 * Wraps the ShareSDK library: init and destroy start and stop it, three methods open the one-key
 * share dialog with different content, authorize runs a fresh platform login, and shareToWeiChat
 * sends a text share straight to WeChat friends. The dialog methods pass results to an optional
 * OnShareFinishListener on the UI thread. The WeChat path instead posts codes to a static Handler,
 * which shows toasts using the static context set by the last shareToWeiChat call. init must run
 * before any share so the SDK and its platforms are loaded.
 */
package com.talroza.wireless.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OneKeyShareCallback;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.talroza.wireless.R;

import java.util.HashMap;

public class ShareSdkUtil {

	/***
	 * 分享结束
	 *
	 */
	public static interface OnShareFinishListener{
		/**
		 * Called on the UI thread after a share completes or fails; a cancel does not call it.
		 */
		public void onShareFinish();
	}
	
	/**
	 * Must run before ShareSDK.getPlatform is used or any OnekeyShare is shown.
	 */
	public static void init(Context context){
		ShareSDK.initSDK(context);
	}
	
	public static void destroy(Context context){
		ShareSDK.stopSDK(context);
	}
	
	/**
	 * Shares an image with the app's title as the site name; with an empty path no image is set
	 * and the dialog shows with only the site.
	 */
	public static void shareImage(final Activity context, String imagePath, final OnShareFinishListener listener){
		 OnekeyShare oks = new OnekeyShare();
		 
		 if(!TextUtils.isEmpty(imagePath))
			 oks.setImagePath(imagePath);
		 oks.setSite(context.getResources().getString(R.string.share_app_title));
		 oks.setCallback(new OneKeyShareCallback(){
             @Override
             public void onComplete(Platform plat, int action,
                     HashMap<String, Object> res) {
                 // SDK callbacks may arrive off the main thread, so the listener is posted to the
                 // activity's UI thread before it runs.
                 context.runOnUiThread(new Runnable() {
					
					public void run() {
						if(listener != null)
							listener.onShareFinish();
					}
				});
                 // The superclass callback still runs after the listener is queued, so the
                 // dialog's own completion handling is kept.
                 super.onComplete(plat, action, res);
             }

             @Override
             public void onCancel(Platform plat, int action) {
                 // Cancel only posts an empty task, so the listener is not told.
                 context.runOnUiThread(new Runnable() {
					
                	 public void run() {
                	 }
                 });
                 super.onCancel(plat, action);
             }

             @Override
             public void onError(Platform plat, int action, Throwable t) {
                 // Errors end the share the same way as success, so the listener cannot tell the
                 // two apart.
                 context.runOnUiThread(new Runnable() {
					
                	 public void run() {
                		 if(listener != null)
								listener.onShareFinish();
					}
                 });
                 super.onError(plat, action, t);
             }

         });
		 oks.show(context);
	 }

	/** 
	 * 分享具体内容
	 *  */
	public static void shareContent(final Activity context, String textTitle, String content,String openUrl,String imageUrl, String imagePath, final OnShareFinishListener  listener){
        
		// Link fallback: openUrl if given, else the app's share_url resource; the same link is
		// used for the title, content and site links.
		String shareUrl = "";
		
		if(!TextUtils.isEmpty(openUrl)) {
			shareUrl = openUrl;
		} else {
			shareUrl = context.getResources().getString(R.string.share_url);
		}

		 OnekeyShare oks = new OnekeyShare();
		 // An empty title falls back to the app's share title resource.
		 if(!TextUtils.isEmpty(textTitle)) {
			 oks.setTitle(textTitle);
		 } else {
			 oks.setTitle(context.getResources().getString(R.string.share_app_title));
		 }
		 oks.setTitleUrl(shareUrl);
         oks.setText(content);
         // Image priority is local path, then remote URL, then the app's default image URL; for
         // example, an empty path with a non-empty imageUrl sets only that URL.
         if(!TextUtils.isEmpty(imagePath)) {
        	 oks.setImagePath(imagePath);
         } else if(!TextUtils.isEmpty(imageUrl)) {
        	 oks.setImageUrl(imageUrl);
         } else {
        	 oks.setImageUrl(context.getResources().getString(R.string.share_app_imageurl));
         }
         oks.setUrl(shareUrl);  
         oks.setSite(context.getResources().getString(R.string.share_app_title));  
         oks.setSiteUrl(shareUrl); 
         oks.setComment(content);  
         // False keeps the editing dialog visible instead of sharing directly.
         oks.setSilent(false);
         oks.setCallback(new OneKeyShareCallback(){
            @Override
             public void onComplete(Platform plat, int action,
                     HashMap<String, Object> res) {
                 context.runOnUiThread(new Runnable() {

                 public void run() {
                	if(listener != null)
         				listener.onShareFinish();
                 }
                 });
                 super.onComplete(plat, action, res);
             }

             @Override
             public void onCancel(Platform plat, int action) {
                 context.runOnUiThread(new Runnable() {

                     public void run() {

                 }
                 });
                 super.onCancel(plat, action);
             }

             @Override
             public void onError(Platform plat, int action, Throwable t) {
                 context.runOnUiThread(new Runnable() {
					
                	 public void run() {
                		 if(listener != null)
				 				listener.onShareFinish();
                	 }
                 });
                 super.onError(plat, action, t);
             }
            
         
         });
		 
		// 启动分享GUI  
        oks.show(context);  
	}
	
	/** 
	 * 分享应用
	 *  */
	public static void shareApp(final Activity context){
        
        // Shares fixed app content from resources; the image is logo.png in the external storage
        // root, which must already exist there.
        String shareUrl = context.getResources().getString(R.string.share_url);

		 OnekeyShare oks = new OnekeyShare();
		 oks.setTitle(context.getResources().getString(R.string.share_app_title));
         oks.setTitleUrl(shareUrl);
         oks.setText(context.getResources().getString(R.string.share_app_content));
         oks.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"logo.png");
         oks.setUrl(shareUrl);  
         oks.setSite(context.getResources().getString(R.string.share_app_title));  
         oks.setSiteUrl(shareUrl); 
         oks.setComment(context.getResources().getString(R.string.share_app_content));
         oks.setSilent(false);
         oks.setCallback(new OneKeyShareCallback(){

   
            @Override
             public void onComplete(Platform plat, int action,
                     HashMap<String, Object> res) {
                 // All three callbacks post empty tasks, so no listener call or toast follows an
                 // app share.
                 context.runOnUiThread(new Runnable() {

                 public void run() {
                 }
                 });
                 super.onComplete(plat, action, res);
             }

             @Override
             public void onCancel(Platform plat, int action) {
                 context.runOnUiThread(new Runnable() {

                     public void run() {
                 }
                 });
                 super.onCancel(plat, action);
             }

             @Override
             public void onError(Platform plat, int action, Throwable t) {
                 context.runOnUiThread(new Runnable() {

                     public void run() {
                 }
                 });
                 super.onError(plat, action, t);
             }
            
         
         });
		 
		// 启动分享GUI  
        oks.show(context);  
	}
	
	

	/**
	 * Removing the stored account first forces a new login, and pal then receives the result of
	 * the showUser(null) request.
	 */
	public static void authorize(Platform plat ,PlatformActionListener pal){
		plat.removeAccount();
		plat.setPlatformActionListener(pal);
		plat.showUser(null);
	}
	
	/**
	 * Set by shareToWeiChat and read by handler for its toasts; it holds the last context passed
	 * in.
	 */
	static Context context;
	/**
	 * Message codes for handler; they only need to be distinct from each other.
	 */
	private final static  int SHARE_SUCCESS = 997;
	private final static  int SHARE_FAIL = 996;
	private final static  int AUTHORIZING_SUCCESS = 999;
	private final static  int AUTHORIZING_FAIL = 998;	
	/**
	 * The no-argument Handler binds to the Looper of the thread that loads this class, so toasts
	 * run on that thread even when the SDK reports from another.
	 */
	static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_SUCCESS:
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			case SHARE_FAIL:
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
				break;
			case AUTHORIZING_SUCCESS:
				Toast.makeText(context, "认证成功", Toast.LENGTH_SHORT).show();
				break;
			case AUTHORIZING_FAIL:
				Toast.makeText(context, "认证失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 分享至微信好友
	 */
	public static void shareToWeiChat(Context mcontext ){
		// Shares the app's default content text.
		shareToWeiChat(mcontext, mcontext.getResources().getString(R.string.share_app_content));
	}
	
	/**
	 * 分享至微信好友
	 */
	public static void shareToWeiChat(Context mcontext ,String msg){
		// Must be stored before the share starts, because the handler's toasts use it when the
		// result arrives.
		context = mcontext;
		Platform plat = ShareSDK.getPlatform(Wechat.NAME);
		Wechat.ShareParams twParams = new Wechat.ShareParams();
		// Text share type; the title, image path and URL are set as well.
		twParams.setShareType(Wechat.SHARE_TEXT);
		twParams.setTitle(context.getResources().getString(R.string.share_app_title));
		twParams.setText(msg);
		twParams.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"logo.png");
		twParams.setUrl(context.getResources().getString(R.string.share_url));
		// Each call replaces the listener on the shared WeChat platform object.
		plat.setPlatformActionListener(new PlatformActionListener() {

			public void onError(Platform arg0, int action, Throwable t) {
				t.printStackTrace();
				// 操作失败的处理代码
				switch (action) {
				case Platform.ACTION_AUTHORIZING:// 授权报错
					handler.sendEmptyMessage(AUTHORIZING_FAIL);
					break;
				case Platform.ACTION_SHARE:// 分享报错
					handler.sendEmptyMessage(SHARE_FAIL);
					break;
				default:
					break;
				}
			}

			public void onComplete(Platform arg0, int action,
					HashMap<String, Object> arg2) {
				// Success is mapped the same way, with separate toast codes for authorization and
				// share.
				switch (action) {
				case Platform.ACTION_AUTHORIZING:// 授权成功
					handler.sendEmptyMessage(AUTHORIZING_SUCCESS);					
					break;
				case Platform.ACTION_SHARE:// 分享成功
					handler.sendEmptyMessage(SHARE_SUCCESS);
					break;
				default:
					break;
				}
			}

			public void onCancel(Platform arg0, int arg1) {
			}
		});
		//执行分享
		plat.share(twParams);
}
	
	
}
