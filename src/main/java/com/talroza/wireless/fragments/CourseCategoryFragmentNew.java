/*
 * Lists a course's sections and, when one is tapped, broadcasts a
 * "com.talroza.wireless.play_video" intent carrying that section's video URL, title, list position
 * and id. The course comes from the "KEY_COURSE" argument. The empty layout is set to error type 2
 * at once, and the list is built 300 ms later, after which it switches to type 4. A tap is refused
 * with a toast when the course is off sale, when a paid course is not bought, or when the section
 * has no video.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.RecordCategoryAdapter;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.views.EmptyLayout;

import java.util.List;

public class CourseCategoryFragmentNew extends BaseFragment implements OnItemClickListener{
	
	private ListView listView;
	private EmptyLayout emptyLayout;
	
	private List<SectionInfo> sections;
	
	private CourseInfo course;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_course_catalogue,null);
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		course = (CourseInfo) getArguments().getSerializable("KEY_COURSE");
		
		emptyLayout = (EmptyLayout) getViewById(R.id.course_empty);
		
		emptyLayout.setErrorType(2);

		Handler handler = new Handler();
		// The list is built on a 300 ms delay, so initView can run after the user has left; it
		// checks the activity first.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				initView();
			}
		}, 300);
	}
	
	@Override
	protected void initView() {
		super.initView();
		// Skips binding when the fragment is detached or its activity is finishing, as can happen
		// once the delay ends.
		if(getActivity() != null && !getActivity().isFinishing()){
			listView = (ListView) getViewById(R.id.listview);
			listView.setOnItemClickListener(this);
			
			// Kept so onItemClick can map a row position back to the same section list the adapter
			// shows.
			sections = course.getSections();
			listView.setAdapter(new RecordCategoryAdapter(getActivity(), course, course.getSections()));
			emptyLayout.setErrorType(4);
		}
		
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> viewGroup, View view, int position, long id) {
		if(course.isSaledown()){
			showToast("该课程已下架");
			return;
		}
		SectionInfo section = sections.get(position);
		float price = Float.parseFloat(course.getPrice());
		
		// Free courses, whose price parses to 0, play without purchase; paid ones need isIbuyed.
		// The price string must parse as a float or this throws.
		if(!course.isIbuyed() && price != 0){
			if(course.isSaleout()){
				showToast("该课程已经售罄，您可以看看其他课程哦");
			}else{
				showToast("购买之后即可参加课程");
			}
			return;
		}

		
		// A section without a video gets a toast instead of a playback broadcast.
		if(section.getVideo() == null){
			showToast("课程还没准备好，敬请期待");
			return;
		}
		
		Intent intent = new Intent();
		intent.setAction("com.talroza.wireless.play_video");
		intent.putExtra("videoUrl", section.getVideo());
		intent.putExtra("videoTitle",section.getTitle());
		intent.putExtra("position", position);
		intent.putExtra("SectionId", section.getId());
		getActivity().sendBroadcast(intent);

	}

}
