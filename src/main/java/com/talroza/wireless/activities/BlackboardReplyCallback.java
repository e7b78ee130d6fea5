/*
 * Handles the reply request sent from BlackboardDetailActivity. onStart shows the loading state,
 * and onFinished stops it and deletes the temporary upload copies. On success the reply is rebuilt
 * locally from the activity's input state. That state must therefore still hold the sent text,
 * picture and target until this callback runs.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.VideoReplyInfo;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * 回复黑板报: the sent reply is put at the head of the list as the user's own, built from the text
 * and picture still in the bar, which are then cleared. The post's comment count goes up by one.
 */
class BlackboardReplyCallback extends OnHttpLoadListener {
	final BlackboardDetailActivity activity;

	BlackboardReplyCallback(BlackboardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.startLoadingStatus();
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.d(result);
		try {
			JSONObject json = new JSONObject(result);
			if (json.getBoolean("success")) {
				activity.showToast("回复成功");
				VideoReplyInfo reply = new VideoReplyInfo();
				// Only the id comes from the response. Everything else is the local copy, with the
				// current time as the submit time.
				reply.setId(json.optInt("id"));
				reply.setContent(activity.replyInput.getText().toString().trim());
				reply.setSubTime(System.currentTimeMillis());
				reply.setUser(UserAccount.getInstance().getUser());
				if (activity.selectedImagePath != null) {
					ArrayList<String> pics = new ArrayList<String>();
					pics.add("file://" + activity.selectedImagePath);
					reply.setPics(pics);
				}
				// An index of -1 means a reply to the post itself. Any other value indexes replies
				// and is read before the new reply is inserted at 0, which shifts every position
				// by one.
				if (activity.replyTargetIndex != -1) {
					reply.setRefer(activity.replies.get(activity.replyTargetIndex));
				}
				activity.replies.add(0, reply);
				activity.replyAdapter.setData(activity.replies);
				if (activity.blackboardInfo != null) {
					activity.blackboardInfo.setCountComment(activity.blackboardInfo.getCountComment() + 1);
					activity.commentCountView.setText(activity.blackboardInfo.getCountComment() + "");
				}
				// Resets the reply state so the next reply starts without a target, text or
				// picture.
				activity.replyTargetIndex = -1;
				activity.replyInput.setText("");
				activity.replyInput.setHint("");
				activity.selectedImagePath = null;
				activity.pictureView.setImageResource(R.drawable.lq_miss);
				activity.hideKeyboard();
			} else {
				activity.showToast(json.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String error) {
		activity.showToast(R.string.submit_failure);
	}

	@Override
	public void onFinished() {
		super.onFinished();
		activity.stopLoadingStatus();
		// The re-encoded upload copies are no longer needed.
		if (activity.tempImagePaths != null) {
			for (String path : activity.tempImagePaths) {
				new File(path).delete();
			}
			// Set to null so a later finish does not try to delete the same files again.
			activity.tempImagePaths = null;
		}
	}
}
