/*
 * readCourse takes the course from the arguments, and showCourse adds the price line and the
 * enroll button to what CourseInfoFragment draws. A tap on the button is checked in order: off
 * sale, sold out, no bound mobile number, then the sign-up screen.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.CourseSignUp;
import com.talroza.wireless.activities.RegisterOrResetActivity;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.UserAccount;

/**
 * 录播课程的"课程详情"页（参数"courseInfo"）：课程信息加上价格、报名人数和报名按钮。 Signing up needs a
 * bound mobile number; the sign-up screen takes care of payment.
 */
public class RecordCourseDetailFragment extends CourseInfoFragment {

	@Override
	CourseInfo readCourse() {
		return (CourseInfo) getArguments().getSerializable("courseInfo");
	}

	@Override
	void showCourse(View view) {
		// The base class fills the shared course fields first; only recorded courses add the price
		// and the enroll button.
		super.showCourse(view);
		TextView priceText = (TextView) view.findViewById(R.id.course_info_price);
		priceText.setVisibility(View.VISIBLE);
		// The price string must parse as a number. A value of 0 reads as free: "0.00" shows 免费,
		// while "99" shows ￥99.
		float price = Float.parseFloat(course.getPrice());
		priceText.setText((price == 0 ? "免费" : "￥" + course.getPrice()) + "    已有" + course.getCountEnroll() + "人报名");
		Button enrollButton = (Button) view.findViewById(R.id.course_info_enroll);
		enrollButton.setVisibility(View.VISIBLE);
		// A bought course gets a disabled button with no listener, so onClick never sees a tap
		// from it.
		if (course.isIbuyed()) {
			enrollButton.setText("已报名");
			enrollButton.setEnabled(false);
		} else {
			enrollButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Other views are handled only by the base onClick called above.
		if (v.getId() != R.id.course_info_enroll) {
			return;
		}
		if (course.isSaledown()) {
			showToast("该课程已下架");
		} else if (course.isSaleout()) {
			showToast("该课程已经售罄，您可以看看其他课程哦");
		} else if (StringUtils.isEmpty(UserAccount.getInstance().getUser().getMobile())) {
			// 报名需要先绑定手机号
			Bundle bundle = new Bundle();
			bundle.putInt("type", 8);
			openActivity(RegisterOrResetActivity.class, bundle);
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("KEY_COURSE", course);
			openActivity(CourseSignUp.class, bundle);
		}
	}
}
