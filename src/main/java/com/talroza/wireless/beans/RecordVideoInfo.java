/*
 * Tracks the download of one resource by its address, with a state taken from the three constants
 * and a progress value.
 */
package com.talroza.wireless.beans;

public class RecordVideoInfo {
	public final static int NOTSTARTED = 0;
	public final static int DOWNLOADING = 1;
	public final static int COMPLETE = 2;
	/**
	 * Starts at NOTSTARTED; the setters do not check that a value is one of the three constants.
	 */
	private int downloadState = NOTSTARTED;//默认是还未下载
	private String url;//资源连接
	private int progress;//下载进度
	
	public RecordVideoInfo(String url){
		this.url = url;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public int getProgress() {
		return progress;
	}

	public String getUrl() {
		return url;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
