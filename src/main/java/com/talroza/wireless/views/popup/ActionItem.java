/*
 * Holds the title that TitlePopup shows for one menu entry.
 */
package com.talroza.wireless.views.popup;

import android.content.Context;

/**
 * 弹出菜单的一项
 */
public class ActionItem {
	public CharSequence title;

	public ActionItem(Context context, CharSequence title) {
		this.title = title;
	}
}
