/*
 * Turns each NoticeInfo into one row of the scrolling notice for the marquee factory it extends. A
 * notice with a course name gets a title with a status prefix and a visible start-time line. A
 * notice without one shows its plain content and hides the time line.
 */
package com.talroza.wireless.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.NoticeInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.views.MarqueeFactory;

/**
 * 学习方案公告滚动视图
 */
public class StudyPlanNotice extends MarqueeFactory<View, NoticeInfo> {

	private LayoutInflater inflater;

	public StudyPlanNotice(Context mContext) {
		super(mContext);
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public View generateMarqueeItemView(NoticeInfo data) {
		View view = inflater.inflate(R.layout.topic_notice_item, null);
		TextView textView = (TextView) view.findViewById(R.id.notice_text);
		TextView timeText = (TextView) view.findViewById(R.id.living_time);
		if (!StringUtils.isEmpty(data.getCourseName())) {
			// Status 3, 2 and 1 pick the upcoming, today and live prefixes. Any other status
			// leaves the title as the inflated layout has it, but the time line is still shown.
			switch (data.getStatus()) {
			case 3:
				textView.setText("近期课程：" +  data.getCourseName());
				break;
			case 2:
				textView.setText("今日课程：" +  data.getCourseName());
				break;
			case 1:
				textView.setText("正在直播：" + data.getCourseName());
				break;
			}
			timeText.setVisibility(View.VISIBLE);
			timeText.setText("直播时间：" + data.getStartTimeStr());
		} else {
			timeText.setVisibility(View.GONE);
			textView.setText(data.getContent());
		}
		return view;
	}
}
