/*
 * Shows a course's price against the user's coin balance and, when the balance covers it, pays for
 * the course with coins through a GET request. initView reads the course from the intent extras,
 * falling back to the CourseInfo object when no price string is passed, and works out the balance
 * left after paying. onClick either opens MyFlowersActivity, when coins are short, or calls
 * payOpenCourse. setData parses the server's reply text and, on success, updates the locally
 * stored coin balance, broadcasts a course refresh and opens PaySuccess when a serial number came
 * back.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayByCoinActivity extends BaseActivity {

	private CourseInfo course;
	private String courseId;
	private String coursePrice;

	private TextView priceView;
	private TextView infoView;

	/**
	 * Whole-coin price; stays 0 when initView returns before a price string is found.
	 */
	private int price = 0;
	private int coinBalance;
	/**
	 * Set only when the balance covers the price, so it stays 0 otherwise.
	 */
	private int coinsLeft;
	/**
	 * Passed on to PaySuccess, which skips reopening the course page when this is 1.
	 */
	private int fromCourseDetail = 0;

	/**
	 * Caching is turned off so each payment request is sent to the server instead of being
	 * answered from memory or disk.
	 */
	private void payOpenCourse() {
		ShowProgressDialog("支付中，请稍等...");
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", courseId);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_PAY_OPEN_COURSE, params,
				new PayCourseCallback(this));
	}

	private void onPurchaseSuccess(String sn) {
		User user = UserAccount.getInstance().getUser();
		// The new balance is stored locally from the value computed in initView rather than
		// re-read from the server, and it is never stored below 0.
		if (coinsLeft > 0) {
			user.setCountAward(coinsLeft);
		} else {
			user.setCountAward(0);
		}
		saveUserInfo(JSON.toJSONString(user));

		// Screens listening for this action can refresh the course; courseId must be numeric or
		// Integer.parseInt throws here.
		Intent intent = new Intent("com.talroza.wireless.refresh_teacher_course");
		intent.putExtra("KEY_COURSE_ID", Integer.parseInt(courseId));
		sendBroadcast(intent);
		
		// PaySuccess needs the serial number to submit contact details, so without one the screen
		// just closes.
		if (StringUtils.isEmpty(sn)) {
			finish();
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("KEY_COURSE_SN", sn);
		bundle.putInt("KEY_COURSE_ID", Integer.parseInt(courseId));
		bundle.putInt("KEY_IS_FROM_COURSE_DETAIL", fromCourseDetail);
		bundle.putSerializable("KEY_COURSE", course);
		openActivity(PaySuccess.class, bundle);
		finish();
	}

	@Override
	protected void initView() {
		super.initView();
		setActivityTitle("立即报名");
		
		fromCourseDetail = getIntent().getIntExtra("KEY_IS_FROM_COURSE_DETAIL", 0);
		course = (CourseInfo) getIntent().getSerializableExtra("KEY_COURSE");
		courseId = getIntent().getStringExtra("KEY_COURSEID");

		// A price string in the extras wins; when it is absent the CourseInfo supplies both price
		// and id, and when that is also null initView returns before any view is set up.
		coursePrice = getIntent().getStringExtra("KEY_COURSEPRICE");
		if (StringUtils.isEmpty(coursePrice)) {
			if (course == null) {
				return;
			}
			coursePrice = course.getPrice();
			courseId = String.valueOf(course.getId());
		}

		// Parsed as a float and truncated, so "49.9" becomes 49 coins.
		price = (int) Float.parseFloat(coursePrice);

		Button payButton = getViewById(2131099752, true);
		priceView = getViewById(R.id.btn_price);
		infoView = getViewById(2131099862);

		if (price > 0) {
			priceView.setText(price + "");
		} else {
			priceView.setText("免费");
		}

		coinBalance = UserAccount.getInstance().getUser().getCountAward();

		// With a balance of 30 and a price of 50 the shortage message is shown and the button text
		// changes; onClick then opens MyFlowersActivity instead of paying.
		if (coinBalance < price) {
			String content = "共" + coinBalance + "学习币，不好意思，学习币不足";
			SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
			// Colours the text from just after the first full-width comma to the end, which is the
			// shortage notice.
			spannableString.setSpan(new ForegroundColorSpan(getResources()
					.getColor(R.color.orange_red)), content.indexOf("，") + 1, content.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			infoView.setText(spannableString);
			payButton.setText("如何获得学习币");
		} else {
			// With a balance of 80 and a price of 50, coinsLeft is 30 and the message shows all
			// three numbers.
			coinsLeft = coinBalance - price;
			infoView.setText("共" + coinBalance + "学习币，用" + price + "学习币，剩余" + coinsLeft);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Same view id as payButton in initView; the balance check repeats the choice made there.
		case 2131099752:
			if (coinBalance < price) {
				openActivity(MyFlowersActivity.class);
			} else {
				payOpenCourse();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_by_coin);
		ThemeManager.getInstance().apply(this);
		initView();
	}

	/**
	 * Empty replies are ignored and JSON errors are only printed. If "success" is true but "sn" is
	 * absent, getString throws, so onPurchaseSuccess is not reached.
	 */
	protected void setData(String result) {
		if (StringUtils.isEmpty(result)) {
			return;
		}
		LogUtils.d(result);
		try {
			JSONObject obj = new JSONObject(result);
			boolean success = obj.getBoolean("success");
			if (success) {
				String sn = obj.getString("sn");
				showToast("购买成功");
				onPurchaseSuccess(sn);
			} else {
				showToast(obj.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
