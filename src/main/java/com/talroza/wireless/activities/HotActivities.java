/*
 * Shows a web page in a WebView, taken from the url extra or a default activity page, with zoom
 * and JavaScript enabled and links opened inside the same view. The back key steps back through
 * the page history before closing the screen. finish opens the welcome screen when no home screen
 * is found, and the title-bar button opens a share dialog.
 */
package com.talroza.wireless.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ShareDialog;

/**
 * ---------------------------------------------------
 * 描述：热门活动
 * ---------------------------------------------------
 */
public class HotActivities extends BaseActivity implements OnClickListener {
	
	private WebView webView;
	TextView titleView,rightText;
	Context context;
	/** 默认的活动页面地址 */
	private String defaultUrl = AppConfig.URL_BASE+"webview/jsp/action.jsp";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_system);
		webView = (WebView) findViewById(R.id.webmsg);
		titleView = (TextView) findViewById(R.id.layout_title);
		titleView.setText("热门活动");
		context = this;
		rightText =  (TextView) findViewById(R.id.right_text);
		getViewById(R.id.btn_new).setOnClickListener(this);
		/* 设置是否执行js脚本 */
		webView.getSettings().setJavaScriptEnabled(true);
		/* 设置滚动条、右边不出现滚动条 */
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false); //水平不显示滚动条
		webView.getSettings().setSupportZoom(true); //设置此属性，可任意比例缩放
		webView.getSettings().setBuiltInZoomControls(true); //设置WebView是否使用内置缩放机制，该缩放机制结合屏幕缩放控件使用
		// A scale of 70 makes the page start at 70 percent.
		webView.setInitialScale(70); //设置初始的缩放比例
		webView.setHorizontalScrollbarOverlay(true);
		String url = getIntent().getStringExtra("url");
		// An empty or absent url extra falls back to defaultUrl.
		if (!StringUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}else {
			webView.loadUrl(defaultUrl);
		}
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				/*
				 * 若要使可以在当前WebView中打开页面，而不是用系统的浏览器打开，
				 * 则需要覆盖WebviewClient对象的shouldOverrideUrlLoading()方法，返回true
				 * */
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean g_flag = false;
		// Back goes to the previous page when there is one and reports the key as handled;
		// otherwise back closes the screen, and in both that case and for any other key the method
		// returns false.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
			g_flag = true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return g_flag;
	}
	
	@Override
	public void onBack(View v) {
		finish();
	}
	
	@Override
	public void finish() {
		// If AppManager does not find a HomeActivity, WelcomeActivity is started before this
		// screen closes.
		if(!AppManager.getAppManager().findActivity(HomeActivity.class)){
			startActivity(new Intent(this, WelcomeActivity.class));
		}
		super.finish();
	}
	
	@Override
	public void onClick(View v) {
		// The click goes to the base handler first; the share dialog then opens for any view
		// routed here, which in this class is only btn_new.
		super.onClick(v);
		new ShareDialog(HotActivities.this, getString(R.string.share_content_dynas)).show();
	}
}
