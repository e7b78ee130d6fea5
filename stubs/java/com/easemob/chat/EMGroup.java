// Stand-in for Easemob chat (com.easemob.chat), a chat service that can't be had here.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/** A chat group: its id, name and member ids in order. */
public class EMGroup {

	private final String groupId;
	private final String groupName;
	private final List<String> members;

	public EMGroup(String groupId, String groupName, List<String> members) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.members = new ArrayList<String>(members);
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public List<String> getMembers() {
		return new ArrayList<String>(members);
	}
}
