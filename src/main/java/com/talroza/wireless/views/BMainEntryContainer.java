/*
 * Fills a horizontal row with four square tiles inflated from the grid item layout. Each tile is
 * sized from the screen width and tagged with its column index.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.PhoneInfo;

/**
 * 主页界面上的显示课程MainEntry的容器，容器中包含若干个MainEntry
 * 
 * 以GridView的形式显示
 * 
 * 
 */
public class BMainEntryContainer extends LinearLayout {

	/**
	 * Total horizontal space, in dp, subtracted from the screen width before it is split among the
	 * columns.
	 */
	private static final int VIEW_MARGIN = 30;

	public BMainEntryContainer(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	
	}

	public void setupContent() {
		int columnCnt = 4;
		if (columnCnt > 0) {
			int maxWidth = PhoneInfo.getScreenWidth();

			// Integer division spreads the remaining width evenly; e.g. 1080 px wide with 30 dp at
			// 3x density gives (1080 - 90) / 4 = 247 px per tile.
			int width = (maxWidth - PhoneInfo.dip2px(VIEW_MARGIN)) / columnCnt;
			// Height equals width, so each tile is square.
			int height = width;
			for (int index = 0; index < columnCnt; index++) {
				// Inflated with a null parent, so the root's XML layout params are not applied;
				// the explicit params set below supply the size instead.
				View Child = ((LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.item_main_entry_grid, null);
				LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(width,
						height);
				Child.setLayoutParams(itemLp);
				// The tag carries the column index, 0 to 3, so a click handler can tell the tiles
				// apart.
				Child.setTag(index);
				Child.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				addView(Child);
			}
		}
	}

}
