/*
 * Collects a name and phone number after a coin purchase and submits them together with the course
 * serial number. initView reads the extras PayByCoinActivity puts in its bundle, closes any
 * CourseSignUp screen and prefills the phone from the stored user. The back key is blocked with a
 * toast, so pressing the submit button is the way to leave. submitSignUp validates the input,
 * submits it, sends two broadcasts, may open the course page, and then finishes.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.UserAccount;

public class PaySuccess extends BaseActivity {

	private String courseSn;
	/**
	 * 1 means the user came from the course detail page; only other values open a course page
	 * after submitting.
	 */
	private int fromCourseDetail = 0;

	private EditText nameInput;
	private EditText phoneInput;
	private Button submitButton;

	private CourseInfo course;
	/**
	 * -1 when the extra is missing.
	 */
	private int courseId;

	private void submitSignUp() {
		String name = nameInput.getText().toString();
		String phone = phoneInput.getText().toString();
		// Both fields are required, and the phone must also pass StringUtils.isMobileNO.
		if (StringUtils.isEmpty(name) || StringUtils.isEmpty(phone)) {
			showToast("请您填写完整噢，方便老师联系到你");
		} else {
			if (!StringUtils.isMobileNO(phone)) {
				showToast("您填写的手机号有误");
				return;
			}
			// The success toast follows this call directly, without checking any result from it.
			TKOnlineApplication.submitNameAndPhone(courseSn, name, phone);
			showToast("报名成功");
			// CourseSignUp was already closed in initView; it is closed again here before leaving.
			AppManager.getAppManager().finishActivity(CourseSignUp.class);

			Intent intent = new Intent("com.talroza.wireless.refresh_teacher_course");
			intent.putExtra("KEY_COURSE_ID", courseId);
			sendBroadcast(intent);
			
			// An action-only broadcast with no extras, sent after the course refresh broadcast.
			Intent intentchatmsg = new Intent();
			intentchatmsg.setAction("com.talroza.wireless.newchatmsg");
			sendBroadcast(intentchatmsg);

			// Type 1 courses open CourseDetailNew under "KEY_COURSEID", all other types open
			// RecordVideoDetailActivity under "courseId"; both get the id as a string.
			if (course != null && fromCourseDetail != 1) {
				Bundle bundle = new Bundle();
				if (course.getType() == 1) {
					bundle.putSerializable("KEY_COURSEID", "" + course.getId());
					openActivity(CourseDetailNew.class, bundle);
				} else {
					bundle.putSerializable("courseId", "" + course.getId());
					openActivity(RecordVideoDetailActivity.class, bundle);
				}
			}

			finish();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		fromCourseDetail = getIntent().getIntExtra("KEY_IS_FROM_COURSE_DETAIL", 0);
		course = (CourseInfo) getIntent().getSerializableExtra("KEY_COURSE");
		courseSn = getIntent().getStringExtra("KEY_COURSE_SN");
		courseId = getIntent().getIntExtra("KEY_COURSE_ID", -1);
		// Closes CourseSignUp as soon as this screen appears.
		AppManager.getAppManager().finishActivity(CourseSignUp.class);

		nameInput = getViewById(2131099863);
		phoneInput = getViewById(R.id.txt_content2);
		submitButton = getViewById(2131099865);

		User user = UserAccount.getInstance().getUser();
		// Prefills the phone field from the stored user; the name field starts empty.
		if (!StringUtils.isEmpty(user.getMobile())) {
			phoneInput.setText(user.getMobile());
		}
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		showToast("请您填写联系方式，然后点击完成哦");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case 2131099865:
			submitSignUp();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		ThemeManager.getInstance().apply(this);
		initView();
	}
}
