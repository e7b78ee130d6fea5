/*
 * Relays four broadcast actions to the owning fragment: a new-work count refresh that also lights
 * HomeActivity's notify point, a reload of the teacher user into notifyData, and in-place updates
 * to the shown blackboard or course.
 */
package com.talroza.wireless.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talroza.wireless.activities.HomeActivity;
import com.talroza.wireless.beans.BlackboardInfo;
import com.talroza.wireless.beans.User;

/**
 * 接收广播类
 */
public class MyTeacherFragment$ReceiveBroadCast extends BroadcastReceiver{

	/**
	 * 用于调用fragment的方法
	 */
	final MyTeacherFragment fragment;
	public MyTeacherFragment$ReceiveBroadCast(MyTeacherFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.talroza.wireless.notifyworkcount")){
			fragment.notifyWorkCount();
			((HomeActivity)fragment.getActivity()).showNotifyPoint();
		}else if(intent.getAction().equals("com.talroza.wireless.refresh_teacher")){
			fragment.getUserInfo(new Callback() {
				
				@Override
				public void execute(Object arg) {
					fragment.notifyData((User)arg);
				}
			});
		}else if(intent.getAction().equals("com.talroza.wireless.refresh_teacher_blackboard")){
			BlackboardInfo blackboard = (BlackboardInfo) intent.getSerializableExtra("KEY_BLACKBOARD");
			// Only a blackboard with the same id as the one on screen replaces it, so updates to
			// other posts are ignored.
			if(fragment.blackboard != null && fragment.blackboard.getId() == blackboard.getId()){
				fragment.blackboard = blackboard;
				fragment.showBlackboardInfo();
			}
		}else if(intent.getAction().equals("com.talroza.wireless.refresh_teacher_course")){
			int courseId = intent.getIntExtra("KEY_COURSE_ID", -1);
			// -1 is the fallback when the intent has no course id, so such broadcasts do nothing;
			// the enrol count is raised locally by one, e.g. 5 becomes 6.
			if(fragment.course != null && courseId != -1 && fragment.course.getId() == courseId){
				fragment.course.setIbuyed(true);
				fragment.course.setCountEnroll(fragment.course.getCountEnroll() + 1);
				fragment.showCourseInfo();
			}
		}
	}
}
