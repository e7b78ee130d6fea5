package com.talroza.wireless.activities;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.talroza.wireless.beans.User;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员: reads the chat group of the "groupId" extra and the members' names known locally, off the
 * main thread, then fills the title and the grid. A member not known locally shows its chat id.
 */
class GroupMembersLoadTask extends AsyncTask<String, Void, List<String>> {
	final GroupMembersActivity activity;

	GroupMembersLoadTask(GroupMembersActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<String> doInBackground(String... params) {
		activity.group = EMGroupManager.getInstance().getGroup(activity.getIntent().getStringExtra("groupId"));
		List<String> names = new ArrayList<String>();
		if (activity.group == null) {
			return names;
		}
		DbUtils dbUtils = DbUtils.create(activity, "UserInfo.db");
		for (String memberId : activity.group.getMembers()) {
			String name = memberId;
			try {
				User user = dbUtils.findFirst(Selector.from(User.class).where("huanxinId", "=", memberId));
				if (user != null && user.alias != null) {
					name = user.alias;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			names.add(name);
		}
		return names;
	}

	@Override
	protected void onPostExecute(List<String> names) {
		EMGroup group = activity.group;
		if (group == null) {
			activity.showToast("群组不存在");
			return;
		}
		activity.memberIds = group.getMembers();
		activity.titleView.setText(group.getGroupName() + "(" + names.size() + ")");
		activity.membersGrid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
	}
}
