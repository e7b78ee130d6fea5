package com.talroza.wireless.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ViewHolder;

/**
 * 每个句子的进度条
 */
public class SentenceProgressBar extends LinearLayout {

	private Context context;
	private TextView nameView;
	ProgressBar progressBar;
	TextView valueView;
	int maxProgress = 0;
	int progress = 0;
	int elapsedTicks = 0;
	int stepCount = 0;
	int delayMillis = 10;
	int step = 1;

	public SentenceProgressBar(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public SentenceProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public SentenceProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		// Inflating with a null parent drops the root's layout_ attributes, so addView gives it
		// default layout params.
		View view = View.inflate(context, R.layout.view_sentenceprogress_bar_item, null);
		nameView = ViewHolder.get(view, R.id.view_progress_bar_sentence_name);
		progressBar = ViewHolder.get(view, R.id.view_progress_bar_sentence_progressbar);
		valueView = ViewHolder.get(view, R.id.view_progress_bar_sentence_percent);
		addView(view);
	}

	/**
	 * 设置句子名称
	 * 
	 * @param name
	 */
	public void setSentenceName(String name) {
		nameView.setText(name);
	}

	/**
	 * 动画显示进度
	 * 
	 * @param value
	 * @param max
	 */
	public void animProgress(int value, int max) {
		// The step and delay grow with the target. Below 60 it steps by 1, with 400 ms delays
		// below 10 and 30 ms below 50. From 60 up the step is value/30, so 150 moves by 5 every 10
		// ms.
		progress = value;
		maxProgress = max;
		progressBar.setMax(max);
		if (value < 10){
			delayMillis = 400;
			step = 1;
		} else if (value < 50){
			delayMillis = 30;
			step = 1;
		} else if (value < 100){
			delayMillis = 20;
			step = value / 30;
		} else if (value < 200){
			step = value / 30;
			delayMillis = 10;
		} else{
			step = value / 30;
			delayMillis = 1;
		}
		// Only the first tick is queued here; later ticks depend on animHandler.
		animHandler.sendEmptyMessageDelayed(0, delayMillis);
	}

	Handler animHandler = new SentenceProgressHandler(this);

}
