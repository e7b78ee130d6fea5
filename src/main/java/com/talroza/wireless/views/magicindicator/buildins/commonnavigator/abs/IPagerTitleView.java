/*
 * On every selection, CommonNavigator calls one of these two on each title, passing its index and
 * the title count.
 */
package com.talroza.wireless.views.magicindicator.buildins.commonnavigator.abs;

/**
 * 一个标签（一个View），选中与否时改变样子
 */
public interface IPagerTitleView {

	void onSelected(int index, int totalCount);

	void onDeselected(int index, int totalCount);
}
