/*
 * Holds one course material file by name and address, plus three fields that track its download.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 课程资料文件；下载状态只在本地使用
 */
public class CourseFileInfo implements Serializable {

	private String name;
	private String url;
	/**
	 * downLoading starts false and fileSize and downloadProgress start at 0, so a fraction
	 * computed from them must guard against a zero size; for example, 512 of 2048 gives a quarter,
	 * but 0 of 0 would divide by zero.
	 */
	private boolean downLoading;
	private long fileSize;
	private long downloadProgress;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isDownLoading() {
		return downLoading;
	}

	public void setDownLoading(boolean downLoading) {
		this.downLoading = downLoading;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getDownloadProgress() {
		return downloadProgress;
	}

	public void setDownloadProgress(long downloadProgress) {
		this.downloadProgress = downloadProgress;
	}
}
