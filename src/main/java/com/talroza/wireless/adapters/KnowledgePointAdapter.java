/*
 * Lists knowledge points with title, content, optional pictures, an optional audio clip, a
 * favourite count and a share button. Clicks on the audio layout, the favourite area and the share
 * icon all come back to onClick, which reads the row position from the TAG_POSITION tag and looks
 * the item up in mList. Audio playback runs through the shared AudioPlayHelper, and favourite
 * changes are sent with HttpRequestUtil.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.AudioPlayHelper;
import com.talroza.wireless.utils.HttpRequestUtil;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.ViewUtil;
import com.talroza.wireless.views.AudioPlayLayout;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointAdapter extends CommonAdapter<OnlineQuestionInfo> {

	public KnowledgePointAdapter(Context context, List<OnlineQuestionInfo> mList) {
		super(context, R.layout.knowledge_point_item, mList);
	}

	@Override
	public void convert(ViewHolder holder,final OnlineQuestionInfo item, int position) {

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

		
		//设置图片
		ArrayList<String> views = new ArrayList<String>();
		// Pictures are copied into a fresh list and passed with the row's root view to
		// ViewUtil.setPostReplyData, which fills the picture area.
		if(item.getPics() != null && item.getPics().size() > 0){
			holder.setViewVisiable(R.id.ll_show_pic, View.VISIBLE);
			views.addAll(item.getPics());
			ViewUtil.setPostReplyData(mContext, null, holder.getConvertView(), views);
		}else{
			holder.setViewVisiable(R.id.ll_show_pic, View.GONE);
		}
		
		//设置音频
		AudioPlayLayout audioLayout = holder.getView(R.id.audio_layout);
		// The position is stored under TAG_POSITION, where onClick reads it back.
		audioLayout.setTag(R.id.TAG_POSITION, position);
		audioLayout.setOnClickListener(this);
		if (!StringUtils.isEmpty(item.getAudio())) {
			audioLayout.setVisibility(View.VISIBLE);
			audioLayout.setAudioTime(item.getAudioDuration());
			AudioPlayHelper helper = AudioPlayHelper.getInstence();
			// The row mirrors the player's state only when the helper is playing this item's id
			// and its URL equals this item's audio. Every other row is set to the fixed state 2,
			// so a recycled row never shows another clip's progress.
			if (helper.isPlaying() && helper.getId() == item.getId() && !StringUtils.isEmpty(helper.getAudioUrl()) && helper.getAudioUrl().equals(item.getAudio())) {
				audioLayout.setState(helper.getState());
			} else {
				audioLayout.setState(2);
			}

		}else{
			audioLayout.setVisibility(View.GONE);
		}
		
		//设置喜欢的数字
		holder.setText(R.id.tv_fav,item.getCountFaved()+"");
		ImageView ivFav = (ImageView) holder.getView(R.id.iv_fav);
		// The heart's selected state follows isIfaved.
		if(item.isIfaved()){
			ivFav.setSelected(true);
		}else{
			ivFav.setSelected(false);
		}
		
		//添加事件
		holder.setOnclick(R.id.ll_fav, position, this);
		holder.setOnclick(R.id.iv_share, position, this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int position = (Integer) v.getTag(R.id.TAG_POSITION);
		OnlineQuestionInfo info = mList.get(position);
		switch(v.getId()){
		case R.id.audio_layout:
			// The helper receives the tapped layout, the clip URL, the item id and this adapter.
			AudioPlayHelper.getInstence().play((AudioPlayLayout)v, mList.get(position).getAudio(), mList.get(position).getId(), this);
			break;
		case R.id.ll_fav:
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.favor_anim);
			// The animation runs on the first child of the favourite layout.
			LinearLayout ll = (LinearLayout)v;
			ll.getChildAt(0).startAnimation(anim);
			// The change is optimistic: the flag and count change locally as the request is sent,
			// whatever its outcome. For example, 10 likes when not yet faved become 11 and
			// selected.
			if(info.isIfaved()){
				info.setIfaved(false);
				HttpRequestUtil.knowledgePointFavRemove(mContext, info.getId()+"");
				info.setCountFaved(info.getCountFaved()-1);
			}else{
				info.setIfaved(true);
				HttpRequestUtil.knowledgePointFavAdd(mContext, info.getId()+"");
				info.setCountFaved(info.getCountFaved()+1);
			}
			// Redrawing rebuilds the row from the updated item, which refreshes the count and the
			// heart.
			notifyDataSetChanged();
			break;
		case R.id.iv_share:
			String imgUrl = null;
			// The first picture, if any, becomes the share image; otherwise it stays null.
			if(info.getPics() != null && info.getPics().size() > 0){
				imgUrl = info.getPics().get(0);
			}
			String title = null;
			// A missing title falls back to the content, and missing content falls back to a line
			// built from the app name.
			if(info.getTitle() != null){
				title = info.getTitle();
			}else{
				title = info.getContent();
			}
			String content = null;
			if(info.getContent() != null){
				content = info.getContent();
			}else{
				content = "来自："+mContext.getString(R.string.app_name);
			}
			ShareDialog dialog = new ShareDialog(mContext, -1, title+"", content+"", imgUrl, info.getShareUrl());
			dialog.show();
			break;
		}
	}
}
