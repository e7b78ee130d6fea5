/*
 * Feeds a two-level expandable list: group titles from one list and child exam entries from a
 * parallel list of lists. children must hold one list per group, since each group position indexes
 * both. Each row view is inflated once, registered with ThemeManager for theme changes, and reused
 * afterwards. Group rows change their arrow icon and divider with the expanded state; child rows
 * can carry a number after their name.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.RealExamListData;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;

import java.util.List;

public class ExpandableListViewaAdapter extends BaseExpandableListAdapter{

	private Context context;
	private List<String> groups;
	private List<List<RealExamListData>> children;
	/**
	 * Defaults to false; only the four-argument constructor turns it on.
	 */
	private boolean showNumber = false;
	
	public ExpandableListViewaAdapter(Context context, List<String> groups, List<List<RealExamListData>> children){
		this.context = context;
		this.groups = groups;
		this.children = children;
	}
	
	public ExpandableListViewaAdapter(Context context, List<String> groups, List<List<RealExamListData>> children, boolean showNumber){
		this.context = context;
		this.groups = groups;
		this.children = children;
		this.showNumber = showNumber;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the exam entry at that place in the group's child list.
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.two_level_list_item, null);
			// Registration happens only on first inflation; reused views are already registered.
			ThemeManager.getInstance().addSkinViews(convertView);
		}
		TextView tvTitle = ViewHolder.get(convertView, R.id.two_level_list_item_childTv);
		View divider = ViewHolder.get(convertView, R.id.catalogue_list_dialog_item_divider);
		RealExamListData data = children.get(groupPosition).get(childPosition);
		// With showNumber on and a non-empty number, the title becomes name(number), e.g. "Paper
		// 1(12)".
		if(showNumber && !StringUtils.isEmpty(data.getNumberName())){
			tvTitle.setText(data.getName() + "("+data.getNumberName() + ")");
		}else{
			tvTitle.setText(data.getName());
		}
		if(childPosition == children.get(groupPosition).size() - 1){
			divider.setVisibility(View.GONE);
		}else{
			divider.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.two_level_list_item_group, null);
			ThemeManager.getInstance().addSkinViews(convertView);
		}
		TextView groupTv = ViewHolder.get(convertView, R.id.two_level_list_item_groupTv);
		groupTv.setText(groups.get(groupPosition));
		// The group's arrow icon follows its state, with the yellow icon when expanded and the
		// blue one when collapsed.
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.two_level_list_item_icon);
		View divider = convertView.findViewById(R.id.two_level_list_item_divider);
		if(isExpanded){
			ivIcon.setImageResource(R.drawable.icon_ckgd_yellow);
		}else{
			ivIcon.setImageResource(R.drawable.icon_ckgd_blue);
		}
		// The divider is hidden for the last group or when expanded, and shown for other collapsed
		// groups.
		if(isExpanded || groupPosition == groups.size() - 1){
			divider.setVisibility(View.GONE);
		}else{
			divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Positions shift when the lists change, so the ids cannot be stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row accepts selection.
		return true;
	}

}
