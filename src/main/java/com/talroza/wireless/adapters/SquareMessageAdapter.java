/*
 * Fills each row of the circle message list from a SquareMessage: sender avatar and badge, an
 * audio clip or emoji-rendered text, send time, and a preview of the referenced post as a picture,
 * text or blank box. The audio layout's plain tag holds the row position. onClick first passes the
 * click to the base adapter, then reads that tag to play the row's audio through the shared
 * player.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.talroza.huanxin.SmileUtils;
import com.talroza.wireless.R;
import com.talroza.wireless.beans.SquareMessage;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.AudioPlayHelper;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.OnUserHeadClickListener;
import com.talroza.wireless.views.AudioPlayLayout;
import com.talroza.wireless.views.CircleImageView;

import java.util.List;

/**
 * 学习圈消息列表适配器
 * 
 */
public class SquareMessageAdapter extends CommonAdapter<SquareMessage>{
	
	/**
	 * 构造方法
	 * @param context 上下文
	 * @param list 数据源
	 */
	public SquareMessageAdapter(Context context, List<SquareMessage> list) {
		super(context, R.layout.list_item_square_msg, list);
	}

	// 填充数据
	@Override
	public void convert(ViewHolder holder, SquareMessage t, int position) {
		CircleImageView headImg = holder.getView(R.id.headImg);
		ImageView vIcon = holder.getView(R.id.vipIconImg);
		
		TextView nameTxt = holder.getView(R.id.nameTxt);
		TextView messageTxt = holder.getView(R.id.messageTxt);
		TextView sendTime = holder.getView(R.id.sendTime);
		
		TextView referTxt = holder.getView(R.id.referTxt);
		ImageView questionImg = holder.getView(R.id.questionImg);
		View questionImgLine = holder.getView(R.id.questionImg_Line);
		ImageView videoIcon = holder.getView(R.id.videoIcon);
		AudioPlayLayout audioLayout = holder.getView(R.id.layout_audioplay);
		// The plain tag carries the row position for onClick; it is reset on each bind because
		// rows are recycled.
		audioLayout.setTag(position);
		audioLayout.setOnClickListener(this);
		sendTime.setText(StringUtils.friendly_time(t.getCtime()));
		// 头像
		headImg.setOnClickListener(new OnUserHeadClickListener(mContext, t.getUser()));
		ImageLoaderUtil.loadImg(t.getUser().getIcon(), headImg,ImageLoaderUtil.IMG_HEAD);
		
		// System-recommended users and role 3 get the teacher badge, then VIP users get the VIP
		// badge; unlike the post list, there is no student-level badge here.
		if(t.getUser().getSystemRmd() == 1 || t.getUser().getRole() == 3){
			// 老师
			vIcon.setVisibility(View.VISIBLE);
			vIcon.setImageResource(R.drawable.icon_vip_teacher);
		}else if(t.getUser().isVip()){
			// vipTag
			vIcon.setVisibility(View.VISIBLE);
			vIcon.setImageResource(R.drawable.icon_vip);
		}else{
			vIcon.setVisibility(View.GONE);
		}
		
		nameTxt.setText(t.getUser().getAlias());
		
		// Audio and text are exclusive: a message with audio hides its text, and a text message
		// with empty content shows an empty line.
		if(!StringUtils.isEmpty(t.getAudio())){
			messageTxt.setVisibility(View.GONE);
			audioLayout.setVisibility(View.VISIBLE);
			audioLayout.setAudioTime(t.getAudioDuration());
			AudioPlayHelper helper = AudioPlayHelper.getInstence();
			// Only the row whose id and URL match what the player is playing takes the live state;
			// all others reset to state 2.
			if(helper.isPlaying() && helper.getId() == t.getId() && !StringUtils.isEmpty(helper.getAudioUrl()) && helper.getAudioUrl().equals(t.getAudio())){
				audioLayout.setState(helper.getState());
			}else {
				audioLayout.setState(2);
			}
		}else{
			audioLayout.setVisibility(View.GONE);
			messageTxt.setVisibility(View.VISIBLE);
			if(!StringUtils.isEmpty(t.getMesage())){
				messageTxt.setText(SmileUtils.getSmiledText(mContext, (t.getMesage()+"").trim()),BufferType.SPANNABLE);
			}else{
				messageTxt.setText("");
			}
		}
		
		// Preview priority: a picture is shown cropped; without a picture, the referenced text is
		// shown; with neither, an empty image box is kept so the row layout stays the same.
		if(StringUtils.isEmpty(t.getPic())){
			if(!StringUtils.isEmpty(t.getReferMesage())){
				// 帖子为文字消息
				questionImg.setVisibility(View.GONE);
				questionImgLine.setVisibility(View.GONE);
				referTxt.setVisibility(View.VISIBLE);
				
				referTxt.setText(SmileUtils.getSmiledText(mContext, (t.getReferMesage()+"").trim()),BufferType.SPANNABLE);
			}else{
				// 帖子无任何内容
				referTxt.setVisibility(View.GONE);
				questionImg.setVisibility(View.VISIBLE);
				questionImgLine.setVisibility(View.VISIBLE);
				questionImg.setScaleType(ScaleType.CENTER_INSIDE);
				questionImg.setImageDrawable(null);
			}
		}else{
			// 帖子为图片内容
			questionImg.setVisibility(View.VISIBLE);
			questionImg.setScaleType(ScaleType.CENTER_CROP);
			questionImgLine.setVisibility(View.VISIBLE);
			referTxt.setVisibility(View.GONE);
			ImageLoaderUtil.loadImg(t.getPic(), questionImg);
		}
		
		// The video marker depends only on the URL containing "video".
		if(!StringUtils.isEmpty(t.getUrl()) && t.getUrl().contains("video")){
			videoIcon.setVisibility(View.VISIBLE);
		}else{
			videoIcon.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.layout_audioplay:
				// Reads the position stored in the plain tag during convert.
				int positon = (Integer) v.getTag();
				AudioPlayHelper.getInstence().play((AudioPlayLayout)v, mList.get(positon).getAudio(), mList.get(positon).getId(), this);
				break;
			default:
				break;
		}
	}
}
