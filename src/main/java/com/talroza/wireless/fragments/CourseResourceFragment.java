/*
 * Collects the downloadable files of the CourseInfo passed as "KEY_COURSE" and lists them through
 * CourseResourceAdapter. The list shows empty_course_resource when no file remains.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.CourseResourceAdapter;
import com.talroza.wireless.beans.CourseFileInfo;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.OpenTimes;

import java.util.ArrayList;
import java.util.List;

/**
 * 已购课程的"资料"页（参数"KEY_COURSE"）：课程资料文件列表，每个文件可下载。 The files come from the
 * open time the user bought; without a chosen one, from every open time.
 */
public class CourseResourceFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_course_resource, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		CourseInfo course = (CourseInfo) getArguments().getSerializable("KEY_COURSE");
		List<CourseFileInfo> files = new ArrayList<CourseFileInfo>();
		// A missing course or a null open-time list leaves files empty, so the list shows its
		// empty view.
		List<OpenTimes> openTimes = course == null ? null : course.getTheOpenTimesV2();
		if (openTimes != null) {
			for (OpenTimes openTime : openTimes) {
				// The first pass takes only open times marked as bought. Open times with a null
				// file list are skipped in both passes.
				if (openTime.isBuyChoiced() && openTime.getFiles() != null) {
					files.addAll(openTime.getFiles());
				}
			}
			// The fallback runs only when the bought pass found nothing. Two open times, none
			// chosen, with 3 and 2 files, give 5 rows. If one is chosen with 3 files, only those 3
			// are shown. If the chosen one has none, all files are shown.
			if (files.isEmpty()) {
				for (OpenTimes openTime : openTimes) {
					if (openTime.getFiles() != null) {
						files.addAll(openTime.getFiles());
					}
				}
			}
		}
		ListView listView = (ListView) getView().findViewById(R.id.list_course_resource);
		listView.setEmptyView(getView().findViewById(R.id.empty_course_resource));
		listView.setAdapter(new CourseResourceAdapter(getActivity(), files));
	}
}
