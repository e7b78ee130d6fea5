/*
 * Process-wide singleton that groups the media store's image rows into buckets keyed by folder
 * name. init must supply a ContentResolver before the first getImagesBucketList call. A build
 * first loads a map from image id to thumbnail path, then walks the images ordered by date added
 * and appends each one to its bucket. Buckets are cached in an insertion-ordered map, so folders
 * come back in the order their first image appeared.
 */
package com.talroza.wireless.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.talroza.wireless.beans.ImageBucket;
import com.talroza.wireless.beans.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册助手: reads the phone's images from the media store, grouped by folder (bucket), each image
 * with its thumbnail path where the media store has one.
 */
public class AlbumHelper {
	private static AlbumHelper instance;

	private ContentResolver contentResolver;
	private final LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		// Created on the first call and reused after that.
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the first context's resolver is kept; later calls change nothing.
		if (contentResolver == null) {
			contentResolver = context.getContentResolver();
		}
	}

	/**
	 * 得到图片集; the media store is read again only when refresh is set or on the first call.
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// A new list is returned each time, so callers can reorder it without touching the cached
		// map.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		// Cleared first, so a refresh does not append the same images a second time.
		bucketList.clear();
		HashMap<String, String> thumbnails = getThumbnails();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String id = cursor.getString(0);
				String bucketName = cursor.getString(2);
				ImageBucket bucket = bucketList.get(bucketName);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = bucketName;
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(bucketName, bucket);
				}
				ImageItem item = new ImageItem();
				item.setSourcePath(cursor.getString(1));
				// An image with no thumbnail row gets a null thumbnail path.
				item.setThumbnailPath(thumbnails.get(id));
				bucket.imageList.add(item);
				// count grows alongside imageList, one per appended image.
				bucket.count++;
			}
			cursor.close();
		}
		hasBuildImagesBucketList = true;
	}

	/**
	 * 缩略图路径, by image id
	 */
	private HashMap<String, String> getThumbnails() {
		HashMap<String, String> thumbnails = new HashMap<String, String>();
		String[] columns = { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
		Cursor cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// A later row for the same image id replaces the earlier one.
				thumbnails.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}
		return thumbnails;
	}
}
