/*
 * Lists students with name, score text, a tag, description and avatar, and plays a student's video
 * on tap. Rows with no video hide the video area and get no listener. onClick reads the row's
 * position tag and passes that student's video URL and name to MediaPlayerActivity.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.MediaPlayerActivity;
import com.talroza.wireless.beans.XueyuanInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;

import java.util.List;

public class GaotuAdapter extends CommonAdapter<XueyuanInfo>{

	public GaotuAdapter(Context context, List<XueyuanInfo> data) {
		super(context, R.layout.gaotu_list_item, data);
	}
	
	@Override
	public void convert(ViewHolder helper, XueyuanInfo xueyuanInfo, int position) {
		helper.setText(R.id.gaotuName, xueyuanInfo.getName());
		// Both score values give two lines, e.g. score "650" and gain "30" show "650" then "提分30";
		// with only the score, just the score; without it the view is hidden.
		if(!StringUtils.isEmpty(xueyuanInfo.getScoreRs()) && !StringUtils.isEmpty(xueyuanInfo.getScoreUp())){
			helper.setViewVisiable(R.id.score, View.VISIBLE);
			helper.setText(R.id.score, xueyuanInfo.getScoreRs()+"\n提分" + xueyuanInfo.getScoreUp());
		}else if(!StringUtils.isEmpty(xueyuanInfo.getScoreRs())){
			helper.setViewVisiable(R.id.score, View.VISIBLE);
			helper.setText(R.id.score, xueyuanInfo.getScoreRs());
		}else{
			helper.setViewVisiable(R.id.score, View.GONE);
		}
		if(!StringUtils.isEmpty(xueyuanInfo.getTag1())){
			helper.setText(R.id.gaotuTag, xueyuanInfo.getTag1());
			helper.setViewVisiable(R.id.gaotuTag, View.VISIBLE);
		}else{
			helper.setViewVisiable(R.id.gaotuTag, View.GONE);
		}
		helper.setText(R.id.goodAt, xueyuanInfo.getDescription());
		helper.setImageUrl(R.id.icon, xueyuanInfo.getIcon(), ImageLoaderUtil.IMG_HEAD);
		if(!StringUtils.isEmpty(xueyuanInfo.getVideos())){
			helper.setViewVisiable(R.id.videoLayout, View.VISIBLE);
			// The position given here is what onClick reads from key_position to look up the
			// student.
			helper.setOnclick(R.id.videoLayout, position, this);
		}else{
			helper.setViewVisiable(R.id.videoLayout, View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the video area is routed here, so the handler does not check the view id.
		super.onClick(v);
		int position = (Integer) v.getTag(R.id.key_position);
		Bundle bundle = new Bundle();
		// The URL and title go through the Bundle as Serializable strings under the MediaUrl and
		// MediaTitle keys.
		bundle.putSerializable("MediaUrl", mList.get(position).getVideos());
		bundle.putSerializable("MediaTitle", mList.get(position).getName());
		openActivity(MediaPlayerActivity.class, bundle);
	}
	
}
