/*
 * Runnable that PushMessageHandler posts to the main thread for custom messages. It reports the
 * message as clicked through UTrack and sets the persistent "notification" flag to true.
 */
package com.talroza.wireless.application;

import com.talroza.wireless.utils.PersistentUtil;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

/**
 * 点击消息发送统计信息
 * 
 *
 */
class TrackMessageClickTask implements Runnable{

	final PushMessageHandler handler;
	final UMessage msg;
	
	TrackMessageClickTask(PushMessageHandler handler, UMessage msg) {
		this.handler = handler;
		this.msg = msg;
	}

	@Override
	public void run() {
		// 点击消息发送统计信息
		UTrack.getInstance(handler.app.getApplicationContext()).trackMsgClick(msg);
		PersistentUtil.setGlobalValue("notification", true);
	}

}
