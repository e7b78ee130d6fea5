/*
 * Finds faces in a CropImage's source bitmap and builds HighlightView crop boxes. run detects on a
 * copy at most 256 pixels wide, turns scale into the factor back to full size, and posts a
 * FaceDetectCallback to the crop image's handler. addFaceHighlight and addDefaultHighlight use the
 * faces, faceCount, imageMatrix and inverted scale that run leaves behind.
 */
package com.talroza.wireless.views;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;

import com.talroza.wireless.common.ConfigManager;

class FaceDetectTask implements Runnable {
    /**
     * Room for up to three detected faces; faceCount says how many are filled.
     */
    FaceDetector.Face[] faces;
    Matrix imageMatrix;
    int faceCount;
    final CropImage cropImage;
    /**
     * Shrink factor while detecting; after run, its inverse, used to map face coordinates back to
     * source pixels.
     */
    float scale = 1F;

    FaceDetectTask(CropImage cropImage) {
        this.cropImage = cropImage;
        faces = new FaceDetector.Face[3];
    }

    void addFaceHighlight(FaceDetector.Face face) {
        PointF midPoint = new PointF();
        // Half the box side is twice the scaled eye distance: eyes 10 apart at scale 4 give 80, so
        // a 160-pixel square around the midpoint.
        int halfSize = (int) (face.eyesDistance() * scale) * 2;
        face.getMidPoint(midPoint);
        midPoint.x *= scale;
        midPoint.y *= scale;
        int centerX = (int) midPoint.x;
        int centerY = (int) midPoint.y;

        HighlightView highlightView = new HighlightView(cropImage.cropView);

        int width = cropImage.sourceBitmap.getWidth();
        int height = cropImage.sourceBitmap.getHeight();
        Rect imageRect = new Rect(0, 0, width, height);
        RectF faceRect = new RectF(centerX, centerY, centerX, centerY);
        faceRect.inset(-halfSize, -halfSize);
        // Each clamp shrinks the square evenly on all sides by the overshoot, keeping it square
        // and centered: (-30, -30, 130, 130) with left -30 becomes (0, 0, 100, 100).
        if (faceRect.left < 0F)
            faceRect.inset(-faceRect.left, -faceRect.left);
        if (faceRect.top < 0F)
            faceRect.inset(-faceRect.top, -faceRect.top);
        if (faceRect.right > imageRect.right)
            faceRect.inset(faceRect.right - imageRect.right, faceRect.right - imageRect.right);
        if (faceRect.bottom > imageRect.bottom)
            faceRect.inset(faceRect.bottom - imageRect.bottom, faceRect.bottom - imageRect.bottom);
        highlightView.setup(imageMatrix, imageRect, faceRect, false, true);
        cropImage.cropView.add(highlightView);
    }

    final void addDefaultHighlight() {
        // 默认的剪切区域
        HighlightView highlightView = new HighlightView(cropImage.cropView);
        int width = this.cropImage.sourceBitmap.getWidth();
        int height = this.cropImage.sourceBitmap.getHeight();
        Rect imageRect = new Rect(0, 0, width, height);
        // Example for 1000x800: side 640, left 180, top 80; a rectangle crop keeps that top with
        // height 384.
        int cropSize = Math.min(width, height) * 4 / 5;
        int left = (width - cropSize) / 2;
        int top = (height - cropSize) / 2;
        // 矩形剪切区域的高度是宽度的 3/5
        int cropHeight = ConfigManager.mImageTypeCrop == ConfigManager.CropType.RECTANGLE ? cropSize * 3 / 5 : cropSize;
        RectF cropRect = new RectF(left, top, cropSize + left, cropHeight + top);
        highlightView.setup(imageMatrix, imageRect, cropRect, false, true);
        cropImage.cropView.add(highlightView);
    }

    private Bitmap createScaledBitmap() {
        Bitmap bitmap = null;
        if (cropImage.sourceBitmap == null) {
            return bitmap;
        }
        // Example: 1024 wide gives scale 0.25, which run later inverts to 4; narrower images keep
        // scale 1.
        if (cropImage.sourceBitmap.getWidth() > 256)
            scale = (256F / cropImage.sourceBitmap.getWidth());
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scale, scale);
        bitmap = Bitmap.createBitmap(cropImage.sourceBitmap, 0, 0, cropImage.sourceBitmap.getWidth(),
                cropImage.sourceBitmap.getHeight(), scaleMatrix, true);
        return bitmap;
    }

    public void run() {
        imageMatrix = cropImage.cropView.getImageMatrix();
        Bitmap scaledBitmap = createScaledBitmap();
        scale = (1F / scale);
        if (scaledBitmap != null)
            faceCount = new FaceDetector(scaledBitmap.getWidth(), scaledBitmap.getHeight(), faces.length).findFaces(
                    scaledBitmap, faces);
        // createBitmap can return the source itself when nothing changes, so only a distinct copy
        // is recycled.
        if ((scaledBitmap != null) && (scaledBitmap != cropImage.sourceBitmap))
            scaledBitmap.recycle();
        cropImage.handler.post(new FaceDetectCallback(this));
    }
}
