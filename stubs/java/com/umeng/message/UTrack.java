// Stand-in for Umeng push (com.umeng.message), a push service that can't be had here.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Push statistics: like the analytics stand-in, nothing is counted or sent. */
public class UTrack {

	private static UTrack instance;

	private UTrack() {
	}

	public static synchronized UTrack getInstance(Context context) {
		return instance == null ? (instance = new UTrack()) : instance;
	}

	public void trackMsgClick(UMessage msg) {
	}

	/** Result of an alias call (PushAgent.addAlias). */
	public interface ICallBack {

		void onMessage(boolean success, String message);
	}
}
