/*
 * Handles the server's answer to an accept request made through BtnAcceptClickListener, reading
 * the reply, question, adapter and context from that listener. Local state and the button change
 * only after the JSON answer confirms success.
 */
package com.talroza.wireless.utils;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.talroza.wireless.R;

import org.json.JSONObject;

/**
 * 采纳请求回调: an accepted reply is marked (and its question, if given), the list redrawn and
 * the button turned into a disabled "已采纳".
 */
class AcceptCallback extends OnHttpLoadListener {

	final BtnAcceptClickListener listener;
	final View view;

	AcceptCallback(BtnAcceptClickListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	@Override
	public void onSuccess(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// getBoolean throws when "success" is missing or not a boolean, so such an answer
			// lands in the catch and nothing is marked.
			if (!json.getBoolean("success")) {
				Toast.makeText(listener.context, json.optString("messages"), Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Reached only after the server confirmed, so the local flags never run ahead of the
		// server.
		listener.reply.setAccept(true);
		listener.reply.setQaAccepted(true);
		if (listener.question != null) {
			listener.question.setAccept(true);
		}
		if (listener.adapter != null) {
			listener.adapter.notifyDataSetChanged();
		}
		view.setBackgroundResource(R.drawable.accepted_bg);
		// Disabled only here, so after a failure the button stays tappable for another try.
		view.setEnabled(false);
		if (view instanceof Button) {
			((Button) view).setText("已采纳");
		}
		Toast.makeText(listener.context, "采纳成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure(String error) {
		// Nothing else is touched, so the reply and the button keep their earlier state.
		Toast.makeText(listener.context, R.string.network_exception, Toast.LENGTH_SHORT).show();
	}
}
