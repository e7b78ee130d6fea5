/*
 * Shows the completion screen of a word test: title from extra "t", subtitle from "c", and a
 * circular progress ring set to extra "p" (default 0) with a matching percent label.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.CircleProgressBar2;

/**
 * 作业 -> 系统背词 -> 完成状态
 */
public class HomeworkWordTestCompleted extends BaseActivity {
	private TextView titleView, subtitleView;
	
	private CircleProgressBar2 progressView;

	private String titleText, contentText;
	private int progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_wordtest_completed);
		initView();
	}
	
	/**
	 * 初始化view
	 */
	@Override
	protected void initView(){
		super.initView();
		titleText = getIntent().getStringExtra("t");
		contentText = getIntent().getStringExtra("c");
		progress = getIntent().getIntExtra("p", 0);
		titleView = getViewById(R.id.text1);//主标题
		subtitleView = getViewById(R.id.text2);//副标题
		progressView = getViewById(R.id.myLarge);//圆形进度
		
		//圆形进度条的容器
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TDevice.getScreenWidth()/2, TDevice.getScreenWidth()/2);
		progressView.setLayoutParams(params);
		progressView.setColorScheme(getResources().getColor(R.color.progress_left_color), getResources().getColor(R.color.progress_right_color));
		// Stroke width is (screen width − 1 dp) / 24, the same formula the homework result screen
		// uses.
		progressView.setmCpbStrokeWidth((TDevice.getScreenWidth() - TDevice.dpToPixel(1)) / 24);//圆环的宽度
		// Appending "" makes a missing extra display as the text "null".
		titleView.setText(titleText+"");
		subtitleView.setText(contentText+"");
		progressView.setProgress(progress);
		// A progress of 80 sets the ring to 80 and the label to "80%".
		progressView.setRightPercent(progress+"%");
	}
	
}
