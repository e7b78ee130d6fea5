/*
 * A single callback that receives the view whose progress animation finished, so one listener can
 * serve several views.
 */
package com.talroza.wireless.views;

import android.view.View;

/**
 * 圆形进度条的动画走完时回调
 */
public interface LoadingCallBack {
	void loadingComplete(View view);
}
