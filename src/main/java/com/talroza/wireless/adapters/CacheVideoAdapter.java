/*
 * Lists cached video sections with a number, a title and a state icon, and marks the section being
 * played. playingPosition is -1 when nothing plays. setPlayingPosition and setInThePause both
 * redraw the list.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.theme.ThemeManager;

import java.util.List;

public class CacheVideoAdapter extends CommonAdapter<SectionInfo> {
	
	private int playingPosition = -1;
	private boolean inThePause = false;

	public CacheVideoAdapter(Context context, List<SectionInfo> mList) {
		super(context, R.layout.item_cache_video, mList);
	}

	public void setPlayingPosition(int playingPosition) {
		this.playingPosition = playingPosition;
		notifyDataSetChanged();
	}
	
	public void setInThePause(boolean pause){
		this.inThePause = pause ;
		notifyDataSetChanged();
	}

	@Override
	public void convert(ViewHolder viewHolder, SectionInfo item, int position) {
		viewHolder.setText(2131165708, "" + (position + 1));
		viewHolder.setText(R.id.tv_video_content, item.getTitle());
		ImageView ivPlay = (ImageView) viewHolder.getView(2131165742);
		TextView title = (TextView) viewHolder.getView(R.id.tv_video_content);
		// The playing row shows the play icon while paused and the pause icon while playing, with
		// a blue title. Other rows get the plain icon and the theme's normal text colour. That
		// colour is set on every bind so a reused row loses an earlier blue.
		if (playingPosition == position) {
			if(inThePause){
				ivPlay.setImageResource(R.drawable.cache_vide_play) ;
			}else{
				ivPlay.setImageResource(R.drawable.cache_vide_pause) ;
			}
			title.setTextColor(mContext.getResources().getColor(R.color.blue));
		} else {
			ivPlay.setImageResource(R.drawable.cache_vide_baseline) ;
			if(ThemeManager.getInstance().isNightTheme()){
				title.setTextColor(mContext.getResources().getColor(R.color.night_color_des_main));
			}else{
				title.setTextColor(mContext.getResources().getColor(R.color.day_color_text_content));
			}
		}
	}

}
