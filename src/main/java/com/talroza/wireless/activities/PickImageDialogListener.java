package com.talroza.wireless.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Date;

/**
 * 添加图片的选项：0 拍照，1 选择本地图片。结果在 ExamDiary.onActivityResult 里送去裁剪
 */
class PickImageDialogListener implements DialogInterface.OnClickListener {
	final ExamDiary activity;

	PickImageDialogListener(ExamDiary activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// Without mounted external storage the camera has nowhere to write, so nothing opens.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				return;
			// The camera writes to this file; the result rebuilds the path from the static name.
			ExamDiary.localTempImageFileName = String.valueOf(new Date().getTime()) + ".png";
			if (!ExamDiary.FILE_PIC_SCREENSHOT.exists())
				ExamDiary.FILE_PIC_SCREENSHOT.mkdirs();
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			capture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(ExamDiary.FILE_PIC_SCREENSHOT, ExamDiary.localTempImageFileName)));
			try {
				activity.startActivityForResult(capture, ExamDiary.FLAG_CHOOSE_PHONE);
			} catch (ActivityNotFoundException e) {
				activity.showToast("没有可用的相机");
			}
			break;
		case 1:
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setType("image/*");
			activity.startActivityForResult(pick, ExamDiary.FLAG_CHOOSE_IMG);
			break;
		}
	}
}
