// Stand-in for Easemob chat (com.easemob.chat), a chat service that can't be had here.
package com.easemob.chat;

import java.util.HashMap;

/** Keeps the groups known to this process in memory, by id; a run or a test puts them in. */
public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	private final HashMap<String, EMGroup> groups = new HashMap<String, EMGroup>();

	private EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return instance;
	}

	public synchronized void createOrUpdateLocalGroup(EMGroup group) {
		groups.put(group.getGroupId(), group);
	}

	/** The group with {@code groupId}, or null if none was put in. */
	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}
}
