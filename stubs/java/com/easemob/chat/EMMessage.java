// Stand-in for Easemob chat (com.easemob.chat), a chat service that can't be had here.
package com.easemob.chat;

/** A text message; unread until its conversation is marked read. */
public class EMMessage {

	public final String from;
	public final String to;
	public final String text;
	public final long msgTime;
	boolean unread = true;

	public EMMessage(String from, String to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
		this.msgTime = System.currentTimeMillis();
	}
}
