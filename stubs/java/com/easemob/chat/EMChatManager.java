// Stand-in for Easemob chat (com.easemob.chat), a chat service that can't be had here.
package com.easemob.chat;

import java.util.HashMap;

/** Keeps the conversations of this process in memory, by id (a user's or a group's). */
public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private final HashMap<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	/** The conversation with {@code id}, made empty on first ask. User and group ids don't clash, so the id alone tells them apart. */
	public synchronized EMConversation getConversationByType(String id, EMConversation.EMConversationType type) {
		EMConversation conversation = conversations.get(id);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(id, conversation);
		}
		return conversation;
	}

	/** Keeps {@code message} in the conversation with its recipient; with no chat server here, sending goes no further. */
	public void sendMessage(EMMessage message) {
		getConversationByType(message.to, EMConversation.EMConversationType.Chat).addMessage(message);
	}
}
