/*
 * Shows the ambassador application notice with a rules link and an apply button that opens
 * CAApplyInput. The button is disabled and relabeled as under review when the user's ambassador
 * status is 1, and again when a started activity returns RESULT_OK.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.UserAccount;

/**
 * 申请校园大使说明页面
 */
public class CampusAmbassadorApply extends BaseActivity {

	private User currentUser;
	private TextView applyButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		ThemeManager.getInstance().apply(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setActivityTitle("申请须知");
		applyButton = (TextView) getViewById(R.id.ca_state, true);
		getViewById(R.id.ca_clause, true);
		currentUser = UserAccount.getInstance().getUser();
		// Status 1 locks the button on entry; any other status leaves it enabled with its layout
		// text.
		if (currentUser.getAmbassadorStatus() == 1) {
			applyButton.setEnabled(false);
			applyButton.setText("审核中");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ca_clause: // 校园大使规则说明
			umengEvent("a_163");
			Bundle bundle = new Bundle();
			bundle.putString("URL", "http://www.campus-study.example/com/agree/dashi.html");
			openActivity(WebViewActivity.class, bundle);
			break;
		case R.id.ca_state:
			umengEvent("a_158");
			openActivity(CAApplyInput.class);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK locks the button without re-reading the user's status.
		if (resultCode == RESULT_OK) {
			applyButton.setEnabled(false);
			applyButton.setText("审核中");
		}
	}
}
