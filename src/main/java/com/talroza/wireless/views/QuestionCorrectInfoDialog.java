/*
 * Shows a one-button dialog saying whether a marked passage is right, chosen by its correction
 * type.
 */
package com.talroza.wireless.views;

import android.app.AlertDialog;
import android.content.Context;

import com.talroza.wireless.beans.QuestionCorrectInfo;

/**
 * 批改详情：点中的一处是否正确
 */
public class QuestionCorrectInfoDialog extends AlertDialog {

	public QuestionCorrectInfoDialog(Context context, QuestionCorrectInfo correctInfo) {
		super(context);
		setTitle("批改");
		// Type 1 marks a correct passage, as TextClick colours it.
		setMessage(correctInfo.getType() == 1 ? "此处正确" : "此处有误");
		// A null listener lets the button simply close the dialog.
		setButton(BUTTON_POSITIVE, "知道了", (OnClickListener) null);
	}
}
