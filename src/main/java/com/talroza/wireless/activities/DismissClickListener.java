/*
 * Dialog handler that dismisses the dialog and then finishes WordMemoryList, whichever button was
 * pressed.
 */
package com.talroza.wireless.activities;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{

	final WordMemoryList list;
	DismissClickListener(WordMemoryList list){
		this.list=list;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		list.finish();
	}

}
