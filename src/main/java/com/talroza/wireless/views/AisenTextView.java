package com.talroza.wireless.views;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目文字：<fr>标红、<udl>下划线的标记由后台任务排版；点击查询手指下的单词（同 ResultTextView）
 */
public class AisenTextView extends ResultTextView {

	List<Integer> linkOffsets = new ArrayList<Integer>();
	private String content;
	private AisenTextLinkTask loadTask;

	public AisenTextView(Context context) {
		super(context);
	}

	public AisenTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setContent(String content) {
		// Identical non-empty content is not processed again.
		if (!TextUtils.isEmpty(this.content) && this.content.equals(content)) {
			return;
		}
		this.content = content;
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		// The plain text shows at once; the task replaces it with the styled text.
		setText(content);
		loadTask = new AisenTextLinkTask(this, this);
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
