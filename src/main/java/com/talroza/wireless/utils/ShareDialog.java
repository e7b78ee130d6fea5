/*
 * Bottom-sheet dialog that shares a title, text, link and image to WeChat friends, WeChat Moments
 * or Sina Weibo through ShareSDK. A button press initialises ShareSDK, and shareTo gets the
 * platform's parameters from buildParams. It then shares, or for Weibo without a valid
 * authorisation it authorises instead, and the dialog dismisses. buildParams rewrites the title
 * and content fields in place. A ShareDialogActionListener is attached to the platform after each
 * share or authorise call.
 */
package com.talroza.wireless.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;

public class ShareDialog extends Dialog implements View.OnClickListener {
	Context context;
	private String title;
	private String content;
	private String url;
	private String imagePath;
	String platformName = null;
	private boolean requireAuthorize = false;
	/**
	 * -1 means no type was given. buildParams then shares WeChat content as a web page with text
	 * and a link.
	 */
	private int shareType = -1;
	Handler handler = new ShareDialogResultHandler(this);

	String shareText;
	
	OnShareStateLinstener stateListener;

	/**
	 * The constructors differ only in which fields they fill; fields not passed stay null and
	 * shareType stays -1.
	 */
	public ShareDialog(Context context, String title) {
		super(context, R.style.ActionSheet);
		this.context = context;
		this.title = title;
	}
	
	public ShareDialog(Context context, String title, String imagePath, String url) {
		super(context, R.style.ActionSheet);
		this.context = context;
		this.title = title;
		this.url = url;
		this.imagePath = imagePath;
	}
	
	public ShareDialog(Context context, String title, String imagePath, String url, int shareType) {
		super(context, R.style.ActionSheet);
		this.context = context;
		this.title = title;
		this.url = url;
		this.imagePath = imagePath;
		this.shareType = shareType;
	}
	
	public ShareDialog(Context context, String title, String imagePath, String url, String shareText) {
		super(context, R.style.ActionSheet);
		this.context = context;
		this.title = title;
		this.url = url;
		this.imagePath = imagePath;
		this.shareText = shareText;
	}
	
	public ShareDialog(Context context, String title, String imagePath, String url, String shareText, int shareType) {
		super(context, R.style.ActionSheet);
		this.context = context;
		this.title = title;
		this.url = url;
		this.imagePath = imagePath;
		this.shareText = shareText;
		this.shareType = shareType;
	}
	
	public ShareDialog(Context context, String title, String imagePath, String url, OnShareStateLinstener listener) {
		super(context, R.style.ActionSheet);
		this.context = context;
		this.title = title;
		this.url = url;
		this.imagePath = imagePath;
		this.stateListener = listener;
	}
	
	public ShareDialog(Context context, String title, String imagePath, String url, int shareType, OnShareStateLinstener listener) {
		super(context, R.style.ActionSheet);
		this.context = context;
		this.title = title;
		this.url = url;
		this.imagePath = imagePath;
		this.shareType = shareType;
		this.stateListener = listener;
	}
	
	public ShareDialog(Context context, int shareType, String title, String content, String imagePath, String url, OnShareStateLinstener listener) {
		super(context, R.style.ActionSheet);
		this.context = context;
		this.title = title;
		this.content = content;
		this.imagePath = imagePath;
		this.url = url;
		this.shareType = shareType;
		this.stateListener = listener;
	}
	
	public ShareDialog(Context context, int shareType, String title, String content, String imagePath, String url) {
		super(context, R.style.ActionSheet);
		this.context = context;
		this.title = title;
		this.content = content;
		this.imagePath = imagePath;
		this.url = url;
		this.shareType = shareType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog_layout);
		
