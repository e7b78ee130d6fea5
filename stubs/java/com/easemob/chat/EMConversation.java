// Stand-in for Easemob chat (com.easemob.chat), a chat service that can't be had here.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/** The messages of one chat, oldest first, in memory. */
public class EMConversation {

	public enum EMConversationType {
		Chat, GroupChat
	}

	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation() {
	}

	public synchronized void addMessage(EMMessage message) {
		messages.add(message);
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	public synchronized void markAllMessagesAsRead() {
		for (EMMessage message : messages) {
			message.unread = false;
		}
	}

	/** The newest message, or null while there is none. */
	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}
}
