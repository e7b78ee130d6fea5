/*
 * Creates an order for a course, picks a coupon from the order's answer, applies an optional
 * discount code and then sends the chosen pay type. initView reads the intent into courseId and
 * basePrice and registers the receiver for the pay broadcast. loadOrder's answer fills orderSn and
 * coupon, which pay needs. refreshPrice derives finalPrice from basePrice, the ticked coupon and
 * discountRate, and onClick uses finalPrice to decide whether a pay type is sent at all. Results
 * come back through listeners, PaymentResultHandler and PaymentSuccessReceiver, all of which get
 * this activity.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CouponInfo;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 立即报名: pays for a course. Opened with the course ("KEY_COURSE", with "opentimeid", and for a
 * group buy "groupid" and "KEY_IS_GROUP_BUY" 1) or with its id and price ("KEY_COURSEID" or
 * "courseId", "KEY_COURSEPRICE"). Opening creates the order, whose answer also lists the user's
 * coupons; the largest coupon below the price can be used, and an 优惠码 can take a share off. The
 * rest is paid with WeChat, Alipay or 分期乐, or at once when nothing is left to pay.
 */
public class CourseSignUp extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private CourseInfo course;
	/**
	 * Taken from "KEY_COURSEID", else "courseId", and replaced by the course object's id; it must
	 * parse as an int once payment succeeds.
	 */
	private String courseId;
	private String opentimeId;
	private String groupId;
	private float basePrice;
	/**
	 * The amount that is shown and that onClick tests, rounded to cents.
	 */
	private float finalPrice;
	/**
	 * Null until the order request succeeds; while it is missing, pay requests a new order.
	 */
	private String orderSn;
	/**
	 * The coupon chosen from the order's answer, or null.
	 */
	private CouponInfo coupon;

	private TextView priceText;
	private CheckBox couponCheck;
	private RadioGroup payTypeGroup;
	EditText codeInput;
	Button discountButton;
	TextView discountText;
	/**
	 * True while a code is accepted; onClick then revokes it instead of checking a new one, and
	 * pay sends the code.
	 */
	boolean discountApplied;
	/** The share of the price still to pay after the 优惠码, 1 without one. */
	float discountRate = 1;

	Handler payHandler = new PaymentResultHandler(this);
	private PaymentSuccessReceiver payReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_sign_up);
		initView();
		loadOrder();
	}

	@Override
	protected void initView() {
		setActivityTitle("立即报名");
		course = (CourseInfo) getIntent().getSerializableExtra("KEY_COURSE");
		opentimeId = getIntent().getStringExtra("opentimeid");
		groupId = getIntent().getStringExtra("groupid");
		courseId = getIntent().getStringExtra("KEY_COURSEID");
		if (courseId == null) {
			courseId = getIntent().getStringExtra("courseId");
		}
		String price = getIntent().getStringExtra("KEY_COURSEPRICE");
		if (course != null) {
			courseId = String.valueOf(course.getId());
			// A course object wins over the id and price extras; "KEY_IS_GROUP_BUY" 1 picks the
			// group price.
			price = getIntent().getIntExtra("KEY_IS_GROUP_BUY", 0) == 1 ? course.getPriceGroup() : course.getPrice();
			((TextView) getViewById(R.id.sign_up_course_title)).setText(course.getTitle());
		}
		// An empty price counts as 0, so nothing is left to pay; a non-numeric price makes
		// parseFloat throw.
		basePrice = StringUtils.isEmpty(price) ? 0 : Float.parseFloat(price);
		priceText = getViewById(R.id.sign_up_price);
		couponCheck = getViewById(R.id.sign_up_coupon);
		couponCheck.setOnCheckedChangeListener(this);
		codeInput = getViewById(R.id.sign_up_code_input);
		discountButton = getViewById(R.id.sign_up_code_button, true);
		discountText = getViewById(R.id.sign_up_discount_text);
		payTypeGroup = getViewById(R.id.sign_up_pay_type);
		getViewById(R.id.sign_up_pay, true);
		// Runs before the order answer arrives, so the first price shown has no coupon.
		refreshPrice();

		// 微信支付的结果以广播送回
		payReceiver = new PaymentSuccessReceiver(this);
		if (Build.VERSION.SDK_INT >= 33) {
			// 仅接收本应用发出的广播（Context.RECEIVER_NOT_EXPORTED）
			registerReceiver(payReceiver, new IntentFilter("com.talroza.wireless.wxpaysuccess"), 4);
		} else {
			registerReceiver(payReceiver, new IntentFilter("com.talroza.wireless.wxpaysuccess"));
		}
	}

	/** 生成订单 */
	private void loadOrder() {
		ShowProgressDialog("生成订单中，请稍后...");
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("type", new StringBody("1"));
			entity.addPart("id", new StringBody(courseId));
			// The optional ids are sent only when present.
			if (!StringUtils.isEmpty(opentimeId))
				entity.addPart("opentimeid", new StringBody(opentimeId));
			if (!StringUtils.isEmpty(groupId))
				entity.addPart("groupid", new StringBody(groupId));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		HttpUtil httpUtil = new HttpUtil();
		// Both caches are turned off for order requests.
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		httpUtil.send(HttpMethod.POST, AppConfig.URL_ALIPAY_ORDER, params, new CourseSignUpLoadListener(this));
	}

	/**
	 * The order's "data": its "sn" and the user's "coupons". The largest coupon worth less than the
	 * price and still valid is offered, already ticked.
	 */
	@SuppressWarnings("unchecked")
	final void handleLoadResponse(String response) {
		if (StringUtils.isEmpty(response)) {
			return;
		}
		LogUtils.d(response);
		try {
			JSONObject json = new JSONObject(response);
			if (!json.getBoolean("success")) {
				showToast(json.getString("messages"));
				return;
			}
			JSONObject data = json.getJSONObject("data");
			orderSn = data.getString("sn");
			List<CouponInfo> coupons = JSON.parseArray(data.optString("coupons"), CouponInfo.class);
			if (coupons != null && coupons.size() > 0) {
				// The scan starts at the end of the sorted list and takes the first coupon that is
				// below the price and not expired; with 5, 20 and 50 and a price of 30, 50 is
				// skipped and 20 is taken.
				Collections.sort(coupons, new CouponMoneyComparator(this));
				for (int i = coupons.size() - 1; i >= 0; i--) {
					CouponInfo c = coupons.get(i);
					// getValidTo is compared with the current time in milliseconds, and a coupon
					// equal to the price is not offered.
					if (c.getMoney() < basePrice && c.getValidTo() > System.currentTimeMillis()) {
						coupon = c;
						break;
					}
				}
			}
			if (coupon != null) {
				couponCheck.setText("使用优惠券，立减" + coupon.getMoney() + "元");
				couponCheck.setVisibility(View.VISIBLE);
				// Ticking the box fires onCheckedChanged, which recomputes the price with the
				// coupon.
				couponCheck.setChecked(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 应付金额 = (价格 - 优惠券) × 优惠码折扣, never below 0. */
	final void refreshPrice() {
		float price = basePrice;
		if (coupon != null && couponCheck.isChecked()) {
			price -= coupon.getMoney();
		}
		price = price * discountRate;
		// For example, a price of 100, a ticked coupon of 20 and a rate of 0.8 give (100 − 20) ×
		// 0.8 = 64.0; a negative result shows as 0, and anything else is rounded to two decimals.
		finalPrice = price < 0 ? 0 : Math.round(price * 100) / 100f;
		priceText.setText("￥" + finalPrice);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		refreshPrice();
	}

	private void applyDiscountCode() {
		String code = codeInput.getText().toString().trim();
		if (StringUtils.isEmpty(code)) {
			showToast("请输入优惠码");
			return;
		}
		ShowProgressDialog("验证中...");
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("code", code);
		params.addQueryStringParameter("id", courseId);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_DISCOUNT_CODE, params, new SignUpDiscountListener(this));
	}

	/** 撤销优惠码 */
	private void revokeDiscountCode() {
		// The flag and the rate are cleared first, so refreshPrice below shows the price without
		// the code.
		discountApplied = false;
		discountRate = 1;
		discountButton.setBackgroundResource(R.drawable.bg_btn);
		discountButton.setText("使用");
		discountText.setVisibility(View.GONE);
		codeInput.setEnabled(true);
		refreshPrice();
	}

	/** Without a pay type nothing is left to pay and the order completes at once. */
	private void pay(String payType) {
		// With no order yet, a new one is requested and the user must tap pay again.
		if (orderSn == null) {
			showToast("订单未生成，请稍后重试");
			loadOrder();
			return;
		}
		ShowProgressDialog("支付中，请稍等...");
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("sn", new StringBody(orderSn));
			// A null pay type, used when nothing is left to pay, leaves out the "pay" part.
			if (!StringUtils.isEmpty(payType))
				entity.addPart("pay", new StringBody(payType));
			// The code is read again from the input box.
			if (discountApplied)
				entity.addPart("code", new StringBody(codeInput.getText().toString().trim()));
			// The coupon is sent as its amount, and only while it is ticked.
			if (coupon != null && couponCheck.isChecked())
				entity.addPart("coupon", new StringBody(String.valueOf(coupon.getMoney())));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		httpUtil.send(HttpMethod.POST, AppConfig.URL_PAY_ORDER, params, new PayResultListener(this, payType));
	}

	/** 支付宝支付在后台线程进行，结果由 payHandler 送回 */
	final void startAlipay(String payInfo) {
		new Thread(new AlipayRunnable(this, payInfo)).start();
	}

	/**
	 * 支付成功: the course lists learn that it is bought, and the buyer leaves a name and phone for
	 * the teacher on PaySuccess, which also closes this screen.
	 */
	final void onPaySuccess() {
		// Throws NumberFormatException if courseId isn't a decimal integer.
		int id = Integer.parseInt(courseId);
		// The broadcast carries "KEY_COURSE_ID", the extra that CourseRefreshReceiver reads.
		Intent intent = new Intent("com.talroza.wireless.refresh_teacher_course");
		intent.putExtra("KEY_COURSE_ID", id);
		sendBroadcast(intent);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_COURSE_SN", orderSn);
		bundle.putInt("KEY_COURSE_ID", id);
		bundle.putSerializable("KEY_COURSE", course);
		openActivity(PaySuccess.class, bundle);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sign_up_code_button:
			if (discountApplied) {
				revokeDiscountCode();
			} else {
				applyDiscountCode();
			}
			break;
		case R.id.sign_up_pay:
			// A price of 0 or below sends no pay type; when neither of the other two buttons is
			// checked, the pay type is weixin.
			if (finalPrice <= 0) {
				pay(null);
			} else if (payTypeGroup.getCheckedRadioButtonId() == R.id.sign_up_pay_alipay) {
				pay("alipay");
			} else if (payTypeGroup.getCheckedRadioButtonId() == R.id.sign_up_pay_fenqile) {
				pay("fenqile");
			} else {
				pay("weixin");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registration made in initView.
		if (payReceiver != null) {
			unregisterReceiver(payReceiver);
		}
		super.onDestroy();
	}
}
