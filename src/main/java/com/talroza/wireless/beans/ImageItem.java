/*
 * Describes one gallery image by its source path, thumbnail path and a selection flag, and is
 * Serializable so an item can be put whole into an Intent extra or Bundle.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {

	private String sourcePath;
	private String thumbnailPath;
	/**
	 * Starts false, so a new item counts as unselected until setSelected(true) is called.
	 */
	private boolean selected;

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
