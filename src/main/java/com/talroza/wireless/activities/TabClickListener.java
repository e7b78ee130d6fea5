/*
 * Switches the course detail pager to the clicked tab index. Tab 1 is blocked for an unbought type
 * 1 course that has more than one open time and no time chosen. In that case the user is sent back
 * to page 0 and the time chooser opens.
 */
package com.talroza.wireless.activities;

import android.view.View;

import com.talroza.wireless.beans.OpenTimes;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.fragments.CourseBaseFragment;

import java.util.List;

class TabClickListener implements View.OnClickListener {
    final CourseTabAdapter tabAdapter;
    final int index;

    TabClickListener(CourseTabAdapter tabAdapter, int index) {
        this.tabAdapter = tabAdapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (tabAdapter.activity.firstFragment instanceof CourseBaseFragment) {
            if (index == 1) {
                // The fragment's opentimeid is copied to the activity first, so this check and
                // CreateOrderRunnable both see the current choice.
                tabAdapter.activity.opentimeId = ((CourseBaseFragment) tabAdapter.activity.firstFragment).opentimeid;
                List<OpenTimes> times = tabAdapter.activity.courseInfo.getTheOpenTimesV2();
                if(tabAdapter.activity.courseInfo.getType() == 1 && !tabAdapter.activity.courseInfo.isIbuyed() && times != null && times.size() > 1 && StringUtils.isEmpty(tabAdapter.activity.opentimeId)){
                    tabAdapter.activity.showToast("请先选择开课时间");
                    tabAdapter.activity.viewPager.setCurrentItem(0, true);
                    ((CourseBaseFragment) tabAdapter.activity.firstFragment).showTimeChooseDialog();
                    return;
                }
            }
        }
        tabAdapter.activity.viewPager.setCurrentItem(index);
    }

}
