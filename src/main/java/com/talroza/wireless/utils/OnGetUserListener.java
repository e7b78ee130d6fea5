/*
 * Callback with no data, run once a refresh of the user's information has finished.
 */
package com.talroza.wireless.utils;

/**
 * 用户信息刷新完成的回调
 */
public interface OnGetUserListener {
	void onFinish();
}
