package com.talroza.wireless.views;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示对话框：标题、内容和一个关闭按钮
 */
public class MyDialog extends AlertDialog {

	public MyDialog(Context context, String title, String message, String okText) {
		super(context);
		setTitle(title);
		setMessage(message);
		// A null listener just closes the dialog.
		setButton(BUTTON_POSITIVE, okText, (OnClickListener) null);
	}
}
