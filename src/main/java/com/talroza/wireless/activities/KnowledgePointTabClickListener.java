/*
 * Each tab header gets its own listener holding its index. A tap moves the holder's activity
 * ViewPager to that page, so index 0 selects the first page.
 */
package com.talroza.wireless.activities;

import android.view.View;
import android.view.View.OnClickListener;

class KnowledgePointTabClickListener implements OnClickListener
{
    final TabHolder holder;
    final int index;
    
    KnowledgePointTabClickListener(TabHolder holder, int index)
    {
        this.holder = holder;
        this.index = index;
    }
    
    // 切换到对应的页面
    @Override
    public void onClick(View v)
    {
        holder.activity.viewPager.setCurrentItem(index);
    }
}
