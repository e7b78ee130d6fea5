/*
 * Reuses ConcernMeCallBack unchanged for the by-id request in FragmentConcernMe.
 */
package com.talroza.wireless.fragments;

/**
 * 按用户id请求的关注列表的回调，列表的处理与关注我的人相同。
 */
class FriendsByIdCallBack extends ConcernMeCallBack {

	FriendsByIdCallBack(FragmentConcernMe fragment) {
		super(fragment);
	}
}
