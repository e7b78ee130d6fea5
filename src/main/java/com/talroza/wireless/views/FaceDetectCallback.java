package com.talroza.wireless.views;

/**
 * Runs on the crop's handler once face detection is done: a crop box around each face found, or
 * a centred one when there is none. The first box is the one cropped and moved.
 */
class FaceDetectCallback implements Runnable {
	final FaceDetectTask task;

	FaceDetectCallback(FaceDetectTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.faceCount > 0) {
			for (int i = 0; i < task.faceCount; i++) {
				task.addFaceHighlight(task.faces[i]);
			}
		} else {
			task.addDefaultHighlight();
		}
		task.cropImage.cropView.invalidate();
	}
}
