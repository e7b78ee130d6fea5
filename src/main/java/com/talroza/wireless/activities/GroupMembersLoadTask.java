package com.talroza.wireless.activities;

import android.os.AsyncTask;

import com.talroza.wireless.adapters.GroupMembersAdapter;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.List;

/**
 * 群成员: reads the chat group of the "groupId" extra off the main thread, then fills the title and
 * the grid; GroupMembersAdapter shows each member's avatar and name from the local user store.
 */
class GroupMembersLoadTask extends AsyncTask<String, Void, List<String>> {
	final GroupMembersActivity activity;

	GroupMembersLoadTask(GroupMembersActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<String> doInBackground(String... params) {
		activity.group = EMGroupManager.getInstance().getGroup(activity.getIntent().getStringExtra("groupId"));
		return activity.group == null ? null : activity.group.getMembers();
	}

	@Override
	protected void onPostExecute(List<String> members) {
		EMGroup group = activity.group;
		if (group == null) {
			activity.showToast("群组不存在");
			return;
		}
		activity.memberIds = members;
		activity.titleView.setText(group.getGroupName() + "(" + members.size() + ")");
		activity.membersGrid.setAdapter(new GroupMembersAdapter(activity, members));
	}
}
