/*
 * Acts on the avatar source dialog of PerfectInformation. The choice comes back through
 * startActivityForResult, and its request code tells camera from gallery.
 */
package com.talroza.wireless.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.utils.PersistentUtil;

import java.io.File;
import java.io.IOException;

/**
 * 设置头像: item 0 shoots a photo into a new file (request 6, its path kept under "last_load_pic"
 * in case the screen is recreated), item 1 picks a local image (request 5).
 */
class AvatarSourceClickListener implements DialogInterface.OnClickListener {
	final PerfectInformation activity;

	AvatarSourceClickListener(PerfectInformation activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// Without mounted external storage the camera has nowhere to write, so the choice ends
			// with a toast.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				activity.showToast("请插入SD卡");
				return;
			}
			File dir = new File(AppConfig.IMAGE_CACHE_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The file is named by the current time in milliseconds, so each shot gets a new file.
			activity.cameraFile = new File(AppConfig.IMAGE_CACHE_DIR, System.currentTimeMillis() + ".jpg");
			try {
				// If the file cannot be created, the camera is not started.
				activity.cameraFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			activity.restoredState = false;
			PersistentUtil.setGlobalValue("last_load_pic", activity.cameraFile.getAbsolutePath());
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT tells the camera app to write the full-size photo into this file
			// instead of returning a thumbnail.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
			activity.startActivityForResult(camera, 6);
			break;
		case 1:
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setType("image/*");
			activity.startActivityForResult(pick, 5);
			break;
		default:
			break;
		}
	}
}