		View shareHead = findViewById(R.id.share_head);
		ThemeManager.getInstance().addSkinViews(shareHead);

		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.BottomMenuAnim);
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		bindClickListeners();
	}

	private void bindClickListeners() {
		findViewById(R.id.wechat).setOnClickListener(this);
		findViewById(R.id.wechatmoments).setOnClickListener(this);
		findViewById(R.id.sinaweibo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ShareSDK.initSDK(context);
		switch (v.getId()) {
		case R.id.wechat:
			shareTo(Wechat.NAME, new Wechat(context));
			break;
		case R.id.wechatmoments:
			shareTo(WechatMoments.NAME, new WechatMoments(context));
			break;
		case R.id.sinaweibo:
			shareTo(SinaWeibo.NAME, new SinaWeibo(context));
			break;
		}
		dismiss();
	}

	private void shareTo(String paltformName, Platform platform) {
		platformName = paltformName;
		// buildParams must run first, because it sets requireAuthorize for Weibo and the check
		// below reads that flag.
		Platform.ShareParams shareParams = buildParams(paltformName);
		platform.SSOSetting(false); // 设置是否使用SSO
		// If authorisation is required and none is valid, only authorize is called and nothing is
		// shared on this press.
		if (requireAuthorize) {
			if (platform.isValid()) { // 判断授权是否有效
				platform.share(shareParams);
			} else {
				platform.authorize();
			}
		} else {
			platform.share(shareParams);
		}
		
		platform.setPlatformActionListener(new ShareDialogActionListener(this));
	}
	
	Platform.ShareParams buildParams(String platformName) {
		if (StringUtils.isEmpty(title)) {
			title = context.getString(R.string.app_name);
		}
		title = title.replaceAll("B_K_Z", "#");
		// Caps the title at 140 characters: a 150-character title keeps its first 137 and gains
		// "...", giving exactly 140.
		if (title.length() > 140) { 
			title = title.substring(0, 137) + "..."; 
		}
		if (StringUtils.isEmpty(content)) {
			content = "来自：" + context.getString(R.string.share_text_string);
		}
		// Every platform gets content with '#' removed; only the two WeChat targets also lose '#'
		// from the title.
		content = content.replaceAll("#", "");
		if (content.length() > 140) { 
			content = content.substring(0, 137) + "..."; 
		}
		
		Platform.ShareParams shareParams = null;
		// Weibo carries everything in one text: the hashtag, then the title, then the link or a
		// default site address, with no separate title or URL field.
		if(platformName.equals(SinaWeibo.NAME)) {
			requireAuthorize = true;
			shareParams = new SinaWeibo.ShareParams();
			if (!StringUtils.isEmpty(url)) {
				shareParams.setText("#学习社#" + title + url);
			} else {
				shareParams.setText("#学习社#" + title + "http://www.studyapp.example");
			}
		}else if(platformName.equals(Wechat.NAME)) {
			shareParams = new Wechat.ShareParams();
			// An explicit shareType is passed through as it is, and then no text or URL is set
			// here.
			if (shareType != -1) {
				shareParams.setShareType(shareType);
			} else {
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				shareParams.setText(content);
				if (!StringUtils.isEmpty(url)) {
					shareParams.setUrl(url);
				} else {
					shareParams.setUrl("http://www.studyapp.example");
				}
			}
			title = title.replaceAll("#", "");
			shareParams.setTitle(title);
		}else if(platformName.equals(WechatMoments.NAME)) {
			shareParams = new WechatMoments.ShareParams();
			if (shareType != -1) {
				shareParams.setShareType(shareType);
			} else {
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				shareParams.setText(content);
				if (!StringUtils.isEmpty(url)) {
					shareParams.setUrl(url);
				} else {
					shareParams.setUrl("http://www.studyapp.example");
				}
			}
			title = title.replaceAll("#", "");
			shareParams.setTitle(title);
		}
		// Tests the field, not the type chosen above: only an explicitly given SHARE_WEBPAGE,
		// outside Weibo, uses the fixed logo URL. With shareType -1, a WeChat share is still a web
		// page but takes its image from imagePath below.
		if (shareType == Platform.SHARE_WEBPAGE && !platformName.equals(SinaWeibo.NAME)) {
			shareParams.setImageUrl("http://v6.studyapp.example/admin_8088/images/tmpico/logo_256.png");
		} else {
			// An imagePath starting with http is sent as a remote image and any other non-null
			// value as a local file; null falls back to AppConfig.IMAGE_SHARESINAPATH.
			if (imagePath != null && imagePath.startsWith("http")) {
				shareParams.setImageUrl(imagePath);
			} else if (imagePath != null && !imagePath.startsWith("http")) {
				shareParams.setImagePath(imagePath);
			} else {
				shareParams.setImagePath(AppConfig.IMAGE_SHARESINAPATH);
			}
		}
		
		return shareParams;
	}
	/** 分享成功的回调 */
	public interface OnShareStateLinstener {
		void onShareSuccess();
	}
}
