/*
 * A vertical bar with a status line and, while a download runs, a horizontal progress bar.
 * setContent and setActorBinder must both be called before startDownload, which otherwise does
 * nothing. Once started, it shows the bar at 0 and starts a FileDownloadActor. That actor's
 * listener moves the bar as it runs. On success it hides the whole view, and on failure it hides
 * the bar and shows a retry text.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroza.wireless.actorframework.ActorBinder;
import com.talroza.wireless.actorframework.FileDownloadActor;

/**
 * 听力音频下载条：显示下载进度，下完后隐藏。The download runs as a FileDownloadActor bound to the
 * screen's ActorBinder, so it stops with the screen.
 */
public class ListeningResourceDownloadView extends LinearLayout {
	private final TextView statusText;
	private final ProgressBar progressBar;
	private String content;
	private ActorBinder actorBinder;

	public ListeningResourceDownloadView(Context context) {
		this(context, null);
	}

	public ListeningResourceDownloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		statusText = new TextView(context);
		statusText.setText("音频未下载，点击播放按钮下载");
		addView(statusText);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The bar's range is 0 to 100, and onProgress values are set on it as they arrive.
		progressBar.setMax(100);
		progressBar.setVisibility(View.GONE);
		// The progress bar is 200 dp wide.
		addView(progressBar, new LayoutParams((int) (200 * getResources().getDisplayMetrics().density),
				LayoutParams.WRAP_CONTENT));
	}

	/**
	 * @param content 音频地址
	 */
	public void setContent(String content) {
		this.content = content;
	}

	public void setActorBinder(ActorBinder actorBinder) {
		this.actorBinder = actorBinder;
	}

	public void startDownload() {
		// Without a binder or an address there is nothing to start, so the view is left unchanged.
		if (actorBinder == null || content == null) {
			return;
		}
		statusText.setText("正在下载音频...");
		// The bar is reset so that a retry after a failure starts from empty.
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
		actorBinder.startActor(new FileDownloadActor(content, new DownloadStateListener()));
	}

	/**
	 * As an inner class it can reach this view's bar, status text and visibility from its
	 * callbacks.
	 */
	class DownloadStateListener extends FileDownloadActor.StateListener {
		@Override
		public void onProgress(int progress) {
			progressBar.setProgress(progress);
		}

		@Override
		public void onSucceed(String filePath) {
			// Hides the whole view, not just the bar. The file path is not used here.
			setVisibility(View.GONE);
		}

		@Override
		public void onFailed() {
			progressBar.setVisibility(View.GONE);
			statusText.setText("下载失败，请重试");
		}
	}
}
