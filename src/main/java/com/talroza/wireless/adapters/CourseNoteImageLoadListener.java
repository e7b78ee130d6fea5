/*
 * Image-load callback for one course-note grid cell. It hides the cell's progress bar once loading
 * ends, and on success it also gives the cell a gray picture background; start and cancel do
 * nothing.
 */
package com.talroza.wireless.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.talroza.wireless.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CourseNoteImageLoadListener implements ImageLoadingListener {
	final private CourseNoteGridPicAdapter courseNoteGridPicAdapter;
	final private ProgressBar progressBar;
	final private View itemView;
	
	CourseNoteImageLoadListener(final CourseNoteGridPicAdapter courseNoteGridPicAdapter,final ProgressBar progressBar,final View itemView){
		this.courseNoteGridPicAdapter = courseNoteGridPicAdapter;
		this.progressBar = progressBar;
		this.itemView = itemView;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// On failure only the spinner is hidden, so the cell keeps its current background.
		progressBar.setVisibility(View.GONE);

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The gray background is set only after a bitmap has arrived.
		itemView.setBackgroundResource(R.drawable.picture_bg_gray);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

}
