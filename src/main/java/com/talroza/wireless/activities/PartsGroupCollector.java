package com.talroza.wireless.activities;

import com.talroza.wireless.beans.OpenTimes;
import com.talroza.wireless.beans.PartsGroup;

/**
 * Runs on its own thread, so it reads courseInfo and calls cacheSections off the main thread. It
 * does nothing without open times.
 */
class PartsGroupCollector extends Thread {
	final CourseDetailNew activity;

	PartsGroupCollector(CourseDetailNew activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.courseInfo != null && 
				activity.courseInfo.getTheOpenTimesV2() != null &&
				activity.courseInfo.getTheOpenTimesV2().size() > 0) {
			for (int i = 0; i < activity.courseInfo.getTheOpenTimesV2().size(); i++) {
				OpenTimes open = activity.courseInfo.getTheOpenTimesV2().get(i);
				// Null open-time entries and entries without a parts group are skipped.
				if (open == null || open.getPartsGroup() == null) {
					continue;
				}
				PartsGroup group = open.getPartsGroup();
				if (group != null) {
					// Each group's recordings and livings lists are passed separately.
					activity.cacheSections(group.getRecordings());
					activity.cacheSections(group.getLivings());
				}
			}
		}

	}
}
