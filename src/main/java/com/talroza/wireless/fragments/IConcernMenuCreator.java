/*
 * Builds the swipe menu for each row of the list in FragmentIConcern. It adds a single item at
 * index 0, which IConcernMenuItemClickListener treats as unfollow.
 */
package com.talroza.wireless.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.talroza.wireless.swipemenu.SwipeMenu;
import com.talroza.wireless.swipemenu.SwipeMenuCreator;
import com.talroza.wireless.swipemenu.SwipeMenuItem;
import com.talroza.wireless.utils.TDevice;

/**
 * 我关注的人每一行的侧滑菜单：一个红底的"取消关注"。
 */
class IConcernMenuCreator implements SwipeMenuCreator {

	final FragmentIConcern fragment;

	IConcernMenuCreator(FragmentIConcern fragment) {
		this.fragment = fragment;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem();
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		// The width is given in dp and converted to pixels, so the item is 90dp wide on any screen
		// density.
		deleteItem.setWidth(TDevice.dpToPixel(90));
		deleteItem.setTitle("取消关注");
		menu.addMenuItem(deleteItem);
	}
}
