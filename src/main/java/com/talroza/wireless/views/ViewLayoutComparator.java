package com.talroza.wireless.views;

import android.view.View;

import java.util.Comparator;

class ViewLayoutComparator implements Comparator {
    ViewLayoutComparator() {
    }

    public int compare(Object left, Object right) {
        return this.compareViews((View)left, (View)right);
    }

    /**
     * Decor views sort after page views. Two pages, or two decors, sort by ascending position.
     * Both views must carry CustomViewPager.LayoutParams, or the cast throws.
     */
    public int compareViews(View left, View right) {
        CustomViewPager.LayoutParams leftParams = (CustomViewPager.LayoutParams)left.getLayoutParams();
        CustomViewPager.LayoutParams rightParams = (CustomViewPager.LayoutParams)right.getLayoutParams();
        return leftParams.isDecor != rightParams.isDecor?(leftParams.isDecor?1:-1):leftParams.position - rightParams.position;
    }
}
