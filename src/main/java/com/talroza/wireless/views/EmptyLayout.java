package com.talroza.wireless.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中、加载失败、无数据时盖在内容上的布局
 *
 * Types: 1 network error, 2 loading, 3 no data, 4 hidden; 9, 10, 13, 14 and 15 are the empty
 * messages of single screens. The screens retry on a click from the types they set on failure.
 */
public class EmptyLayout extends LinearLayout {

	public static final int NETWORK_ERROR = 1;

	private ProgressBar progressBar;
	private TextView messageText;
	private int errorState;

	public EmptyLayout(Context context) {
		super(context);
		init(context);
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		messageText = new TextView(context);
		messageText.setGravity(Gravity.CENTER);
		messageText.setTextColor(Color.GRAY);
		messageText.setTextSize(15);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		messageText.setPadding(pad, pad, pad, pad);
		addView(messageText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setErrorType(2);
	}

	public int getErrorState() {
		return errorState;
	}

	public void setErrorType(int type) {
		errorState = type;
		progressBar.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
		switch (type) {
		case 1:
			messageText.setText("网络连接失败，点击重新加载");
			break;
		case 2:
			messageText.setText("加载中...");
			break;
		case 3:
			messageText.setText("暂无数据，点击重新加载");
			break;
		case 9:
			messageText.setText("暂无课程作业");
			break;
		case 10:
			messageText.setText("暂无课程，点击重新加载");
			break;
		case 13:
			messageText.setText("您还没有购买课程");
			break;
		case 14:
			messageText.setText("暂无课程排期");
			break;
		default:
			messageText.setText("暂无数据");
			break;
		}
		setVisibility(type == 4 ? View.GONE : View.VISIBLE);
	}

	public void setErrorType(int type, String message) {
		setErrorType(type);
		setErrorMessage(message);
	}

	public void setErrorMessage(String message) {
		messageText.setText(message);
	}
}
