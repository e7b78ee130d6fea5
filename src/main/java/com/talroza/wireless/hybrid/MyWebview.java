package com.talroza.wireless.hybrid;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView with the page-to-app bridge: a page calls the app with
 * prompt("hybrid://objectName:token/methodName?params"), which MyWebChromeClient hands to the
 * JsBridge; answers go back through WVCallJs.
 */
public class MyWebview extends WebView {
	private JsBridge jsBridge;

	public MyWebview(Context context) {
		super(context);
		init(context);
	}

	public MyWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyWebview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		jsBridge = new JsBridge(context);
		jsBridge.setWebView(this);
		setWebChromeClient(new MyWebChromeClient(this));
	}

	public JsBridge getJsBridge() {
		return jsBridge;
	}
}
