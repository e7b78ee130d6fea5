/*
 * Orders PagerItemInfo by ascending position: positions 2 and 5 give -3, so the first sorts
 * earlier.
 */
package com.talroza.wireless.views;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator<PagerItemInfo> {

	@Override
	public int compare(PagerItemInfo lhs, PagerItemInfo rhs) {
		return compareItems(lhs, rhs);
	}
	
	public int compareItems(PagerItemInfo lhs, PagerItemInfo rhs) {
		return lhs.position - rhs.position;
	}

}
