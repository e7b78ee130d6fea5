package com.talroza.wireless.persistence;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 评论附图: gives the camera a place to write the photo. CONTENT_URI + "/images" opens the file
 * /sdcard/talroza/.temp.jpg, which the comment screen reads back after the capture.
 */
public class CommentAttachProvider extends ContentProvider {
	public static final String AUTHORITY = "com.talroza.wireless.commentattach";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	private static final String IMAGE_FILE = "/sdcard/talroza/.temp.jpg";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if (!"images".equals(uri.getLastPathSegment())) {
			throw new FileNotFoundException(uri.toString());
		}
		File file = new File(IMAGE_FILE);
		file.getParentFile().mkdirs();
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	// Only files are served: there are no rows to query or change.

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
