package com.talroza.wireless.choosecity;

import android.view.View;

/**
 * Header states that getPinnedHeaderState returns for each position.
 */
public interface PinnedHeaderListView$PinnedHeaderAdapter {
	int PINNED_HEADER_GONE = 0;
	int PINNED_HEADER_VISIBLE = 1;
	int PINNED_HEADER_PUSHED_UP = 2;
	
	int getPinnedHeaderState(int position);
	void configurePinnedHeader(View header, int position, int alpha);
}
