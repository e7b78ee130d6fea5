/*
 * Carries a single public SlideView reference for list items to share.
 */
package com.talroza.wireless.adapters;

import com.talroza.wireless.views.SlideView;

/**
 * @Desc: 侧滑菜单
 */
public class BaseItem {
	public SlideView slideView;
}
