/*
 * A grid cell for one day of a plan. It shows "Day N" and a finished or unfinished icon, chosen by
 * a persisted global flag keyed by the user's current category id and the day. Its views are bound
 * in onFinishInflate, so setContent must be called after inflation.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;

/**
 * 课程每天的列表项
 * 
 */
public class PlanDayGridItem extends LinearLayout {

	TextView dayText;

	ImageView statusIcon;

	int day;

	int dayCount;

	public PlanDayGridItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		dayText = (TextView) findViewById(R.id.tv_day);
		statusIcon = (ImageView) findViewById(R.id.img_status);
	}

	/**
	 * 设置列表项内容
	 */
	public void setContent(int day, int dayCount) {
		this.day = day;

		dayText.setText("Day " + day);

		// For example, category 7 and day 3 give the key "7_3". A key that is not stored reads as
		// false and shows the unfinished icon.
		String key = UserAccount.getInstance().getUser()
				.getCurrentCategoryId()
				+ "_" + day;
		boolean finished = PersistentUtil.getGlobalValue(key, false);
		if (finished) {
			statusIcon.setImageResource(R.drawable.plan_status_finished);
		} else {
			statusIcon.setImageResource(R.drawable.plan_status_unfinished);
		}
	}
}
