/*
 * Broadcast receiver that marks a course as bought in its owning fragment and adds one to its
 * enrollment count. It first checks the row at AllCoursesFragment.lastposition, then scans the
 * whole list.
 */
package com.talroza.wireless.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talroza.wireless.beans.CourseInfo;

public class AllCoursesFragment$PaySuccessReceiver extends BroadcastReceiver{

	final AllCoursesFragment fragment;

	public AllCoursesFragment$PaySuccessReceiver(AllCoursesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Intents with any other action are ignored, including the bind-phone action that the
		// fragment's filter also registers.
		if(intent!=null && intent.getAction().equals("com.talroza.wireless.refresh_teacher_course")){
			int courseid = intent.getIntExtra("KEY_COURSE_ID", -1);
			// Fast path: the last-clicked row is used only when its index is in range and its id
			// matches the broadcast id.
			if(courseid!=-1 && AllCoursesFragment.lastposition>=0 && AllCoursesFragment.lastposition<fragment.courses.size() && fragment.courses.get(AllCoursesFragment.lastposition).getId()==courseid){	
				fragment.courses.get(AllCoursesFragment.lastposition).setIbuyed(true);
				fragment.courses.get(AllCoursesFragment.lastposition).setCountEnroll(fragment.courses.get(AllCoursesFragment.lastposition).getCountEnroll()+1);
				fragment.adapter.setData(fragment.courses);
				// Resets the shared index so a later broadcast cannot match a stale row.
				AllCoursesFragment.lastposition = -1;
				return;
			}
			if(courseid!=-1){
				// Fallback: marks only the first course with a matching id.
				for(CourseInfo course:fragment.courses){
					if(course.getId()==courseid){
						course.setIbuyed(true);
						course.setCountEnroll(course.getCountEnroll()+1);
						fragment.adapter.setData(fragment.courses);
						break;
					}
				}
			}
		}
	}
	
}
