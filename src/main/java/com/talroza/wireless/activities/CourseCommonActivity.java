/*
 * Hosts a course screen picked by the "flag" extra, setting its title and, for FLAG_MY_COURSE
 * only, adding MyCoursesFragment to layout_container.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talroza.wireless.R;
import com.talroza.wireless.fragments.MyCoursesFragment;

/**
 * 我的课程和VIP课程
 * @ClassName:CourseCommonActivity
 */
public class CourseCommonActivity extends BaseActivity{
	/*我的课程*/
	public static final int FLAG_MY_COURSE = 3;
	/*VIP课程*/
	public static final int FLAG_VIP_COURSE = 1;
	private Fragment currentFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);

		initView();
	}
	protected void initView(){
		super.initView();
		// A missing flag falls back to FLAG_VIP_COURSE, which only sets a title; an unknown flag
		// sets neither title nor fragment.
		int flag = getIntent().getIntExtra("flag", FLAG_VIP_COURSE);
		switch (flag) {
		case FLAG_VIP_COURSE:
			setActivityTitle("小班课");
			break;
		case FLAG_MY_COURSE:
			setActivityTitle("我的课程");
			currentFragment = new MyCoursesFragment();
			break;
		default:
			break;
		}
		if (currentFragment != null) {
			// commitAllowingStateLoss lets the add proceed even after the activity's state has
			// been saved.
			getSupportFragmentManager().beginTransaction().add(R.id.layout_container, currentFragment).commitAllowingStateLoss();
		}
	}
}
