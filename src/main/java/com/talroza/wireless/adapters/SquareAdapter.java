/*
 * Binds a list of circle posts to two row layouts. Pinned posts get a single-line text row;
 * ordinary posts get a full card with author, school, title, text, audio, video thumbnail, image
 * grid, linked question, first reply and a favorite button. getView writes the row position into a
 * keyed tag on each tappable child and registers the adapter itself as listener. onClick reads
 * that tag back to find the post and routes by view id to a profile, school, question or audio
 * action, or toggles the favorite. The caller's list is held by reference: setData replaces it and
 * onClick can shorten it, so every lookup goes through the current list.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.talroza.huanxin.SmileUtils;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.MyFavorites;
import com.talroza.wireless.activities.OtherCenterActivity;
import com.talroza.wireless.activities.SchoolPostActivity;
import com.talroza.wireless.activities.TeacherCenter;
import com.talroza.wireless.activities.TopicDetail;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.beans.SchoolInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.AudioPlayHelper;
import com.talroza.wireless.utils.ClickPostTextUtil;
import com.talroza.wireless.utils.HttpRequestUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.LongClickCopyTextUtil;
import com.talroza.wireless.utils.ViewUtil;
import com.talroza.wireless.views.AudioPlayLayout;
import com.talroza.wireless.views.CircleImageView;
import com.talroza.wireless.views.roundimg.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 同学圈列表适配器
 *
 */
public class SquareAdapter extends MyBaseAdapter implements View.OnClickListener{
	/**
	 * Held by reference: onClick edits this same list and setData swaps it.
	 */
	private List<OnlineQuestionInfo> questions;
	private Context context;
	/**
	 * When false the "from school" label is never shown; the two-argument constructor keeps the
	 * default of true.
	 */
	private boolean showSchool = true;

	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 * @param questions 对象集
	 */
	public SquareAdapter(Context context, List<OnlineQuestionInfo> questions) {
		this.context = context;
		this.questions = questions;
	}
	
	public SquareAdapter(Context context, List<OnlineQuestionInfo> questions, boolean showSchool){
		this.context = context;
		this.questions = questions;
		this.showSchool = showSchool;
	}

	/**
	 * 获得列表个数
	 */
	@Override
	public int getCount() {
		return questions == null ? 0 : questions.size();
	}

	/**
	 * 重置列表数据
	 * 
	 * @param _posts 新数据集
	 */
	public void setData(List<OnlineQuestionInfo> _posts) {
		// Replaces the reference outright and redraws; passing null gives an empty list because
		// getCount treats null as zero.
		this.questions = _posts;
		notifyDataSetChanged();
	}

	// 获得Item
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row always starts as the pinned layout; the branch below swaps it for the card
		// layout when the post is not pinned.
		if (convertView == null)
			convertView = View.inflate(context, R.layout.pinned_header_lv, null);
		final OnlineQuestionInfo question = questions.get(position);
		
