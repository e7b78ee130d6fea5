/*
 * Lists featured teachers with name, college, up to two tags and a portrait. A play button appears
 * only for teachers with a video. Tapping it opens MediaPlayerActivity with that teacher's video
 * URL and name.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.MediaPlayerActivity;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;

import java.util.List;

public class MingshiAdapter extends CommonAdapter<User> {
	public MingshiAdapter(Context context, List<User> mList) {
		super(context, R.layout.mingshi_item, mList);

	}

	@Override
	public void convert(ViewHolder holder, User item, int position) {
		holder.setText(R.id.user_name, item.getAlias());
		holder.setText(R.id.tv_teacher_info, item.getGraduateCollege());
		// The two tag views are hidden separately, so a teacher with only one tag shows just that
		// tag.
		if (!StringUtils.isEmpty(item.getTeaTag3())) {
			holder.setViewVisiable(R.id.tv_teacher_tag3, View.VISIBLE);
			holder.setText(R.id.tv_teacher_tag3, item.getTeaTag3());
		} else {
			holder.setViewVisiable(R.id.tv_teacher_tag3, View.GONE);
		}
		if (!StringUtils.isEmpty(item.getTeaTag1())) {
			holder.setViewVisiable(R.id.tv_teacher_tag, View.VISIBLE);
			holder.setText(R.id.tv_teacher_tag, item.getTeaTag1());
		} else {
			holder.setViewVisiable(R.id.tv_teacher_tag, View.GONE);
		}
		holder.setBigImageUrl(R.id.imgImageGrid, item.getIcon());
		// The only click target registered here is rl_play, and only when a video exists, so
		// onClick always handles a play tap.
		if(!StringUtils.isEmpty(item.getVideo())){
			holder.setViewVisiable(R.id.rl_play,View.VISIBLE);
			holder.setOnclick(R.id.rl_play, position, this);
		}else{
			holder.setViewVisiable(R.id.rl_play, View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The position comes back from the TAG_POSITION tag that holder.setOnclick received with
		// the click target.
		int position = (Integer) v.getTag(R.id.TAG_POSITION);
		Bundle args = new Bundle();
		// The extras keys MediaUrl and MediaTitle must match what MediaPlayerActivity reads.
		args.putSerializable("MediaUrl", mList.get(position).getVideo());
		args.putSerializable("MediaTitle", mList.get(position).getAlias());
		openActivity(MediaPlayerActivity.class, args);
	}

}
