/*
 * Collects name, mobile, verification code, college and grade and posts them as a multipart form
 * to the apply endpoint. initView must run first: it binds the views, pre-fills fields from the
 * current account and fills the grade options the wheel dialog shows. Typing in the mobile field
 * decides, through afterTextChanged, whether the code field and send button appear, and
 * submitApply reads that visibility to decide whether a code is required and sent. College is set
 * in onActivityResult and grade in onConfirm.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.utils.WheelViewDialog;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class CAApplyInput extends BaseActivity implements TextWatcher, WheelViewDialog.OnConfirmListener{

	private EditText nameInput;
	private EditText mobileInput;
	private EditText mcodeInput;
	private TextView collegeView;
	private TextView gradeView;
	/**
	 * The dialog is built from this list, so a confirmed position maps back to the entry at that
	 * index.
	 */
	private ArrayList<String> gradeOptions = new ArrayList<String>();
	private WheelViewDialog gradeDialog;
	TextView sendCodeView;
	int countdown = 60;
	Handler handler = new CaptchaCountdownHandler(this);
	User user;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caapply_input);
		ThemeManager.getInstance().apply(this);
		initView();
	};
	
	@Override
	protected void initView() {
		super.initView();
		setActivityTitle("获取资格");
		nameInput = (EditText)getViewById(R.id.et_ca_name);
		mobileInput = (EditText)getViewById(R.id.et_ca_mobile);
		mobileInput.addTextChangedListener(this);
		mcodeInput = (EditText)getViewById(R.id.et_mcode);
		sendCodeView = (TextView)getViewById(R.id.tv_sendcode, true);
		collegeView = (TextView)getViewById(R.id.tv_ca_college, true);
		gradeView = (TextView)getViewById(R.id.tv_ca_grade, true);
		getViewById(R.id.btn_ca_apply, true);
		// Must be assigned before setText below, because setText fires afterTextChanged, which
		// reads user.
		user = UserAccount.getInstance().getUser();
		
		// A known mobile needs no code, so both the send button and the code field start hidden.
		if(!StringUtils.isEmpty(user.getMobile())){
			sendCodeView.setVisibility(View.GONE);
			mcodeInput.setVisibility(View.GONE);
			mobileInput.setText(user.getMobile());
		}
		if(!StringUtils.isEmpty(user.getCollege())){
			collegeView.setText(user.getCollege());
		}
		if(!StringUtils.isEmpty(user.getGrade())){
			gradeView.setText(user.getGrade());
		}
		gradeOptions.add("高中");
		gradeOptions.add("大学一年级");
		gradeOptions.add("大学二年级");
		gradeOptions.add("大学三年级");
		gradeOptions.add("大学四年级");
		gradeOptions.add("其他");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_sendcode:
			sendPhoneCode();
			break;
		case R.id.tv_ca_college:
			openActivity(ChooseSchoolActivity.class);
			break;
		case R.id.tv_ca_grade:
			//选择年级
			if(gradeDialog == null){
				gradeDialog = new WheelViewDialog(this, gradeOptions);
				gradeDialog.setOnConfirmListener(this,0);
			}
			gradeDialog.show();
			break;
		case R.id.btn_ca_apply:
			umengEvent("a_159");
			submitApply();
			break;
		}
	}
	
	private void sendPhoneCode() {
		String mobile = mobileInput.getText().toString();
		// Only emptiness is checked; any non-empty text is sent as the mobile.
		if(StringUtils.isEmpty(mobile)){
			showToast("请输入手机号");
			return;
		}
		HttpUtil util = new HttpUtil();
		util.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();;
		try {
			entity.addPart("mobile", new StringBody(mobile));
			entity.addPart("type", new StringBody("ambapply"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		util.send(HttpMethod.POST, AppConfig.URL_SEND_PHONECODE, params,new SendCodeCallback(this));
	}
	
	/**
	 * Checks fields in order and stops at the first empty one with a toast, so one message shows
	 * per tap. The code is required only while its field is visible.
	 */
	private void submitApply(){
		String name = nameInput.getText().toString();
		String mobile = mobileInput.getText().toString();
		String mcode = mcodeInput.getText().toString();
		String college = collegeView.getText().toString();
		String grade = gradeView.getText().toString();
		if(StringUtils.isEmpty(name)){
			showToast("姓名不能为空");
			return;
		}else if(StringUtils.isEmpty(mobile)){
			showToast("手机号不能为空");
			return;
		}else if(mcodeInput.getVisibility() == View.VISIBLE && StringUtils.isEmpty(mcode)){
			showToast("验证码不能为空");
			return;
		}else if(StringUtils.isEmpty(college)){
			showToast("学校不能为空");
			return;
		}else if(StringUtils.isEmpty(grade)){
			showToast("年级不能为空");
			return;
		}
		HttpUtil util = new HttpUtil();
		util.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();;
		try {
			entity.addPart("mobile", new StringBody(mobile));
			// Repeats the visibility test from validation, so mcode is left out of the form
			// whenever the field is hidden.
			if(mcodeInput.getVisibility() == View.VISIBLE &&!StringUtils.isEmpty(mcode)){
				entity.addPart("mcode", new StringBody(mcode));
			}
			entity.addPart("name", new StringBody(name));
			entity.addPart("college", new StringBody(college));
			entity.addPart("grade", new StringBody(grade));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		util.send(HttpMethod.POST, AppConfig.URL_APPLY_CA, params,new CAApplyListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this request and result code pair is handled; any other result is ignored.
		if (requestCode == 10000 && resultCode == 100 && data != null) {
			String schoolName = data.getStringExtra("SchoolName");
			collegeView.setText(schoolName);
		}
	}

	@Override
	public void onConfirm(int position, int index) {
		// Position indexes gradeOptions; for example, position 1 selects the second entry added in
		// initView.
		gradeView.setText(gradeOptions.get(position));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Hidden only when the text is non-empty and exactly equals the account's stored mobile;
		// deleting one digit shows the code field again, which makes the code required in
		// submitApply.
		if(!StringUtils.isEmpty(mobileInput.getText().toString()) && !StringUtils.isEmpty(user.getMobile()) 
				&& mobileInput.getText().toString().equals(user.getMobile())){
			sendCodeView.setVisibility(View.GONE);
			mcodeInput.setVisibility(View.GONE);
		}else{
			sendCodeView.setVisibility(View.VISIBLE);
			mcodeInput.setVisibility(View.VISIBLE);
		}
	}

}
