/*
 * Click handler that opens CourseNotesActivity for one section. It passes the section object and
 * the adapter's course id as intent extras and starts the activity from the adapter's context.
 */
package com.talroza.wireless.adapters;

import android.content.Intent;
import android.view.View;

import com.talroza.wireless.activities.CourseNotesActivity;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.SectionInfo;
import com.umeng.analytics.MobclickAgent;

class OpenCourseNotesListener implements View.OnClickListener{
	final private CourseLiveCategoryAdapter courseLiveCategoryAdapter ;
	final private SectionInfo sectionInfo;
	OpenCourseNotesListener(final CourseLiveCategoryAdapter courseLiveCategoryAdapter,final SectionInfo sectionInfo){
		this.courseLiveCategoryAdapter = courseLiveCategoryAdapter;
		this.sectionInfo = sectionInfo;
	}
	@Override
	public void onClick(View v) {
		// The analytics event is sent only when not in debug mode; the activity opens either way.
		if(!AppConfig.DEBUG)	{
			MobclickAgent.onEvent(courseLiveCategoryAdapter.context, "V436_257");
		}
		Intent intent = new Intent(courseLiveCategoryAdapter.context, CourseNotesActivity.class);
		intent.putExtra("SectionInfo", sectionInfo);
		intent.putExtra("CourseId", courseLiveCategoryAdapter.course.getId());
		courseLiveCategoryAdapter.context.startActivity(intent);
	}
}
