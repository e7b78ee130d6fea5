/*
 * Binds study tasks into the today-tasks row layout. Each row shows the task's text and an
 * optional time limit, whose color depends on the task status and the current theme.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.StudyTaskInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;

import java.util.List;

public class TaskAdapter extends CommonAdapter<StudyTaskInfo> {

	public TaskAdapter(Context context, List<StudyTaskInfo> mList) {
		super(context, R.layout.item_today_tasks, mList);
	}

	@Override
	public void convert(ViewHolder viewHolder, StudyTaskInfo item, int position) {
		viewHolder.setText(R.id.item_content, item.toString());
		TextView limited_time_textview=viewHolder.getView(R.id.limited_time_textview);
		if(!StringUtils.isEmpty(item.getLimitTime())){
			// The suffix is the word for minutes, so a limit of "30" reads as 30 minutes.
			limited_time_textview.setText(item.getLimitTime()+"分钟");
		} else {
			// Clearing the text keeps a recycled row from showing the previous task's limit.
			limited_time_textview.setText("");
		}
		if (item.getStatus() == 2) { //状态标识为2时显示为浅绿色
			limited_time_textview.setTextColor(mContext.getResources().getColor(R.color.color_48d6a5));
		} else {
			if (ThemeManager.getInstance().isNightTheme()) {
				limited_time_textview.setTextColor(getColor(R.color.color_cyan_night));
			} else {
				limited_time_textview.setTextColor(getColor(R.color.color_cyan));
			}
		}
	}

}
