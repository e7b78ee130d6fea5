/*
 * Shows a blocking notice when the chat account conflicts. One button clears every activity
 * tracked by AppManager and opens LoginActivity, and the other relaunches the app through its
 * package launch intent.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppManager;

/**
 * 聊天账号冲突提示页
 *
 */

public class ChatConflictActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_conflict);
		initView();
	}

	@Override
	protected void initView() {
		getViewById(R.id.btn_re_login, true);
		getViewById(R.id.btn_exit, true);
	}

	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	/**
	 * The activity finishes itself before branching, so either button closes this notice whatever
	 * the branch does next.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		finish();
		switch (v.getId()) {
		// 重新登录
		case R.id.btn_re_login:
			// 结束AllActivity
			AppManager.getAppManager().finishAllActivity();
			// 跳转至登录页
			openActivity(LoginActivity.class);
			break;
		// 退出
		case R.id.btn_exit:
			// 回到主页面
			Intent i = getPackageManager().getLaunchIntentForPackage("com.talroza.wireless");
			startActivity(i);
			break;
		default:
			break;
		}
	}
}
