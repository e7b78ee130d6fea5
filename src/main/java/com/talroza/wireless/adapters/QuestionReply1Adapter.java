/*
 * Binds each reply row of a question discussion: praise count, the replier's head, badge, name and
 * time, an optional quoted reply, the reply's own text or audio, pictures and a divider. convert
 * tags the praise view and both audio views with the row position and routes their clicks to
 * onClick, which finds the reply in mList by that tag. Audio bars read the shared AudioPlayHelper
 * singleton, so only the bar whose reply id and URL match the clip being played shows its live
 * state.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.talroza.huanxin.SmileUtils;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.beans.VideoReplyInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.AudioPlayHelper;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.LongClickCopyTextUtil;
import com.talroza.wireless.utils.OnUserHeadClickListener;
import com.talroza.wireless.utils.ViewUtil;
import com.talroza.wireless.views.AudioPlayLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

/**
 * 回头讲解回复adapter
 *
 */
public class QuestionReply1Adapter extends CommonAdapter<VideoReplyInfo> {
	
	public QuestionReply1Adapter(Context context, List<VideoReplyInfo> mDatas,OnlineQuestionInfo question,boolean isCC) {
		super(context, R.layout.item_question_reply, mDatas);
	}

	@Override
	public void convert(ViewHolder holder, VideoReplyInfo t,int position) {
		TextView tvAdmire = holder.getView(R.id.tvAdmireCount);
		tvAdmire.setTag(position);
		tvAdmire.setOnClickListener(this);
		tvAdmire.setText(""+t.getAdmireCount());
		// An already praised reply gets a disabled view with the red icon, so the count can be
		// raised once per reply here; setBounds is needed because setCompoundDrawables draws with
		// the bounds already set on the drawable.
		if(t.isHasAdmire()){
			tvAdmire.setEnabled(false);
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_voice_red_praise);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tvAdmire.setCompoundDrawables(drawable, null, null, null);
		}else{
			tvAdmire.setEnabled(true);
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_voice_praise);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tvAdmire.setCompoundDrawables(drawable, null, null, null);
		}
		holder.setImageUrl(R.id.reply_item_user_icon, t.getUser()
				.getIcon(),ImageLoaderUtil.IMG_HEAD).setOnClickListener(
				new OnUserHeadClickListener(mContext, t.getUser()));
		// Badge precedence: a system-recommended user or role 3 gets the grey V icon, else a VIP
		// gets the VIP icon, else student level 1 gets the non-VIP icon, else no badge; e.g. a VIP
		// with role 3 shows the V icon.
		if (t.getUser().getSystemRmd() == 1
				|| t.getUser().getRole() == 3) {
			holder.setViewVisiable(R.id.reply_item_svg_icon, View.VISIBLE);
			holder.setImageResource(R.id.reply_item_svg_icon,
					R.drawable.ic_v_stroke_lightgray);
		} else {
			if (t.getUser().isVip()) {
				holder.setViewVisiable(R.id.reply_item_svg_icon, View.VISIBLE);
				holder.setImageResource(R.id.reply_item_svg_icon,
						R.drawable.ic_svg_vip);
			} else {
				if (t.getUser()
						.getStudentLevel() == 1) {
					holder.setViewVisiable(R.id.reply_item_svg_icon,
							View.VISIBLE);
					holder.setImageResource(R.id.reply_item_svg_icon,
							R.drawable.ic_svg_unvip);
				} else {
					holder.setViewVisiable(R.id.reply_item_svg_icon, View.GONE);
				}
			}
		}
		holder.setText(R.id.reply_item_user_name, t.getUser().getAlias());
		// 回复时间
		holder.setText(R.id.reply_item_time, StringUtils.friendly_time(t.getSubTime()));
		TextView tvRefer = (TextView)holder.getView(R.id.tvRefer);//被回复的文字
		TextView tvAnswer = (TextView) holder.getView(R.id.reply_item_answer_content);//回复的文字
		AudioPlayLayout referAudioLayout = (AudioPlayLayout)holder.getView(R.id.referAudioLayout);//被回复的语音
		AudioPlayLayout audioLayout = ((AudioPlayLayout)holder.getView(R.id.reply_item_audio_layout));//回复的语音
		referAudioLayout.setTag(position);
		audioLayout.setTag(position);
		referAudioLayout.setOnClickListener(this);
		audioLayout.setOnClickListener(this);
		// With a quoted reply, the quote block, its author and the reply marker are shown, and the
		// quote appears as emoticon text when it has no audio URL, otherwise as an audio bar.
		if(t.getRefer() != null){
			holder.setViewVisiable(R.id.rlReplyRefer, View.VISIBLE);
			holder.setViewVisiable(R.id.tvReferName, View.VISIBLE);
			holder.setViewVisiable(R.id.tvReplyShow, View.VISIBLE);
			holder.setViewVisiable(R.id.referAudioLayout, View.VISIBLE);
			holder.setText(R.id.tvReferName, t.getRefer().getUser().getAlias());
			if(StringUtils.isEmpty(t.getRefer().getAudio())){
				holder.setViewVisiable(R.id.referAudioLayout,  View.GONE);
				tvRefer.setText(SmileUtils.getSmiledText(mContext, t.getRefer().getContent().trim()), BufferType.SPANNABLE);
				tvRefer.setVisibility(View.VISIBLE);
			}else{
				tvRefer.setVisibility(View.GONE);
				referAudioLayout.setAudioTime(t.getRefer().getAudioDuration());
				AudioPlayHelper helper = AudioPlayHelper.getInstence();
				// The quoted clip and the reply's own clip are checked against the same reply id,
				// so the URL comparison tells them apart; any non-matching bar is set to state 2
				// so a redrawn row does not keep another clip's state.
				if(helper.isPlaying() && helper.getId() == t.getId() && !StringUtils.isEmpty(helper.getAudioUrl()) && helper.getAudioUrl().equals(t.getRefer().getAudio())){
					referAudioLayout.setState(helper.getState());
				}else{
					referAudioLayout.setState(2);
				}
			}
		}else{
			holder.setViewVisiable(R.id.rlReplyRefer, View.GONE);
			holder.setViewVisiable(R.id.tvReferName, View.GONE);
			holder.setViewVisiable(R.id.tvReplyShow, View.GONE);
			holder.setViewVisiable(R.id.referAudioLayout, View.GONE);
		}
		// An empty audio URL shows the trimmed reply text with emoticons; otherwise only the audio
		// bar with its duration is shown.
		if(StringUtils.isEmpty(t.getAudio())){
			tvAnswer.setVisibility(View.VISIBLE);
			audioLayout.setVisibility(View.GONE);
			tvAnswer.setText(SmileUtils.getSmiledText(mContext, t.getContent().trim()), BufferType.SPANNABLE);
		}else{
			tvAnswer.setVisibility(View.GONE);
			audioLayout.setVisibility(View.VISIBLE);
			audioLayout.setAudioTime(t.getAudioDuration());
			AudioPlayHelper helper = AudioPlayHelper.getInstence();
			if(helper.isPlaying() && helper.getId() == t.getId() && !StringUtils.isEmpty(helper.getAudioUrl()) && helper.getAudioUrl().equals(t.getAudio())){
				audioLayout.setState(helper.getState());
			}else{
				audioLayout.setState(2);
			}
		}
		// A null or empty picture list hides the image area.
		if (t.getPics() != null && t.getPics().size() > 0) {
			holder.setViewVisiable(R.id.question_post_addimgs, View.VISIBLE);
			ViewUtil.setPostReplyData(mContext, holder, null,
					t.getPics());
		} else {
			holder.setViewVisiable(R.id.question_post_addimgs, View.GONE);
		}
		if (position == getCount() - 1) {// 回复列表中的最后一项隐藏回复分割的线条
			holder.setViewVisiable(R.id.reply_item_devider, View.GONE);
		} else {
			holder.setViewVisiable(R.id.reply_item_devider, View.VISIBLE);
		}
		// Long press copies either text; a short tap passes the adapter and position to separate
		// listeners for the quoted and the reply text.
		tvRefer.setOnLongClickListener(new LongClickCopyTextUtil());
		tvAnswer.setOnLongClickListener(new LongClickCopyTextUtil());
		tvRefer.setOnClickListener(new ReferTextClickListener(this,position));
		tvAnswer.setOnClickListener(new ReplyTextClickListener(this,position));
	}

	public interface OnTextClickListener {
		void OnTextClick(int position,int type,View view,VideoReplyInfo info);
	}

	OnTextClickListener onTextClickListener;

	public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
		this.onTextClickListener = onTextClickListener;
	}
	@Override
	public void onClick(View v) {
		// The position tag is set in convert on the praise view and both audio views, the views
		// given this listener here.
		int position = (Integer)v.getTag();
		VideoReplyInfo reply = mList.get(position);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.referAudioLayout:
			AudioPlayHelper.getInstence().play((AudioPlayLayout)v, reply.getRefer().getAudio(), reply.getId(), this);
			break;
		case R.id.reply_item_audio_layout:
			AudioPlayHelper.getInstence().play((AudioPlayLayout)v, reply.getAudio(), reply.getId(), this);
			break;
		// The red icon, count plus one and hasAdmire flag are applied locally and the list is
		// redrawn, which disables the view, before the request goes out; e.g. a count of 4 shows 5
		// before any response.
		case R.id.tvAdmireCount:
			umengEvent(mContext, "V429_249");
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_voice_red_praise);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			((TextView)v).setCompoundDrawables(drawable, null, null, null);
			reply.setAdmireCount(reply.getAdmireCount()+1);
			reply.setHasAdmire(true);
			notifyDataSetChanged();
			requestAdmire(reply);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the reply id as the id query parameter in a GET to AppConfig.URL_ADMIRE, with a
	 * callback holding this adapter.
	 */
	private void requestAdmire(VideoReplyInfo reply) {
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", reply.getId()+"");
		HttpUtil http = new HttpUtil();
		http.send(HttpMethod.GET, AppConfig.URL_ADMIRE,
				params,new AdmireResponseCallback(this));
	}

}
