package com.talroza.wireless.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.hybrid.MyWebview;
import com.talroza.wireless.hybrid.NativeHandler;
import com.talroza.wireless.hybrid.WVCallJs;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ShareDialog;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 网页页面：打开 "URL"（或 "url"）指向的网页。网页可以通过桥接发起课程支付（h5_pay）或开始模考
 * （examTestDo）；支付结果只转告网页（订单号和状态），是否购买成功由服务器决定
 */
public class WebViewActivity extends BaseActivity {

	MyWebview webView;
	ProgressBar progressBar;
	/**
	 * Holds the web view; hidden while a page loads and shown when it has finished.
	 */
	View loadingView;
	TextView titleText;
	String title;
	boolean pageLoaded;
	/**
	 * Order number of the latest payment started here, handed back to the page with its status.
	 */
	String orderSn;
	Handler handler = new AlipayResultHandler(this);
	private WxPayReceiver wxPayReceiver;
	private BroadcastReceiver pageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		titleText = getViewById(R.id.tv_title);
		progressBar = getViewById(R.id.webview_progress);
		loadingView = getViewById(R.id.webview_container);
		webView = getViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new PageWebViewClient(this));
		webView.setWebChromeClient(new TitleChromeClient(this, webView));

		wxPayReceiver = new WxPayReceiver(this);
		IntentFilter wxFilter = new IntentFilter("com.talroza.wireless.wxpaysuccess");
		wxFilter.addAction("com.talroza.wireless.wxpayfail");
		registerReceiver(wxPayReceiver, wxFilter);
		// Requests the page sends through NativeHandler.
		pageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("com.talroza.wireless.h5_pay".equals(intent.getAction()))
					payFromPage(intent.getStringExtra("param"));
				else if ("com.talroza.wireless.AbilityToGrow.share".equals(intent.getAction()))
					shareFromPage(intent.getStringExtra("param"));
				else
					startExamTest();
			}
		};
		IntentFilter pageFilter = new IntentFilter("com.talroza.wireless.h5_pay");
		pageFilter.addAction("com.talroza.wireless.AbilityToGrow.examTestDo");
		pageFilter.addAction("com.talroza.wireless.AbilityToGrow.share");
		registerReceiver(pageReceiver, pageFilter);

		String url = getIntent().getStringExtra("URL");
		if (StringUtils.isEmpty(url))
			url = getIntent().getStringExtra("url");
		if (StringUtils.isEmpty(url)) {
			showToast("页面地址有误");
			finish();
			return;
		}
		webView.loadUrl(url);
	}

	/**
	 * The page's pay call carries JSON such as {"id":"12","payType":"alipay"}. The order is
	 * created by the server; PayResponseListener then starts the chosen pay app.
	 */
	private void payFromPage(String param) {
		String id;
		String payType;
		try {
			JSONObject json = new JSONObject(URLDecoder.decode(param, "UTF-8"));
			id = json.getString("id");
			payType = json.optString("payType", "alipay");
		} catch (Exception e) {
			e.printStackTrace();
			showToast("支付参数有误");
			return;
		}
		ShowProgressDialog("支付中，请稍等...");
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("type", new StringBody("1"));
			entity.addPart("pay", new StringBody(payType));
			entity.addPart("id", new StringBody(id));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		httpUtil.send(HttpMethod.POST, AppConfig.URL_ALIPAY_ORDER, params, new PayResponseListener(this, payType));
	}

	/**
	 * The page's share call carries JSON such as {"url":"...","shareWords":"..."}, read as
	 * AbilityToGrow reads it; a share that is done is told to the page.
	 */
	private void shareFromPage(String param) {
		try {
			JSONObject json = new JSONObject(param);
			String shareWords = URLDecoder.decode(json.getString("shareWords"), "UTF-8");
			new ShareDialog(this, shareWords, null, json.getString("url"), new ShareDialog.OnShareStateLinstener() {
				@Override
				public void onShareSuccess() {
					WVCallJs.callShareCuccess(NativeHandler.context);
				}
			}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The mock exam the page introduced starts with the test this screen was opened for. Where
	 * the test has a page after it (examTestUrlAfter), this screen stays and shows it once the
	 * test closes.
	 */
	private void startExamTest() {
		Intent intent = new Intent(this, DoExerciseActivity.class);
		intent.putExtra("id", getIntent().getStringExtra("id"));
		intent.putExtra("examTestId", getIntent().getStringExtra("examTestId"));
		intent.putExtra("examTestQuestions", getIntent().getStringExtra("examTestQuestions"));
		intent.putExtra("isHomework", getIntent().getBooleanExtra("isHomework", true));
		startActivityForResult(intent, 1);
		if (StringUtils.isEmpty(getIntent().getStringExtra("examTestUrlAfter")))
			finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1)
			webView.loadUrl(getIntent().getStringExtra("examTestUrlAfter"));
	}

	/**
	 * Alipay's answer comes back through handler.
	 */
	final void toAlipay(String orderInfo) {
		new Thread(new AlipayTask(this, orderInfo)).start();
	}

	/**
	 * Hands the pay app's answer to the page: status 1 paid, 2 not paid, with the order number.
	 */
	final void updatePayStatus(String status) {
		WVCallJs.callTest(NativeHandler.context, orderSn, status);
		if ("1".equals(status)) {
			// The account's courses come from the server, so it is asked again.
			getUserInfo(new GetUserListener() {
				@Override
				public void onGetUserComplete() {
					webView.reload();
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}

	@Override
	public void finish() {
		// A mock exam page may have handed in, so the task lists reload.
		if (getIntent().getBooleanExtra("MoKao", false))
			sendBroadcast(new Intent("com.talroza.wireless.task_jiaojuan"));
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (wxPayReceiver != null)
			unregisterReceiver(wxPayReceiver);
		if (pageReceiver != null)
			unregisterReceiver(pageReceiver);
		if (webView != null)
			webView.destroy();
		super.onDestroy();
	}
}