		// 置顶帖子
		if (question.isTop()){
			// A recycled row may be of the other kind, so the presence of the pinned text view is
			// how the layout is recognised; if it is absent, a fresh pinned row is inflated.
			TextView txtTop = ViewHolder.get(convertView, R.id.contentTxt);
			if (txtTop == null){
				convertView = View.inflate(context, R.layout.pinned_header_lv, null);
				txtTop = ViewHolder.get(convertView, R.id.contentTxt);
			}
			View firstLine = ViewHolder.get(convertView, R.id.firstline);
			View bottomLine = ViewHolder.get(convertView, R.id.bottomline);
			if (!StringUtils.isEmpty(question.getTitle())){
				txtTop.setText(question.getTitle());
			}else{
				txtTop.setText(question.getContent());
			}
			// 判断下一条是否置顶，以显示横线
			if (position+1 < questions.size()){
				if (((questions.get(position+1)).isTop())){
					firstLine.setVisibility(View.VISIBLE);
					bottomLine.setVisibility(View.GONE);
				}else{
					firstLine.setVisibility(View.GONE);
					bottomLine.setVisibility(View.VISIBLE);
				}
			}
			// 跳转到置顶帖详情
			txtTop.setOnClickListener(new ClickPostTextUtil(context, question));
			txtTop.setOnLongClickListener(new LongClickCopyTextUtil());
		}else{	// 普通帖
			CircleImageView headImg = ViewHolder.get(convertView, R.id.headImg);
			ImageView vipTag = ViewHolder.get(convertView, R.id.vip_icon);
			
			// A card row is recognised by having both the head image and the badge; otherwise the
			// view came from a pinned row and is replaced.
			if (headImg == null || vipTag == null){
				convertView = View.inflate(context, R.layout.list_item_square, null);
				headImg = ViewHolder.get(convertView, R.id.headImg);
				vipTag = ViewHolder.get(convertView, R.id.vip_icon);
			}
			TextView nameTxt = ViewHolder.get(convertView, R.id.nameTxt);
			TextView schoolName = ViewHolder.get(convertView, R.id.schoolName);
			TextView titleText = ViewHolder.get(convertView, R.id.questiontitle);
			TextView contentTxt = ViewHolder.get(convertView, R.id.questiontext);
			RelativeLayout videoLayout = ViewHolder.get(convertView, R.id.videoThumb_layout);
			RoundedImageView videoImg = ViewHolder.get(convertView, R.id.videoThumb);
			
			LinearLayout questionLayout = ViewHolder.get(convertView, R.id.layout_question);
			TextView question_name_text = ViewHolder.get(convertView, R.id.question_name_text);
			TextView answerTime = ViewHolder.get(convertView,R.id.answerTime);
			TextView commentCount = ViewHolder.get(convertView,R.id.commentCount);
			LinearLayout f_btn = ViewHolder.get(convertView, R.id.favos_btn);
			ImageView f_icon = ViewHolder.get(convertView, R.id.favos_icon);
			
			AudioPlayLayout audioLayout = ViewHolder.get(convertView, R.id.layout_audioplay);
			// Every clickable view on the card stores its position under this same key, which
			// onClick reads back. The tag is set on each bind because rows are reused for other
			// positions.
			audioLayout.setTag(R.id.pinned_header_lv_item, position);
			audioLayout.setOnClickListener(this);
			
			View creamIcon = ViewHolder.get(convertView,R.id.icon_cream);
			if (question.isCream()){
				creamIcon.setVisibility(View.VISIBLE);
			}else{
				creamIcon.setVisibility(View.GONE);
			}
			
			User user = question.getUser();
			if (user != null){
				// Set before the badge logic so the teacher branch below can hide it again: a
				// teacher's post never shows the school label, even when a school name exists.
				if (!StringUtils.isEmpty(question.getQaSchoolName()) && showSchool) {
					// 设置用户所在学校名称
					schoolName.setVisibility(View.VISIBLE);
					schoolName.setText("来自:" + question.getQaSchoolName());
					schoolName.setTag(R.id.pinned_header_lv_item, position);
					schoolName.setOnClickListener(this);
				}else{
					// 隐藏学校
					schoolName.setVisibility(View.GONE);
				}
				// 用户头像
				ImageLoaderUtil.loadImg(user.getIcon(), headImg, ImageLoaderUtil.IMG_HEAD);
				headImg.setTag(R.id.pinned_header_lv_item, position);
				headImg.setOnClickListener(this);
				// 用户名
				nameTxt.setText(user.getAlias());
				// Badge priority: a system-recommended user or role 3 gets the teacher badge, then
				// a VIP gets the VIP badge, then student level 1 gets the review badge; anyone
				// else gets none.
				if (user.getSystemRmd() == 1 || user.getRole() == 3) {
					vipTag.setVisibility(View.VISIBLE);
					vipTag.setImageResource(R.drawable.icon_vip_teacher);
					schoolName.setVisibility(View.GONE);
				} else {
					if (user.isVip()) {
						// vipTag
						vipTag.setVisibility(View.VISIBLE);
						vipTag.setImageResource(R.drawable.icon_vip);
					}else{
						if(user.getStudentLevel()==1){
							// vipTag
							vipTag.setVisibility(View.VISIBLE);
							vipTag.setImageResource(R.drawable.icon_details_shenhe_inco);
						}else {
							vipTag.setVisibility(View.GONE);
						}
					}
				}
			}else{
				// A post with no user clears the reused author views, so the previous occupant's
				// avatar and name do not remain.
				schoolName.setVisibility(View.GONE);
				headImg.setImageDrawable(null);
				headImg.setTag(R.id.pinned_header_lv_item, position);
				nameTxt.setText("");
				vipTag.setVisibility(View.GONE);
			}
			if(!StringUtils.isEmpty(question.getTitle())){
				titleText.setVisibility(View.VISIBLE);
				String title = "";
				// Each tag is followed by one space and the result is prepended to the title; tags
				// ["A","B"] and title "T" give "A B T".
				if(question.getTagsList() != null && question.getTagsList().size() > 0){
					for(int i = 0; i < question.getTagsList().size(); i++){
						title += question.getTagsList().get(i);
						title += " ";
					}
				}
				titleText.setText(title + question.getTitle());
			}else{
				titleText.setVisibility(View.GONE);
			}
			
			if(!StringUtils.isEmpty(question.getContent())){
				contentTxt.setVisibility(View.VISIBLE);
				contentTxt.setText(SmileUtils.getSmiledText(context, (question.getContent()+"").trim()),BufferType.SPANNABLE);
			}else{
				contentTxt.setText("");
				contentTxt.setVisibility(View.GONE);
			}
			if(!StringUtils.isEmpty(question.getAudio())){
				audioLayout.setVisibility(View.VISIBLE);
				
				audioLayout.setAudioTime(question.getAudioDuration());
				AudioPlayHelper helper = AudioPlayHelper.getInstence();
				// The live state is copied only when the helper is playing this same post id with
				// this same audio URL. Any other row is reset to state 2, so a recycled row does
				// not keep another post's playback state.
				if(helper.isPlaying() &&  helper.getId() == question.getId() && !StringUtils.isEmpty(helper.getAudioUrl()) && helper.getAudioUrl().equals(question.getAudio())){
					audioLayout.setState(helper.getState());
				}else {
					audioLayout.setState(2);
				}
			}else{
				audioLayout.setVisibility(View.GONE);
			}
			
			if(StringUtils.isEmpty(question.getVideo())){
				videoLayout.setVisibility(View.GONE);
			}else{
				videoLayout.setVisibility(View.VISIBLE);
				// 设置视频层其余控件效果
				if (question.getPics() != null && question.getPics().size() > 0) {
					ImageLoaderUtil.loadImg(question.getPics().get(0), videoImg);
				}else{
					videoLayout.setVisibility(View.GONE);
				}
			}
			
			QuestionInfo qin = question.getQuestion();
			if(qin != null){
				questionLayout.setVisibility(View.VISIBLE);
				// A role-3 author shows the question's checkpoint; anyone else shows the
				// question's content.
				if(user!=null&&user.getRole()==3){
					question_name_text.setText("考点-"+qin.getCheckpoint());
				}else{
					question_name_text.setText(qin.getContent() +"");
				}
				questionLayout.setTag(R.id.pinned_header_lv_item, position);
			 	questionLayout.setOnClickListener(this);
			}else{
				questionLayout.setVisibility(View.GONE);
			}
			
			final ArrayList<String> imgList = new ArrayList<String>();
			// When a video exists, the first picture is already its thumbnail, so the grid skips
			// it: pictures [p0,p1,p2] give [p1,p2]. Without a video all pictures are passed, and
			// with no pictures the list is empty.
			if(StringUtils.isEmpty(question.getVideo()) && question.getPics() != null){
				imgList.addAll(question.getPics());
			}else if(question.getPics() != null){
				for(int i = 1; i < question.getPics().size(); i++){
					imgList.add(question.getPics().get(i));
				}
			}
			
			ViewUtil.setPostReplyData(context, null, convertView, imgList);
			answerTime.setText(StringUtils.friendly_time(question.getSubTime()));
			commentCount.setText(question.getCountReplyAll()+"");
			
			if(question.isIfaved()){
				f_icon.setSelected(true);
			}else{
				f_icon.setSelected(false);
			}
			
			f_btn.setTag(R.id.pinned_header_lv_item, position);
			f_btn.setOnClickListener(this);

			LinearLayout first_reply = ViewHolder.get(convertView, R.id.layout_first_reply);
			TextView first_reply_name = ViewHolder.get(convertView, R.id.first_reply_name);
			TextView first_reply_content = ViewHolder.get(convertView, R.id.first_reply_content);
			if (question.getFirstReply() != null) {
				first_reply.setVisibility(View.VISIBLE);
				first_reply_name.setText(question.getFirstReply().getUser().getAlias());
				// Audio takes priority over text. If the reply has neither, the content text is
				// cleared.
				if (!StringUtils.isEmpty(question.getFirstReply().getAudio())) {
					first_reply_content.setText("：[语音]");
				}else if (!StringUtils.isEmpty(question.getFirstReply().getContent())){
					first_reply_content.setText(SmileUtils.getSmiledText(context, "：" + (question.getFirstReply().getContent() + "").trim()), BufferType.SPANNABLE);
				}else{
					first_reply_content.setText("");
				}
			}else{
				first_reply.setVisibility(View.GONE);
			}
			
			// New click and long-click listeners are attached on every bind, so they hold the post
			// now at this position rather than one from an earlier use of the row.
			titleText.setOnClickListener(new ClickPostTextUtil(context, question));
			contentTxt.setOnClickListener(new ClickPostTextUtil(context, question));
			titleText.setOnLongClickListener(new LongClickCopyTextUtil());
			contentTxt.setOnLongClickListener(new LongClickCopyTextUtil());
		}
		// Runs after both branches, so whichever layout is returned is handed to the theme
		// manager.
		ThemeManager.getInstance().addSkinViews(convertView);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Only views given a position tag in getView use this listener, so the tag is an Integer;
		// the position is resolved against the current list.
		int position = (Integer) v.getTag(R.id.pinned_header_lv_item);
		final OnlineQuestionInfo question = questions.get(position);
		Intent intent;
		switch(v.getId()){
		case R.id.headImg: /* 头像点击事件（个人/老师/优质中心跳转） */
			// This click is counted only outside debug builds; the other analytics calls below run
			// in every build.
			if (!AppConfig.DEBUG) {
				umengEvent(context, "a_115");
			}
			User user = question.getUser();
			if(user != null && user.getRole() == 3) {
				// 老师
				intent = new Intent(context, TeacherCenter.class);
				// The teacher screen gets the id as a string extra; the other profile screen gets
				// the id value as the user returns it.
				intent.putExtra("id", user.getId() + "");
				context.startActivity(intent);
			}else if (user != null) {
				// 普通及优质用户
				intent = new Intent(context, OtherCenterActivity.class);
				intent.putExtra("id", user.getId());
				context.startActivity(intent);
			}
			break;
		case R.id.favos_btn:/* 收藏点赞 */
			v.startAnimation(AnimationUtils.loadAnimation(context,R.anim.favs_heart_anim));
			// The local flag flips at once and the request is sent; notifyDataSetChanged then
			// redraws the heart from the flag.
			if(question.isIfaved()){
				question.setIfaved(false);
				HttpRequestUtil.postFavRemove(context, question.getId() + "");
				// On the favorites screen an unfavorited post is removed from the shared list, so
				// it disappears after the redraw.
				if (context instanceof MyFavorites) {
					questions.remove(position);
				}
				
			}else{
				question.setIfaved(true);
				HttpRequestUtil.postFavAdd(context, question.getId() + "");
			}
			notifyDataSetChanged();
			break;
		case R.id.schoolName:/* 校名点击事件 */
			umengEvent(context, "V429_248");
			// Opens the school's post list with a SchoolInfo built only from the post's school id
			// and name.
			SchoolInfo info = new SchoolInfo();
			info.setId(question.getSchoolId());
			info.setName(question.getQaSchoolName());
			intent = new Intent(context, SchoolPostActivity.class);
			intent.putExtra("SchoolInfo",info);
			context.startActivity(intent);
			break;
		case R.id.layout_question:/* 考点 */
			umengEvent(context, "a_116");

			User userTemp = question.getUser();
			QuestionInfo qin = question.getQuestion();
			
			intent = new Intent(context, TopicDetail.class);
			
			// Role-3 authors open the detail keyed by the post id, with the checkpoint as type;
			// others open it keyed by the question id, together with the author.
			if(userTemp != null && userTemp.getRole() == 3){
				intent.putExtra("blackboardId", question.getId()+"");
				intent.putExtra("questionInfo", qin);
				intent.putExtra("type", qin.getCheckpoint());
				context.startActivity(intent);
			}else{
				intent.putExtra("id", qin.getId() + "");
				intent.putExtra("questionInfo", qin);
				intent.putExtra("KEY_USERINFO", question.getUser());
			 	context.startActivity(intent);
			}
			break;
		case R.id.layout_audioplay:
			// Starts or toggles playback of this post's audio in the tapped layout, passing this
			// adapter along to the shared helper.
			AudioPlayHelper.getInstence().play((AudioPlayLayout)v, questions.get(position).getAudio(), questions.get(position).getId(), this);
			break;
		default:
			break;
		}
	}

}
