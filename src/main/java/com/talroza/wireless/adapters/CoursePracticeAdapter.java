/*
 * Shows each homework title with one status icon chosen from its status code and its isDoValid
 * flag.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CourseHomework;

import java.util.List;

public class CoursePracticeAdapter extends CommonAdapter<CourseHomework>{

	public CoursePracticeAdapter(Context context, List<CourseHomework> data) {
		super(context, R.layout.course_practice_list_item, data);
	}

	@Override
	public void convert(ViewHolder helper, CourseHomework homework, int position) {
		helper.setText(R.id.title, homework.getTitle());
		ImageView ivIcon = helper.getView(R.id.practiceIcon);
		// The checks run in order: status 2 wins even when not valid, a valid item with status 0
		// gets the unfinished icon, a non-valid item gets the lock, and any other valid status
		// falls to the last icon. Every branch sets visibility so recycled rows stay visible.
		if(homework.getDidStatus() == 2){
			ivIcon.setImageResource(R.drawable.icon_finish);
			ivIcon.setVisibility(View.VISIBLE);
		}else if(homework.isDoValid() && homework.getDidStatus() == 0){
			ivIcon.setImageResource(R.drawable.icon_unfinished);
			ivIcon.setVisibility(View.VISIBLE);
		}else if(!homework.isDoValid()){
			ivIcon.setImageResource(R.drawable.icon_lock);
			ivIcon.setVisibility(View.VISIBLE);
		}else{
			ivIcon.setImageResource(R.drawable.icon_first_finish);
			ivIcon.setVisibility(View.VISIBLE);
		}
	}

}
