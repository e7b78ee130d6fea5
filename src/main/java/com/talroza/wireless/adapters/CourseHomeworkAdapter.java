/*
 * Feeds an expandable list with homework grouped by day: each CourseHomeworkByDayInfo is a group
 * and its getHomeworks() list is that group's children. Group rows show the day, marked 今天 when it
 * is today, and either 已全部完成 or the number of homeworks. Child rows show a number, course, title,
 * an optional deadline and a coloured status. setData swaps the whole list and redraws.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.CourseHomework;
import com.talroza.wireless.beans.CourseHomeworkByDayInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;

import java.util.List;

/**
 * 课程作业, by day: each day (today marked, and whether all is done) with its homework rows,
 * shown as HomeworkAdapter shows them.
 */
public class CourseHomeworkAdapter extends BaseExpandableListAdapter {

	private final Context context;
	/**
	 * Not final because setData replaces it; null is allowed and counts as no days.
	 */
	private List<CourseHomeworkByDayInfo> days;

	public CourseHomeworkAdapter(Context context, List<CourseHomeworkByDayInfo> days) {
		this.context = context;
		this.days = days;
	}

	public void setData(List<CourseHomeworkByDayInfo> days) {
		this.days = days;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// A null list gives zero groups, so the other methods, which do not check for null, are
		// never called for it.
		return days == null ? 0 : days.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<CourseHomework> homeworks = days.get(groupPosition).getHomeworks();
		// A day with a null homework list has no children, which keeps getChild from being asked
		// for one.
		return homeworks == null ? 0 : homeworks.size();
	}

	@Override
	public CourseHomeworkByDayInfo getGroup(int groupPosition) {
		return days.get(groupPosition);
	}

	@Override
	public CourseHomework getChild(int groupPosition, int childPosition) {
		return days.get(groupPosition).getHomeworks().get(childPosition);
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
			convertView = View.inflate(context, R.layout.course_homework_day, null);
			// Registered with ThemeManager only on inflate, so each row view is added once however
			// often it is rebound.
			ThemeManager.getInstance().addSkinViews(convertView);
		}
		CourseHomeworkByDayInfo day = getGroup(groupPosition);
		TextView dayText = ViewHolder.get(convertView, R.id.tv_homework_day);
		TextView stateText = ViewHolder.get(convertView, R.id.tv_homework_day_state);
		dayText.setText(day.isNowToday() ? day.getDay() + "（今天）" : day.getDay());
		// Example: a day with three homeworks, not all done, reads "3项作业".
		stateText.setText(day.isAllCompleted() ? "已全部完成" : getChildrenCount(groupPosition) + "项作业");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.course_homework_item, null);
			ThemeManager.getInstance().addSkinViews(convertView);
		}
		CourseHomework item = getChild(groupPosition, childPosition);
		TextView index = ViewHolder.get(convertView, R.id.tv_course_homework_index);
		TextView course = ViewHolder.get(convertView, R.id.tv_course);
		TextView title = ViewHolder.get(convertView, R.id.tv_course_homework_title);
		TextView deadline = ViewHolder.get(convertView, R.id.tv_course_homework_deadtime);
		TextView status = ViewHolder.get(convertView, R.id.tv_course_homework_status);
		// Numbers start at 1 within each day: the first child shows "1".
		index.setText((childPosition + 1) + "");
		course.setText(item.getCourseName());
		title.setText(item.getTitle());
		if (!StringUtils.isEmpty(item.getDeadLine())) {
			// The deadline must be a decimal string, parsed as a long for formatTimeDate, or
			// parseLong throws; an empty deadline hides the line instead.
			deadline.setText("截止日期：" + StringUtils.formatTimeDate(Long.parseLong(item.getDeadLine())));
			deadline.setVisibility(View.VISIBLE);
		} else {
			// Set to GONE rather than left alone, since a recycled row may still show another
			// homework's deadline.
			deadline.setVisibility(View.GONE);
		}
		// The checks run in this order, so graded or finished work keeps its label even when
		// isDoValid is false; example: status 2 and expired shows [已完成]. Only unfinished work can
		// show [已过期].
		if (item.getDidStatus() == 4) {
			status.setText("[已批改]");
			status.setTextColor(Color.parseColor("#6085fd"));
		} else if (item.getDidStatus() == 2) {
			status.setText("[已完成]");
			status.setTextColor(Color.parseColor("#36b9b9"));
		} else if (!item.isDoValid()) {
			status.setText("[已过期]");
			status.setTextColor(Color.parseColor("#787878"));
		} else if (item.getDidStatus() == 0) {
			status.setText("[新作业]");
			status.setTextColor(Color.parseColor("#ff5a60"));
		} else {
			// Any other status on valid work, such as 1, reads [正在做].
			status.setText("[正在做]");
			status.setTextColor(Color.parseColor("#f8b551"));
		}
		return convertView;
	}
}
