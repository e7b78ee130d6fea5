/*
 * Creates an order through OrderCreateUtil for the activity's current course and chosen
 * opentimeId, turning the numeric id into a string by concatenation.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.utils.OrderCreateUtil;

class CreateOrderRunnable implements Runnable {
    final CourseDetailNew activity;

    CreateOrderRunnable(CourseDetailNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        OrderCreateUtil.createOrder(activity.courseInfo.getId() + "",false, activity.opentimeId, activity);
    }

}
