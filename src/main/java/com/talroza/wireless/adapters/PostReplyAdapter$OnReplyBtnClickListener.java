package com.talroza.wireless.adapters;

import com.talroza.wireless.beans.PostReplyInfo;

/**
 * Receives the row position and reply whose reply button was tapped.
 */
public interface PostReplyAdapter$OnReplyBtnClickListener {
	public void OnReplyBtnClicked(int position, PostReplyInfo replyData);
}
