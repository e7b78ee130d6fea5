/*
 * Shows a full-window dialog after a sign-in that slides its content up and reports the reward.
 * Showing it also adds the reward to the saved user's total and displays the new total.
 */
package com.talroza.wireless.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.User;

/**
 * 签到成功提示对话框
 * 
 */
public class SignSuccessDialog extends Dialog {

	private TextView awardText;

	private TextView countText;

	private String awardCount;

	private Context context;

	public SignSuccessDialog(Context context, String awardCount) {
		super(context, R.style.tlg_sign);
		this.context = context;
		this.awardCount = awardCount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sign_success);
		// The dialog fills the window.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// showReward must run after setContentView, because it looks up views in the inflated
		// layout.
		showReward();
	}

	/**
	 * 显示奖励
	 */
	private void showReward() {
		findViewById(R.id.ll_content).startAnimation(
				AnimationUtils.loadAnimation(context, R.anim.translate_up));
		awardText = (TextView) findViewById(R.id.tv_reward);
		countText = (TextView) findViewById(R.id.tv_count);

		awardText.setText("获得签到奖励" + awardCount + "学习币");
		User user = UserAccount.getInstance().getUser();
		// awardCount must be a decimal integer string, or Integer.parseInt throws
		// NumberFormatException. For example, a total of 20 with an award of "5" becomes 25.
		user.setCountAward(user.getCountAward() + Integer.parseInt(awardCount));
		// The updated user is stored as JSON so the new total persists, and the count shown next
		// is the total after the award.
		UserAccount.getInstance().saveUser(JSON.toJSONString(user));
		countText.setText(user.getCountAward() + "");
	}

}
