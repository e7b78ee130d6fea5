/*
 * Bottom-sheet dialog of share actions for a web page. The three platform buttons pass the title
 * and URL to a new ShareUtils along with the matching ShareSDK platform. copylink puts the URL on
 * the clipboard, and openwithbrowser hands it to an ACTION_VIEW intent. Every button handled by
 * onClick ends by dismissing the dialog. The accuse button instead gets the listener passed to the
 * constructor, so it bypasses onClick and does not dismiss the dialog by itself.
 */
package com.talroza.wireless.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talroza.wireless.R;
import com.talroza.wireless.common.utils.ShareUtils;
import com.talroza.wireless.theme.ThemeManager;

public class ShareDialogWebView extends Dialog implements View.OnClickListener {
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private Context context;
	private View.OnClickListener extraClickListener;

	/**
	 * shareStr becomes the title passed to ShareUtils, and shareUrl is the address used by every
	 * action.
	 */
	public ShareDialogWebView(Context context, String shareStr,
			String shareContent, String shareUrl, View.OnClickListener listener) {
		super(context, R.style.ActionSheet);
		this.context = context;
		this.shareTitle = shareStr;
		this.shareUrl = shareUrl;
		this.shareContent = shareContent;
		this.extraClickListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_webview_layout);
		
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
		findViewById(R.id.copylink).setOnClickListener(this);
		findViewById(R.id.openwithbrowser).setOnClickListener(this);
		findViewById(R.id.accuse).setOnClickListener(extraClickListener);
	}

	@Override
	public void onClick(View v) {
		// ShareSDK is initialised on every click before any branch, including the copy and browser
		// actions that don't share.
		ShareSDK.initSDK(context);
		switch (v.getId()) {
		case R.id.wechat:
			ShareUtils shareUtils = new ShareUtils();
			shareUtils.share(context, Wechat.NAME, new Wechat(context),
					shareTitle, shareUrl);
			break;
		case R.id.wechatmoments:
			ShareUtils shareUtils1 = new ShareUtils();
			shareUtils1.share(context, WechatMoments.NAME,
					new WechatMoments(context), shareTitle, shareUrl);
			break;
		case R.id.sinaweibo:
			ShareUtils shareUtils2 = new ShareUtils();
			shareUtils2.share(context, SinaWeibo.NAME, new SinaWeibo(context),
					shareTitle, shareUrl);
			break;
		case R.id.copylink:
			ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// shareUrl, the page's address, is what gets copied and opened.
			manager.setText(shareUrl);
			Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();
			break;
		case R.id.openwithbrowser:
			Uri uri = Uri.parse(shareUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			// If no app can view the URL, the exception is swallowed: nothing opens and the dialog
			// still dismisses.
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
			break;
		}
		dismiss();
	}
}
