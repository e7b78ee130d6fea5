/*
 * Holds one album folder's name, a count field and its list of image items, all as public fields
 * with no accessors.
 */
package com.talroza.wireless.beans;

import java.util.List;

/**
 * 相册（图片所在的文件夹）
 */
public class ImageBucket {

	public int count;
	public String bucketName;
	public List<ImageItem> imageList;
}
