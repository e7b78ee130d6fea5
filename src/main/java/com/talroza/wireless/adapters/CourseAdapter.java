/*
 * Binds course rows showing title, price, teaching type, duration, start date, enrollment count
 * and a sign-up button whose label reflects the course state. A sign-up tap repeats the state
 * checks in the same order. A paid course then opens the sign-up screen. A free course shows a
 * progress dialog and creates an order 1.5 seconds later. The order result comes back through
 * `onSuccess` or `onFailure`, which close the dialog and then open the success screen or show the
 * error. The free path casts the context to `CourseList`, so it works only inside that activity.
 */
package com.talroza.wireless.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.CourseList;
import com.talroza.wireless.activities.CourseSignUp;
import com.talroza.wireless.activities.PaySuccess;
import com.talroza.wireless.activities.TeacherCenter;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.OrderCreateUtil;
import com.talroza.wireless.views.CircleImageView;

import java.util.List;

/**
 * 
 *课程适配器
 */
public class CourseAdapter extends CommonAdapter<CourseInfo> implements OrderCreateUtil.OnOrderCreater{

	/**
	 * Created on the first free sign-up and reused afterwards; both order callbacks dismiss it.
	 */
	private ProgressDialog progressDialog;
	
	public CourseAdapter(Context context, List<CourseInfo> list) {
		super(context, R.layout.item_course_main, list);
	}

	@Override
	public void convert(ViewHolder helper, CourseInfo item, int position) {
		TextView item_course_title = helper.getView(R.id.item_course_title);
		TextView item_course_price = helper.getView(R.id.item_course_price);
		CircleImageView teacher_head_portrait = helper.getView(R.id.teacher_head_portrait);
		TextView teacher_name = helper.getView(R.id.teacher_name);
		TextView course_teach_type = helper.getView(R.id.course_teach_type);
		TextView course_duration = helper.getView(R.id.course_duration);
		TextView course_start_time = helper.getView(R.id.course_start_time);
		TextView course_plans = helper.getView(R.id.course_plans);
		TextView course_student_max = helper.getView(R.id.course_student_max);
		TextView course_item_signup = helper.getView(R.id.course_item_signup);

		// The teacher avatar and name are hidden on every row, although the avatar still gets a
		// click listener below.
		teacher_head_portrait.setVisibility(View.GONE);
		teacher_name.setVisibility(View.GONE);

		item_course_title.setText(item.getTitle());
		// The price string is parsed as a float, so "0" and "0.00" both show as free; any other
		// value is shown with a ￥ prefix. A non-numeric price throws here.
		if (Float.parseFloat(item.getPrice()) == 0.0f) {
			item_course_price.setText("免费");
		} else {
			item_course_price.setText("￥" + item.getPrice());
		}
		course_teach_type.setText(item.getTeachType());
		course_duration.setText("共" + item.getCourseDuration() + "课时");

		// `otime` is split on "-" into year, month and day, which are parsed as ints, so "03"
		// becomes 3. Any other number of parts hides the label. When `otime` is empty, `openTime`
		// is shown unchanged.
		if (!StringUtils.isEmpty(item.getOtime())) {
			String[] times = item.getOtime().split("-");

			int year = 0;
			int month = 0;
			int day = 0;
			if (times.length == 3) {
				year = Integer.parseInt(times[0]);
				month = Integer.parseInt(times[1]);
				day = Integer.parseInt(times[2]);
				course_start_time.setVisibility(View.VISIBLE);
				course_start_time.setText(year + "年" + month + "月" + day + "日");
			} else {
				course_start_time.setVisibility(View.GONE);
			}
		} else {
			course_start_time.setVisibility(View.VISIBLE);
			course_start_time.setText(item.getOpenTime());
		}

		if (!StringUtils.isEmpty(item.getPlans())) {
			course_plans.setText(item.getPlans());
		} else {
			course_plans.setText("无");
		}
		// Builds text such as "12/30". The red span runs from 0 up to the slash, so only "12" is
		// red.
		String value = item.getCountEnroll() + "/" + item.getStudentToplimit();
		SpannableStringBuilder countSb = new SpannableStringBuilder(value);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext
				.getResources().getColor(R.color.red));
		countSb.setSpan(colorSpan, 0, value.indexOf("/"),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		course_student_max.setText(countSb);

		// The label follows a fixed priority: already enrolled, then expired, then full, then
		// open. Full means the enrolled count equals the limit exactly.
		if (item.isIbuyed()) {
			course_item_signup.setText("您已报名");
			course_item_signup.setBackgroundResource(R.drawable.btn_course_signed);
		} else {
			if (!item.isEncrollValid()) {
				course_item_signup.setText("已过期");
				course_item_signup.setBackgroundResource(R.drawable.btn_course_expire);
			} else {
				if (item.getCountEnroll()==item.getStudentToplimit()) {
					course_item_signup.setText("已报满");
					course_item_signup.setBackgroundResource(R.drawable.btn_course_expire);
				} else {
					course_item_signup.setText("立即报名");
					course_item_signup.setBackgroundResource(R.drawable.btn_course_signup);
				}
			}
		}

		// The row position is stored on both clickable views so `onClick` can find the course in
		// `mList`.
		course_item_signup.setTag(position);
		teacher_head_portrait.setTag(position);
		teacher_head_portrait.setOnClickListener(this);

		course_item_signup.setOnClickListener(this);
	}

	/*
	 * 监听器
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);

		// Both clickable views carry a position tag, so the course is looked up before the switch.
		int i = (Integer) view.getTag();
		final CourseInfo item = mList.get(i);
		switch (view.getId()) {
		case R.id.course_item_signup:
			/*
			 * 点击报名
			 */
			if (item.isIbuyed()) {
				showToast(R.string.signed);
				return;
			}
			if (!item.isEncrollValid()) {
				showToast(R.string.signup_expire);
				return;
			}
			if (item.getCountEnroll() == item.getStudentToplimit()) {
				showToast(R.string.countEnroll_full);
				return;
			}

			// A non-zero price goes to the sign-up screen with the price and id; a zero price
			// creates the order here.
			if (Float.parseFloat(item.getPrice()) != 0.0f) {
				Intent intent = new Intent(mContext, CourseSignUp.class);
				intent.putExtra("KEY_COURSEPRICE", item.getPrice());
				intent.putExtra("KEY_COURSEID", item.getId() + "");
				mContext.startActivity(intent);
			} else {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(mContext);
					progressDialog.setMessage("生成订单中，请稍后...");
				}
				progressDialog.show();
				((CourseList) mContext).courseSelectedIndex = i;
				// The handler is created on the thread running `onClick`, so order creation starts
				// 1500 ms later on that same thread, while the dialog is already shown.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// This adapter is passed as the callback, so the result arrives in
						// `onSuccess` or `onFailure` below.
						OrderCreateUtil.createOrder(item.getId() + "", false, "", CourseAdapter.this);
					}
				}, 1500);

			}
			break;
		case R.id.teacher_head_portrait:
			Intent intent = new Intent(mContext, TeacherCenter.class);
			intent.putExtra("id", "" + item.getTeacherInfo().getId());
			mContext.startActivity(intent);
			break;
		}
	}


	@Override
	public void onSuccess(String courseSn,int courseId, boolean isTry) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Intent intent = new Intent(mContext, PaySuccess.class);
		intent.putExtra("KEY_COURSE_SN", courseSn);
		intent.putExtra("KEY_COURSE_ID", courseId);
		mContext.startActivity(intent);
	}

	@Override
	public void onFailure(String error) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		showToast(error);
	}

}
