/*
 * Handles swipe menu clicks on the list in FragmentIConcern. Index 0, the only item
 * IConcernMenuCreator adds, has the adapter delete the friend at that row's position.
 */
package com.talroza.wireless.fragments;

import com.talroza.wireless.swipemenu.RefreshSwipeListView;
import com.talroza.wireless.swipemenu.SwipeMenu;

/**
 * 侧滑菜单的点击：唯一的菜单项取消关注该行的人。
 */
class IConcernMenuItemClickListener implements RefreshSwipeListView.OnMenuItemClickListener {

	final FragmentIConcern fragment;

	IConcernMenuItemClickListener(FragmentIConcern fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		if (index == 0) {
			fragment.adapter.deleteFriend(position);
		}
	}
}
