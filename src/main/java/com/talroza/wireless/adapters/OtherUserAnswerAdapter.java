/*
 * Shows other users' answers as rows with an avatar, an alias, the typed answer in a collapsible
 * text view, and a score line prefixed with "得分：". Each row is bound from one OtherUserAnswerInfo
 * through CommonAdapter's convert, using the other_user_answer_item layout.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.OtherUserAnswerInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.views.CircleImageView;
import com.talroza.wireless.views.CollapsibleTextView;

import java.util.List;

public class OtherUserAnswerAdapter extends CommonAdapter<OtherUserAnswerInfo> {
	
	public static final int TYPE_AUDIO_ANSWER = 1;
	public static final int TYPE_TEXT_ANSWER = 2;
	
	public OtherUserAnswerAdapter(Context context, List<OtherUserAnswerInfo> list, int type) {
		super(context, R.layout.other_user_answer_item, list);
	}

	@Override
	public void convert(ViewHolder holder, OtherUserAnswerInfo userAnswer, int position) {
		CircleImageView icon = holder.getView(R.id.user_icon);
		TextView name = holder.getView(R.id.user_name);
		TextView score = holder.getView(R.id.user_score);
		CollapsibleTextView desc = holder.getView(R.id.desc_new_text);
		// The avatar is loaded through the shared image loader with the head-image setting.
		ImageLoaderUtil.loadImg(userAnswer.getIcon(), icon, ImageLoaderUtil.IMG_HEAD);
		name.setText(userAnswer.getAlias());
		// An empty answer clears the description.
		if(!StringUtils.isEmpty(userAnswer.getUserInputAnswer())){
			desc.setDesc(userAnswer.getUserInputAnswer(), TextView.BufferType.NORMAL);
		} else {
			// The empty string is set explicitly so that a recycled row does not keep the previous
			// user's answer text.
			desc.setDesc("", TextView.BufferType.NORMAL);
		}
		// The score is appended to the label as is, with no formatting.
		score.setText("得分：" + userAnswer.getScore());
	}

}
