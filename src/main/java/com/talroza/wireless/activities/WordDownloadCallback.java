/*
 * Shows word-library download progress in WordHomePage's dialog. It opens the word list when a
 * download finishes with requests pending. On failure it deletes the downloaded file and closes
 * the dialog.
 */
package com.talroza.wireless.activities;

import android.widget.Toast;

import com.talroza.wireless.application.AppConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class WordDownloadCallback extends RequestCallBack<File> {

	final WordHomePage page;
	
	WordDownloadCallback(WordHomePage wordHomePage) {
		super();
		this.page=wordHomePage;
	}
	@Override
	public void onStart() {
		
	}
	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if(page.progressDialog!=null){
			// total and current arrive as long byte counts and are narrowed to int for the dialog.
			page.progressDialog.setMax((int)total);
			page.progressDialog.setProgress((int)current);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<File> arg0) {
		// This work runs only while the dialog is still showing, and nulling it afterwards makes a
		// repeated success do nothing.
		if(page.progressDialog!=null&&page.progressDialog.isShowing()){
			page.progressDialog.dismiss();
			page.progressDialog=null;
			if(page.pendingCount>0){
				// The +"" turns firstArg and secondArg into strings whatever their declared type.
				page.openWord(page.firstArg+"", page.secondArg+"");
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(page.getApplicationContext(), "下载失败", Toast.LENGTH_LONG).show();
		// The file removed is WORD_DB_DIR followed by the hash code of libUrl().
		new File(AppConfig.WORD_DB_DIR + page.libUrl().hashCode()).delete();
		if(page.progressDialog!=null&&page.progressDialog.isShowing()){
			page.progressDialog.dismiss();
			page.progressDialog=null;
		}
	}
	
}
