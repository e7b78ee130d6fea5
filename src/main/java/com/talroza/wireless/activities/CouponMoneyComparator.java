/*
 * Sorts CouponInfo objects by their getMoney() value, smallest first. If either side is null they
 * compare as equal, and any other object type fails the cast.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.beans.CouponInfo;

import java.util.Comparator;

class CouponMoneyComparator implements Comparator {
    final CourseSignUp activity;

    CouponMoneyComparator(CourseSignUp courseSignUp) {
        activity = courseSignUp;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        int result = 0;
        if (arg0 != null && arg1 != null) {
            CouponInfo ci1 = (CouponInfo) arg0;
            CouponInfo ci2 = (CouponInfo) arg1;
            // A coupon worth 5 compared with one worth 10 returns -1, so the 5 coupon sorts first.
            if (ci1.getMoney() > ci2.getMoney())
                result = 1;
            else if (ci1.getMoney() < ci2.getMoney())
                result = -1;
        }
        return result;
    }
}
