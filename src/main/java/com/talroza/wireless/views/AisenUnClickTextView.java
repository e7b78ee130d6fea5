/*
 * Lays out question text with <fr> and <udl> marks but, unlike AisenTextView, takes no word taps.
 * Each setContent shows the raw text at once and starts an AisenUnClickLinkTask that gets this
 * view twice, and linkOffsets is left package-visible for it.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * AisenTextView 的不可点击版：只排版<fr>和<udl>标记
 */
public class AisenUnClickTextView extends TextView {

	List<Integer> linkOffsets = new ArrayList<Integer>();
	private AisenUnClickLinkTask loadTask;

	public AisenUnClickTextView(Context context) {
		super(context);
	}

	public AisenUnClickTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * There is no check for identical content here, so every call cancels and restarts the task
	 * even for the same text.
	 */
	public void setContent(String content) {
		if (loadTask != null) {
			// Cancelling stops a stale task's onPostExecute from running, so older content cannot
			// overwrite newer content.
			loadTask.cancel(true);
		}
		setText(content);
		loadTask = new AisenUnClickLinkTask(this, this);
		// The thread-pool executor lets tasks of many views in a list run in parallel instead of
		// waiting in AsyncTask's serial queue.
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
