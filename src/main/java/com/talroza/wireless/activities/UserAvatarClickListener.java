/*
 * Starts UserInfoActivity for a result under ExamDiary's FLAG_REFRESH request code; the clicked
 * view itself is not used.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.view.View;

/**
 * 点击自己的头像进入个人资料；返回时 onResume 重新读取用户并显示新头像
 */
class UserAvatarClickListener implements View.OnClickListener {
	final ExamDiary activity;

	UserAvatarClickListener(ExamDiary activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, UserInfoActivity.class), ExamDiary.FLAG_REFRESH);
	}
}
