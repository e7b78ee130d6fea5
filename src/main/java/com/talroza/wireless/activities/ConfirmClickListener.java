/*
 * Dialog button handler that calls WordHomePage.downloadWord with the two strings captured when
 * the dialog was built; the pressed button is not checked.
 */
package com.talroza.wireless.activities;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

	final WordHomePage page;
	final String firstArg;
	final String secondArg;
	ConfirmClickListener(WordHomePage page,String firstArg,String secondArg){
		this.page = page;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.downloadWord(firstArg, secondArg);
	}
}
