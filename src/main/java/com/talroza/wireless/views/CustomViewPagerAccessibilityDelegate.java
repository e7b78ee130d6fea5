package com.talroza.wireless.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Accessibility for CustomViewPager. It reports scrollability and position, and handles the
 * scroll-forward and scroll-backward actions.
 */
class CustomViewPagerAccessibilityDelegate extends AccessibilityDelegateCompat {
    final CustomViewPager pager;

    CustomViewPagerAccessibilityDelegate(CustomViewPager pager) {
        super();
        this.pager = pager;
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(CustomViewPager.class.getName());
        AccessibilityRecordCompat record = AccessibilityEventCompat.asRecord(event);
        record.setScrollable(hasMultiplePages());
        // 4096 here is AccessibilityEvent.TYPE_VIEW_SCROLLED. The item count and index are set
        // only for scroll events on a pager with an adapter.
        if(event.getEventType() == 4096 && pager.adapter != null) {
            record.setItemCount(pager.adapter.getCount());
            record.setFromIndex(pager.curItem);
            record.setToIndex(pager.curItem);
        }
    }
    /**
     * 4096 and 8192 are the node actions for scroll forward and scroll backward. Each is offered
     * only in a direction the pager can actually move.
     */
    @SuppressLint("NewApi")
    @TargetApi(14)
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(CustomViewPager.class.getName());
        info.setScrollable(hasMultiplePages());
        if(pager.canScrollHorizontally(1)) {
            info.addAction(4096);
        }

        if(pager.canScrollHorizontally(-1)) {
            info.addAction(8192);
        }

    }
    /**
     * The default handling runs first. Otherwise the pager moves one page, and the call returns
     * false when no page lies that way.
     */
    @TargetApi(14)
    @SuppressLint("NewApi")
    public boolean performAccessibilityAction(View host, int action, Bundle arguments) {
        if(super.performAccessibilityAction(host, action, arguments)) {
            return true;
        } else {
            switch(action) {
                case 4096:
                    if(pager.canScrollHorizontally(1)) {
                        pager.setCurrentItem(pager.curItem + 1);
                        return true;
                    }

                    return false;
                case 8192:
                    if(pager.canScrollHorizontally(-1)) {
                        pager.setCurrentItem(pager.curItem - 1);
                        return true;
                    }

                    return false;
                default:
                    return false;
            }
        }
    }

    /**
     * The pager counts as scrollable only with an adapter holding two or more pages. A null
     * adapter counts as not scrollable.
     */
    private boolean hasMultiplePages() {
        return pager.adapter != null && pager.adapter.getCount() > 1;
    }
}
