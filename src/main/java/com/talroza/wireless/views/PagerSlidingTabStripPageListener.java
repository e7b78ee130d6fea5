package com.talroza.wireless.views;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab strip in step with the pager. Every callback is passed on to delegatePageListener
 * when one is set.
 */
class PagerSlidingTabStripPageListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip strip;

    PagerSlidingTabStripPageListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        strip.currentPosition = position;
        strip.currentPositionOffset = positionOffset;
        // The scroll offset is the page fraction applied to the current tab's width; a 200 px tab
        // at 0.25 gives 50 px. A tab child must exist for every page position.
        strip.scrollToChild(position, (int)((float)strip.tabsContainer.getChildAt(position).getWidth() * positionOffset));
        strip.invalidate();
        if(strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    public void onPageScrollStateChanged(int state) {
        // Once scrolling settles, the strip snaps to the selected tab with no offset.
        if(state == ViewPager.SCROLL_STATE_IDLE) {
            strip.scrollToChild(strip.pager.getCurrentItem(), 0);
        }

        if(strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrollStateChanged(state);
        }

    }

    public void onPageSelected(int position) {
        if(strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageSelected(position);
        }

    }
}
