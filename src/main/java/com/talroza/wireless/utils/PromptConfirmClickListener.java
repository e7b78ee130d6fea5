package com.talroza.wireless.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talroza.wireless.activities.WebViewActivity;

/**
 * 提示框的确认按钮: closes the prompt and hands the click to the caller's listener. Without one,
 * "立即绑定" of TYPE_COURSE_BUYED opens the WeChat binding page that the config answer gave.
 */
class PromptConfirmClickListener implements View.OnClickListener {

	final Dialog dialog;
	final int type;
	final Context context;
	final DialogUtil.OnConfirmClickListener listener;

	PromptConfirmClickListener(Dialog dialog, int type, Context context, DialogUtil.OnConfirmClickListener listener) {
		this.dialog = dialog;
		this.type = type;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (listener != null) {
			listener.onClickConfirm();
		} else if (type == DialogUtil.TYPE_COURSE_BUYED) {
			String url = PersistentUtil.getGlobalValue("bindWeixinUrl");
			if (!TextUtils.isEmpty(url)) {
				context.startActivity(new Intent(context, WebViewActivity.class).putExtra("URL", url));
			}
		}
	}
}
