package com.talroza.wireless.views;

/**
 * One page that CustomViewPager holds: the adapter's key object and its position.
 */
class PagerItemInfo {
	Object object;
	int position;
}
