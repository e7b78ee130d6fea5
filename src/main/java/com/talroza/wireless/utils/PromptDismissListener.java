package com.talroza.wireless.utils;

import android.content.DialogInterface;

/**
 * Tells the caller that the prompt was closed, if it asked to know.
 */
class PromptDismissListener implements DialogInterface.OnDismissListener {

	final DialogUtil.OnDialogDissmissListener listener;

	PromptDismissListener(DialogUtil.OnDialogDissmissListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (listener != null) {
			listener.onDismiss();
		}
	}
}
