/*
 * Lists HomeworkInfo rows. Each row view is inflated once and registered with ThemeManager, then
 * refilled with the title, a relative creation time, the question count and a status image.
 * setData replaces the list and refreshes the view.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.HomeworkInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;

import java.util.List;

public class MyWorkAdapter  extends MyBaseAdapter{

	private Context context;
	private List<HomeworkInfo> homeworks;
	
	public MyWorkAdapter(Context context,List<HomeworkInfo> homeworks){
		this.context = context;
		this.homeworks = homeworks;
	}
	
	@Override
	public int getCount() {
		// A null list yields an empty view rather than an exception.
		return homeworks==null?0:homeworks.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView = View.inflate(context, R.layout.item_my_work, null);
			ThemeManager.getInstance().addSkinViews(convertView);
		}
		TextView title = ViewHolder.get(convertView, R.id.tv_mywork_title);
		TextView tv_question_count = ViewHolder.get(convertView, R.id.tv_question_count);
		TextView time = ViewHolder.get(convertView, R.id.tv_mywork_time);
		ImageView iv_my_work_status = ViewHolder.get(convertView, R.id.iv_my_work_status);
		HomeworkInfo item = homeworks.get(position);
		title.setText(item.getTitle());
		time.setText("示例学堂名师    "+StringUtils.friendly_time(item.getCreateTime()));
		tv_question_count.setText("共"+item.getQuestionCount()+"道题");
		// The order of checks matters: status 2 shows the reviewed image even when the homework is
		// invalid, invalidity is checked before status 0, and any other valid status gets the
		// pending image. For example, status 0 with isValid false shows the out-of-date image.
		if (item.getStatus()==2) {//已出评
			iv_my_work_status.setImageResource(R.drawable.img_homework_over);
		}else if (!item.isValid()) {//已经失效了
			iv_my_work_status.setImageResource(R.drawable.img_homework_out_of_date);
		}else if (item.getStatus()==0) {//作业未提交
			iv_my_work_status.setImageResource(R.drawable.img_homework_untopic);
		}else {//待出评
			iv_my_work_status.setImageResource(R.drawable.img_homework_topic);
		}
		return convertView;
	}
	
	public void setData(List<HomeworkInfo> homeworks){
		this.homeworks = homeworks;
		this.notifyDataSetChanged();
	}

}
