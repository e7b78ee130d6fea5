/*
 * Mirrors download progress into WordMemoryList's dialog and loads the words from the database
 * once the download succeeds. On failure it deletes the file at dbPath and closes the dialog.
 */
package com.talroza.wireless.activities;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class WordListDownloadCallback extends RequestCallBack<File> {

	final WordMemoryList list;
	WordListDownloadCallback(WordMemoryList wordMemoryList) {
		super();
		this.list=wordMemoryList;
	}
	
	@Override
	public void onStart() {
		
	}
	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if(list.progressDialog!=null){
			// The long byte counts are narrowed to int for the dialog.
			list.progressDialog.setMax((int)total);
			list.progressDialog.setProgress((int)current);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<File> arg0) {
		// loadWordsFromDb runs only if the dialog was still showing, so with a null or dismissed
		// dialog the words are not loaded here.
		if(list.progressDialog!=null&&list.progressDialog.isShowing()){
			list.progressDialog.dismiss();
			list.progressDialog=null;
			list.loadWordsFromDb();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(list.getApplicationContext(), "下载失败", Toast.LENGTH_LONG).show();
		new File(list.dbPath).delete();
		if(list.progressDialog!=null&&list.progressDialog.isShowing()){
			list.progressDialog.dismiss();
			list.progressDialog=null;
		}
	}
	
}
