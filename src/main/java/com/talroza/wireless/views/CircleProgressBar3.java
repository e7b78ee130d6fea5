package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 单词测试进度：环中间是答对的单词数，下面是单词总数
 */
public class CircleProgressBar3 extends CircleProgressBar2 {

	public CircleProgressBar3(Context context) {
		super(context);
	}

	public CircleProgressBar3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRightWord(int rightWord) {
		setCounts(rightWord);
		invalidateUi();
	}

	/**
	 * @param wordCount 如"20个单词"
	 */
	public void setWordCount(String wordCount) {
		setTotle(wordCount);
		invalidateUi();
	}
}
