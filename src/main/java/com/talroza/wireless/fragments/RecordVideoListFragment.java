/*
 * Lists the course's sections with RecordCategoryAdapter and opens the tapped one in
 * MediaPlayerActivity, passing both the section and the course. onItemClick applies its checks in
 * a fixed order, off sale, then payment, then video. A failed check ends the tap with a toast.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.MediaPlayerActivity;
import com.talroza.wireless.adapters.RecordCategoryAdapter;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.views.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 录播课程的"视频列表"页（参数"courseInfo"）。 A section plays in the player screen when the course is
 * on sale and bought, or the course or the section is free, and the section has a video.
 */
public class RecordVideoListFragment extends BaseFragment implements OnItemClickListener {

	private CourseInfo course;
	private List<SectionInfo> sections;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_course_catalogue, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		course = (CourseInfo) getArguments().getSerializable("courseInfo");
		// A null section list becomes an empty one, so the size and get calls below need no null
		// checks.
		sections = course.getSections() == null ? new ArrayList<SectionInfo>() : course.getSections();
		ListView listView = (ListView) getView().findViewById(R.id.listview);
		listView.setAdapter(new RecordCategoryAdapter(getActivity(), course, sections));
		listView.setOnItemClickListener(this);
		EmptyLayout emptyLayout = (EmptyLayout) getView().findViewById(R.id.course_empty);
		if (sections.size() == 0) {
			emptyLayout.setErrorType(3, "暂无视频");
		} else {
			emptyLayout.setErrorType(4);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An off-sale course blocks every section, free ones included.
		if (course.isSaledown()) {
			showToast("该课程已下架");
			return;
		}
		SectionInfo section = sections.get(position);
		// Blocked only when all three hold: the course is not bought, its price is not 0, and the
		// section is not free. Example: with price "0", an unbought course plays any section.
		if (!course.isIbuyed() && Float.parseFloat(course.getPrice()) != 0 && !section.isForFree()) {
			// A sold-out course gets its own message, since buying is not possible then.
			showToast(course.isSaleout() ? "该课程已经售罄，您可以看看其他课程哦" : "购买之后即可参加课程");
			return;
		}
		// A section that passes the access checks but has no video gets a waiting message instead
		// of an empty player.
		if (section.getVideo() == null) {
			showToast("课程还没准备好，敬请期待");
			return;
		}
		Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
		intent.putExtra("SectionInfo", section);
		intent.putExtra("CourseInfo", course);
		startActivity(intent);
	}
}
