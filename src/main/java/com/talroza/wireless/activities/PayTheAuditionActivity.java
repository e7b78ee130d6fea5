/*
 * Pays the trial-lesson fee for the CourseInfo passed as "KEY_COURSE". The two checkboxes act as a
 * pair that drives payType, and the buy button posts the order to URL_SHITING with
 * PayAuditionLoadListener handling the reply. startPayThread runs a PayAuditionTask on a new
 * thread, handler holds a PayResultHandler, and a receiver for "com.talroza.wireless.wxpaysuccess"
 * is registered in initView and removed in onDestroy. notifyAuditionCourse broadcasts
 * "com.talroza.wireless.course_audition" and closes the screen.
 */
package com.talroza.wireless.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.SmoothCheckBox;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.UnsupportedEncodingException;

/**
 * 支付试听的费用
 */
@SuppressLint("NewApi")
public class PayTheAuditionActivity extends BaseActivity {

	private SmoothCheckBox alipayCheckBox;
	private SmoothCheckBox weixinCheckBox;
	private TextView alipayText;
	private TextView weixinText;
	private TextView titleView;
	private TextView priceView;
	private int payType = 1; // 支付方式 1:微信支付 2:支付宝支付
	private CourseInfo course;
	private String courseId;
	private String priceText;
	/**
	 * Stays 0 when no course was passed, so the buy button would take the free path.
	 */
	private float coursePrice = 0;
	private PayAuditionPaySuccessReceiver payReceiver;//承载支付结果的广播
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_the_audition);
		ThemeManager.getInstance().apply(this);
		initView();
	}

	@Override
	protected void initView() {
		setActivityTitle("预约试听");
		course = (CourseInfo)getIntent().getSerializableExtra("KEY_COURSE");
		// Without a course no view is bound and no receiver is registered.
		if(course != null){
			courseId = String.valueOf(course.getId());
			priceText = "" + course.getItryCoursePrice();
			// The price goes through its string form so the same text is both shown and parsed;
			// "0" or "0.0" both give 0.
			coursePrice = Float.parseFloat(priceText);
			alipayCheckBox = getViewById(R.id.aywu_ck_alipay,true);
			weixinCheckBox = getViewById(R.id.aywu_ck_weixin,true);
			alipayText=getViewById(R.id.aywu_tv_alipay);
			weixinText=getViewById(R.id.aywu_tv_weixin);
			titleView = getViewById(R.id.order_goods_title);
			priceView = getViewById(R.id.order_goods_price);
			getViewById(R.id.ayw_btn_buy, true);
			// The default check matches the initial payType of 1.
			weixinCheckBox.setChecked(true,true);
			
			//支付结果的广播接收器
			payReceiver = new PayAuditionPaySuccessReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talroza.wireless.wxpaysuccess");
			registerReceiver(payReceiver, filter);
			
			titleView.setText(course.getTitle());
			priceView.setText("￥ " + priceText);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ayw_btn_weixin:
		case R.id.aywu_ck_weixin:
			// The other option is unchecked only if it was the selected one, so tapping the
			// selected option again just reapplies its styling.
			if(payType == 2){
				alipayText.setTextColor(getResources().getColor(R.color.text_gray));
				alipayCheckBox.setChecked(false,true);
			}
			weixinText.setTextColor(getResources().getColor(R.color.f_red));
			weixinCheckBox.setChecked(true,true);
			payType = 1;
			break;
		case R.id.ayw_btn_alipay:
		case R.id.aywu_ck_alipay:
			if(payType == 1){
				weixinText.setTextColor(getResources().getColor(R.color.text_gray));
				weixinCheckBox.setChecked(false,true);
			}
			alipayText.setTextColor(getResources().getColor(R.color.f_red));
			alipayCheckBox.setChecked(true,true);
			payType = 2;
			break;
		case R.id.ayw_btn_buy:
			// A free course sends no payment method; a price of 12.5 with payType 2 sends
			// "alipay".
			if(0 == coursePrice){
				pay(null);
			}else if(payType == 2){
				pay("alipay");
			}else if(payType == 1){
				pay("weixin");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// payReceiver is null when no course was passed, and unregistering an unregistered
		// receiver throws.
		if(payReceiver != null){
			unregisterReceiver(payReceiver);
		}
		super.onDestroy();
	}
	
	/**
	 * The parameter shadows the payType field and holds the method name, or null for a free
	 * course.
	 */
	private void pay(final String payType) {
		ShowProgressDialog("支付中，请稍等...");
		HttpUtil util = new HttpUtil();
		util.cacheInMemory(false);
		util.cacheOnDisc(false);
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			// "type" is always "2"; the "pay" part is left out when the method is null or empty.
			entity.addPart("type", new StringBody("2"));
			if(!StringUtils.isEmpty(payType)){
				entity.addPart("pay", new StringBody(payType));
			}
			entity.addPart("id", new StringBody(courseId));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.setBodyEntity(entity);
		// The method name also goes to the listener so it can act on the reply for that method.
		util.send(HttpMethod.POST, AppConfig.URL_SHITING, params, new PayAuditionLoadListener(this, payType));
	}
	
	final void startPayThread(String data){
		// The task gets the server's data and a reference to this activity, and runs off the main
		// thread.
		PayAuditionTask payRunnable = new PayAuditionTask(this, data);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	Handler handler = new PayResultHandler(this);

	/**
	 * 通知课程购买成功
	 */
	final void notifyAuditionCourse(){
		Intent intent = new Intent();
		intent.setAction("com.talroza.wireless.course_audition");
		// The broadcast goes out before finish, so listeners learn of the paid trial as this
		// screen closes.
		sendBroadcast(intent);
		finish();
	}
}
