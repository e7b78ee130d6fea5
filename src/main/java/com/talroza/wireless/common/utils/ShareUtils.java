/*
 * Builds platform-specific share parameters and hands them to ShareSDK for Sina Weibo, WeChat chat
 * and WeChat Moments. The full share overload stores its arguments in fields, and
 * createShareParams then reads those fields to build the text, title, link and image. The shorter
 * overloads only fill in a null image, a null URL, type -1 and no listener. Platform callbacks go
 * to a ShareUtilsListener, which posts result codes to this object's handler.
 */
package com.talroza.wireless.common.utils;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.utils.ShareDialog;

public class ShareUtils {
	
	private static final int MSG_AUTH_COMPLETE = 999;
	private static final int MSG_AUTH_ERROR = 998;
	private static final int MSG_SHARE_COMPLETE = 997;
	private static final int MSG_SHARE_ERROR = 996;
	
	Context context;
	private String shareContent;
	private String imagePath;
	private String shareUrl;
	ShareDialog.OnShareStateLinstener shareListener;
	
	String platformName = null;
	/**
	 * Set to true by createShareParams for Weibo. share then posts directly only if the platform
	 * is already authorised, and otherwise it starts authorisation.
	 */
	private boolean requiresAuth = false;
	/**
	 * A value of -1 means no explicit type. WeChat targets then build a webpage share with a link.
	 */
	private int shareType = -1;
	
	Handler handler = new ShareResultHandler(this);
	
	public ShareUtils() {
		ShareSDK.initSDK(context);
	}
	public ShareUtils(Context context){
		ShareSDK.initSDK(context);
	}
	
	public void share(Context context, String shareName, Platform platform,
			String shareContent){
		share(context,shareName,platform,shareContent,null,null);
	}
	public void share(Context context, String shareName, Platform platform,
			String shareContent,String shareUrl){
		share(context,shareName,platform,shareContent,null,shareUrl);
	}
	
	public void share(Context context, String shareName, Platform platform,
			String shareContent, String imagePath,String shareUrl) {
		share(context, shareName, platform, shareContent, imagePath,
				shareUrl, -1, null);
	}

	/**
	 * The fields must be assigned before createShareParams runs, because it reads the context,
	 * content, image path, URL and share type from them rather than from parameters.
	 */
	public void share(Context context, String shareName, Platform platform,
			String shareContent, String imagePath,String shareUrl, int shareType,
			ShareDialog.OnShareStateLinstener shareListener) {
		this.context = context;
		this.shareContent = shareContent;
		this.imagePath = imagePath;
		this.shareUrl = shareUrl;
		platformName = shareName;
		this.shareType = shareType;
		this.shareListener = shareListener;
		ShareParams sp = createShareParams(shareName);
		platform.SSOSetting(false);
		if (requiresAuth) {
			if (platform.isValid()) {
				// 如果授权就直接分享
				platform.share(sp);
			} else {
				// 否则要先进行授权
				platform.authorize();
			}
		} else {
			platform.share(sp);
		}
		platform.setPlatformActionListener(new ShareUtilsListener(this));
	}

	final ShareParams createShareParams(String shareName) {
		// Empty content falls back to the share_def string. Content longer than 140 characters is
		// cut to its first 137 plus "...", so a 200-character text becomes exactly 140.
		if (StringUtils.isEmpty(shareContent))
			shareContent = context.getString(R.string.share_def);
		// 内容最长140字
		if (shareContent.length() > 140)
			shareContent = shareContent.substring(0, 137) + "...";
		ShareParams sp = null;
		// Weibo puts everything into the text: a topic tag, then the content, then the given URL
		// or a default link.
		if (shareName.equals(SinaWeibo.NAME)) {
			requiresAuth = true;
			sp = new SinaWeibo.ShareParams();
			if(!StringUtils.isEmpty(shareUrl)){
				sp.setText("#学习圈#" + shareContent + shareUrl);
			}else{
				sp.setText("#学习圈#" + shareContent + "http://www.share.example");
			}
		} else if (shareName.equals(Wechat.NAME)) {
			sp = new Wechat.ShareParams();
			if(shareType != -1){
				sp.setShareType(shareType);
			}else{
				sp.setShareType(Wechat.SHARE_WEBPAGE);
				sp.setText("来自："+context.getString(R.string.app_name));
				if(!StringUtils.isEmpty(shareUrl)){
					sp.setUrl(shareUrl);
				}else{
					sp.setUrl("http://www.share.example");
				}
			}
			// WeChat uses the content as the title with every '#' removed, so "#word#" becomes
			// "word".
			shareContent=shareContent.replaceAll("#", "");
			sp.setTitle(shareContent);
		} else if (shareName.equals(WechatMoments.NAME)) {
			sp = new WechatMoments.ShareParams();
			if(shareType != -1){
				sp.setShareType(shareType);
			}else{
				sp.setShareType(Wechat.SHARE_WEBPAGE);
				sp.setText("");
				if(!StringUtils.isEmpty(shareUrl)){
					sp.setUrl(shareUrl);
				}else{
					sp.setUrl("http://www.share.example");
				}
			}
			shareContent=shareContent.replaceAll("#", "");
			sp.setTitle(shareContent);
		}
		// The image is chosen in this order. A SHARE_WEBPAGE type passed explicitly for a
		// non-Weibo target uses a fixed logo URL. Otherwise a path starting with "http" is sent as
		// a URL, any other non-null path as a local file, and null falls back to
		// AppConfig.IMAGE_SHARESINAPATH. Type -1 skips the first case.
		if(shareType == Wechat.SHARE_WEBPAGE && !shareName.equals(SinaWeibo.NAME)){
			sp.setImageUrl("http://v6.share.example/admin_8088/images/tmpico/logo_256.png");
		}else if (imagePath != null && imagePath.startsWith("http"))
			sp.setImageUrl(imagePath);
		else if (imagePath != null && !imagePath.startsWith("http")){
			sp.setImagePath(imagePath);
		}else {
			sp.setImagePath(AppConfig.IMAGE_SHARESINAPATH);
		}
		System.out.println(shareContent+"===============shareUrl");
		System.out.println(imagePath+"===============");
		System.out.println(shareType+"===============");
		return sp;
	}
}
