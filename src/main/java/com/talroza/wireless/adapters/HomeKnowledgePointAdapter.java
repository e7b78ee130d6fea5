/*
 * Renders knowledge-point summaries, each with an optional balloon label, title and content. Every
 * view is shown only when its data is present.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.common.utils.StringUtils;

import java.util.List;

public class HomeKnowledgePointAdapter extends CommonAdapter<OnlineQuestionInfo> {

	public HomeKnowledgePointAdapter(Context context, List<OnlineQuestionInfo> mList) {
		super(context, R.layout.home_knowledge_point_item, mList);
	}

	@Override
	public void convert(ViewHolder holder, OnlineQuestionInfo item, int position) {
		// Only the first entry of tagsList2 is shown in the balloon.
		if (item.getTagsList2() != null && item.getTagsList2().size() > 0) {
			holder.setViewVisiable(R.id.tv_ballon, View.VISIBLE);
			holder.setText(R.id.tv_ballon, item.getTagsList2().get(0));
		} else
			holder.setViewVisiable(R.id.tv_ballon, View.GONE);

		if (!StringUtils.isEmpty(item.getTitle())) {
			holder.setViewVisiable(R.id.tv_title, View.VISIBLE);
			holder.setText(R.id.tv_title, item.getTitle());
		} else
			holder.setViewVisiable(R.id.tv_title, View.GONE);

		if (!StringUtils.isEmpty(item.getContent())) {
			holder.setViewVisiable(R.id.tv_content, View.VISIBLE);
			holder.setText(R.id.tv_content, item.getContent());
		} else
			holder.setViewVisiable(R.id.tv_content, View.GONE);
	}
}
