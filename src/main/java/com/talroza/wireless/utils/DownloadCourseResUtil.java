/*
 * Click handler that downloads one course file into the cache directory, asking for confirmation
 * first when wifi is off. The adapter, file info and position are kept so the
 * CourseResDownloadCallback built from this object can reach them.
 */
package com.talroza.wireless.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseFileInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

public class DownloadCourseResUtil implements View.OnClickListener {

	HttpHandler<File> downloadHandler;
	Context context;
	/**
	 * Starts false and nothing in this class sets it, so each start off wifi shows the warning
	 * until another class changes it.
	 */
	boolean allowMobileDownload = false;
	BaseAdapter adapter;
	CourseFileInfo fileInfo;
	int position;
	
	public DownloadCourseResUtil(Context context,BaseAdapter adapter,CourseFileInfo fileInfo,int position){
		this.adapter = adapter;
		this.context = context;
		this.fileInfo = fileInfo;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		startDownload();
	}

	/**
	 * 判断是否是wifi，如果是则开始下载，否则提示用户下载会耗用流量
	 * */
	final void startDownload() {
		// A file already marked as downloading returns early, so the same file is not fetched
		// twice at once.
		if (TDevice.isWifiOpen() || allowMobileDownload) {
			// 允许使用数据流量下载
			if(fileInfo.isDownLoading())
				return;
			// The target name is the URL's String.hashCode in decimal, so equal URLs share one
			// file, and a negative hash gives a name starting with "-".
			downloadHandler = new HttpUtils().download(
					fileInfo.getUrl(), AppConfig.IMAGE_CACHE_DIR+"/" +
									   fileInfo.getUrl().hashCode()
									   , true,
							false, new CourseResDownloadCallback(this));
		} else {
			showWifiWarning();
		}
	}
	
	/**
	 * 提示用户网络环境为移动数据，下载会耗用流量
	 * */
	private void showWifiWarning(){
		AlertDialog.Builder builder= new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("您当前的网络环境为非wifi，下载会耗费您的流量，确认下载吗？");
		builder.setPositiveButton("下载", new CourseResWifiConfirmListener(this));
		builder.setNegativeButton("我再想想", null);
		builder.create().show();
	}
}
