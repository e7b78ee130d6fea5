package com.talroza.wireless.photocropper;

import android.content.Intent;
import android.net.Uri;

/**
 * 拍照/选图的结果回调, called by CropHelper.handleResult.
 */
public interface CropHandler {

	/** The picture after cropping (only when CropParams.enable is set) */
	void onPhotoCropped(Uri uri);

	/** The picture scaled down and saved as JPEG (when CropParams.compress is set) */
	void onCompressed(Uri uri);

	void onCancel();

	void onFailed(String message);

	/** Starts the next step (the crop screen) for a result with requestCode */
	void handleIntent(Intent intent, int requestCode);

	CropParams getCropParams();
}
