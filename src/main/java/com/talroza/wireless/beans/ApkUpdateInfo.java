/*
 * Carries the details of a newer installable package: an integer version number, a display version
 * string, a size, the change notes and the download address. The change notes are kept both as one
 * string and as a list, and nothing here keeps the two in step.
 */
package com.talroza.wireless.beans;

import java.util.List;

/**
 * 新版本安装包信息
 */
public class ApkUpdateInfo {

	/**
	 * An integer build number, kept apart from the display string in version; nothing in this
	 * class compares or derives one from the other.
	 */
	private int versionNo;
	private String version;
	private String versionSize;
	private String descriptionStr;
	private List<String> descriptions;
	private String apkUrl;

	public int getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(int versionNo) {
		this.versionNo = versionNo;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionSize() {
		return versionSize;
	}

	public void setVersionSize(String versionSize) {
		this.versionSize = versionSize;
	}

	public String getDescriptionStr() {
		return descriptionStr;
	}

	public void setDescriptionStr(String descriptionStr) {
		this.descriptionStr = descriptionStr;
	}

	public List<String> getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(List<String> descriptions) {
		this.descriptions = descriptions;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
}
