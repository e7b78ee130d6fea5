/*
 * Dialog handler that passes the two strings captured at construction to
 * WordMemoryList.downloadWordDb; the pressed button is not checked.
 */
package com.talroza.wireless.activities;

import android.content.DialogInterface;

class WordListClickListener implements DialogInterface.OnClickListener{

	final WordMemoryList list;
	final String firstArg;
	final String secondArg;
	WordListClickListener(WordMemoryList list,String firstArg,String secondArg){
		this.list=list;
		this.firstArg=firstArg;
		this.secondArg=secondArg;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		list.downloadWordDb(firstArg, secondArg);
	}

}
