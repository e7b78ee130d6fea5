/*
 * Pages through class schedules, with one fragment per schedule.
 */
package com.talroza.wireless.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talroza.wireless.beans.ClassScheduleInfo;
import com.talroza.wireless.fragments.MyClassScheduleFragment;

import java.util.List;

/**
 * 课表查看
 */
public class ClassSchedulePagerAdapter extends FragmentStatePagerAdapter{
	
	private List<ClassScheduleInfo> schedules;
	
	public ClassSchedulePagerAdapter(FragmentManager fm,List<ClassScheduleInfo> schedules) {
		super(fm);
		this.schedules = schedules;
	}

	@Override
	public Fragment getItem(int position) {
		// Each call builds a new fragment and passes it the schedule at this position as the
		// serializable "data" argument. The state adapter may destroy pages that are out of view,
		// so getItem can run again for the same position.
		MyClassScheduleFragment myClassScheduleFragment = new MyClassScheduleFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data",schedules.get(position));
		myClassScheduleFragment.setArguments(bundle);
		return myClassScheduleFragment;
	}

	@Override
	public int getCount() {
		return schedules==null?0:schedules.size();
	}
	

}
