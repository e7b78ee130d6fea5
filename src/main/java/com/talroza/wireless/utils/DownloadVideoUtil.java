/*
 * Click handler that downloads one section's video for a course shown in a list. It first checks
 * that the course is bought and the video exists, and warns before using mobile data. The
 * constructor stamps the section with the course id. The download callback and the wifi confirm
 * listener are built from this object to reach its section, adapter and position.
 */
package com.talroza.wireless.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.SectionInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

public class DownloadVideoUtil implements View.OnClickListener {

	HttpHandler<File> downloadHandler;
	Context context;
	/**
	 * Starts false and is never set in this class, so off wifi every attempt shows the warning
	 * unless another class sets it.
	 */
	boolean allowMobileDownload = false;
	BaseAdapter adapter;
	SectionInfo section;
	private CourseInfo course;
	int position;
	
	public DownloadVideoUtil(Context context,SectionInfo section,BaseAdapter adapter,CourseInfo course,int position){
		this.section = section;
		this.adapter = adapter;
		this.context = context;
		this.course = course;
		this.position = position;
		//设置课程id
		this.section.setCourseId(course.getId() + "");
	}

	@Override
	public void onClick(View v) {
		startDownload();
	}

	/**
	 * 判断是否是wifi，如果是则开始下载，否则提示用户下载会耗用流量
	 * */
	final void startDownload() {
		// Parsed as a float; a price string that is not a number throws NumberFormatException out
		// of the click.
		float price = Float.parseFloat(course.getPrice());
		// Checks run in order. An unbought free course (price 0, e.g. "0.00") gets the share hint,
		// any other unbought course gets the purchase hint, and a bought course with no video URL
		// gets the not-ready hint. Only then is the network checked.
		if (!course.isIbuyed() && price == 0){
			Toast.makeText(context, "该课程分享后可免费观看下载所有视频", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!course.isIbuyed()){
			Toast.makeText(context, "您还没购买该课程呢", Toast.LENGTH_SHORT).show();
			return;
		}
		if(section.getVideo() == null){
			Toast.makeText(context, "课程还没准备好，敬请期待", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TDevice.isWifiOpen() || allowMobileDownload) {
			// 允许使用数据流量下载
			if(section.isDownLoading())
				return;
			// Saves under the cache directory as the video URL's hash code plus ".downloading"; a
			// section already downloading returns early, so one video is fetched once at a time.
			downloadHandler = new HttpUtils().download(
					section.getVideo(), AppConfig.IMAGE_CACHE_DIR+"/" +
							section.getVideo().hashCode() + ".downloading"
									   , true,
							false, new VideoDownloadCallback(this));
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
		builder.setPositiveButton("下载", new VideoWifiConfirmListener(this));
		builder.setNegativeButton("我再想想", null);
		builder.create().show();
	}
}
