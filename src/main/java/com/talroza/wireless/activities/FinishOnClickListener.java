/*
 * Dialog handler that dismisses the dialog and then closes WordHomePage, regardless of which
 * button fired it.
 */
package com.talroza.wireless.activities;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener{

	final WordHomePage page;
	FinishOnClickListener(WordHomePage page){
		this.page = page;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		page.finish();
	}

}
