/*
 * Backs an expandable course catalogue where group i is titled by groupTitles[i] and holds
 * childSections[i], so both lists must be the same length. Each section row shows a two-digit
 * number, a title, a start time or duration, a free tag for unbought courses, a state label and,
 * for bought courses, a notes link. The player calls setPlayingPosition and setInThePause, and
 * each call redraws so the label follows playback.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 课程目录: one group per kind of lesson (录播课, 直播课) with its sections. The section playing
 * in the page's player is marked playing or paused; a bought course offers each section's notes.
 */
public class CourseLiveCategoryAdapter extends BaseExpandableListAdapter {

	final Context context;
	final CourseInfo course;
	private final List<String> groupTitles;
	private final List<List<SectionInfo>> childSections;
	/**
	 * -1 means nothing is playing; no real position is negative, so no row gets a playing label
	 * until setPlayingPosition is called.
	 */
	private int playingGroup = -1;
	private int playingChild = -1;
	/**
	 * Read only for the playing row: true shows 已暂停, false 播放中.
	 */
	private boolean inThePause;

	public CourseLiveCategoryAdapter(Context context, List<String> groupTitles,
			List<List<SectionInfo>> childSections, CourseInfo course) {
		this.context = context;
		this.groupTitles = groupTitles;
		this.childSections = childSections;
		this.course = course;
	}

	/** 设置正在播放的课节 */
	public void setPlayingPosition(int groupPosition, int childPosition) {
		playingGroup = groupPosition;
		playingChild = childPosition;
		notifyDataSetChanged();
	}

	/** 播放是否暂停 */
	public void setInThePause(boolean inThePause) {
		this.inThePause = inThePause;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// Neither groupTitles nor childSections is checked for null; both must be set before the
		// list is shown.
		return groupTitles.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childSections.get(groupPosition).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public SectionInfo getChild(int groupPosition, int childPosition) {
		return childSections.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.course_live_category_group, null);
			ThemeManager.getInstance().addSkinViews(convertView);
		}
		TextView title = ViewHolder.get(convertView, R.id.tv_group_title);
		TextView count = ViewHolder.get(convertView, R.id.tv_group_count);
		title.setText(getGroup(groupPosition));
		// Example: a group of 12 sections reads "12节".
		count.setText(getChildrenCount(groupPosition) + "节");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.course_live_category_child, null);
			ThemeManager.getInstance().addSkinViews(convertView);
		}
		SectionInfo section = getChild(groupPosition, childPosition);
		TextView index = ViewHolder.get(convertView, R.id.tv_index);
		TextView title = ViewHolder.get(convertView, R.id.tv_title);
		TextView time = ViewHolder.get(convertView, R.id.tv_time);
		TextView free = ViewHolder.get(convertView, R.id.tv_free);
		TextView state = ViewHolder.get(convertView, R.id.tv_state);
		TextView notes = ViewHolder.get(convertView, R.id.tv_notes);
		// Pads to two digits: position 0 shows "01", position 9 shows "10"; from position 99 it
		// shows three digits, "100".
		index.setText(new DecimalFormat("00").format(childPosition + 1));
		title.setText(section.getTitle());
		// 直播课 shows when it starts, 录播课 how long it runs.
		if (!StringUtils.isEmpty(section.getStartTimeStr())) {
			time.setText(section.getStartTimeStr());
		} else {
			// With neither a start time nor a duration the text is set empty, which also clears a
			// recycled row's old text.
			time.setText(StringUtils.isEmpty(section.getVideoDuration()) ? "" : section.getVideoDuration());
		}
		// Shown only for a free section of a course not yet bought; once the course is bought
		// every row hides it.
		free.setVisibility(section.isForFree() && !course.isIbuyed() ? View.VISIBLE : View.GONE);
		// The playing row takes precedence: it shows the pause state even if its watch status is
		// 3.
		if (groupPosition == playingGroup && childPosition == playingChild) {
			state.setVisibility(View.VISIBLE);
			state.setText(inThePause ? "已暂停" : "播放中");
		} else if (section.getWatchStatus() == 3) {
			state.setVisibility(View.VISIBLE);
			state.setText("已结束");
		} else {
			// Hidden explicitly so a recycled row drops a label left from its earlier section.
			state.setVisibility(View.GONE);
		}
		if (course.isIbuyed()) {
			notes.setVisibility(View.VISIBLE);
			// A new listener is set on each bind, replacing the one from the row's earlier
			// section, so a tap opens this section's notes.
			notes.setOnClickListener(new OpenCourseNotesListener(this, section));
		} else {
			notes.setVisibility(View.GONE);
		}
		return convertView;
	}
}
