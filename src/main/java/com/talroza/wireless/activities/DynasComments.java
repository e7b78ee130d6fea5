/*
 * Shows one post with its comments. A header row holds the post (author, text, picture, praise
 * avatars and count), a footer row loads more comments, and the comment rows come from
 * DynasCommentAdapter. The post arrives either as a full serialized bean under "dynas" or only as
 * an "id" string. The header is bound only when the bean is present. Comments are fetched 15 per
 * page, new comments are posted as multipart, and praise taps update the screen at once before the
 * praise or cancel request is sent. On finish, the caller receives whether praise was toggled, the
 * added-comment count, and the list position.
 */
package com.talroza.wireless.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.DynasCommentAdapter;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.DynasReplyInfo;
import com.talroza.wireless.beans.ExamDiaryFrirendsNewsBean;
import com.talroza.wireless.beans.OtherCenterListener;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.PicBaseInfoListener;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CircleImageView;
import com.talroza.wireless.views.FloatingActionForComments;
import com.talroza.wireless.views.MyInputFilter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class DynasComments extends BaseActivity{
	private CircleImageView avatar,myPraiseAvatar;
	private TextView contentText,praiseText,timeText;
	private TextView nicknameText;
	private TextView replyCountText;
	EditText commentInput;
	ExamDiaryFrirendsNewsBean dynas;
	private View headerView;
	private View footerView;
	private ListView commentList;
	private View moreView;
	ImageView picView,praiseIcon;
	private View officialBadge;
	private CircleImageView lastPraiseAvatar;
	private View footerProgress;
	DynasCommentAdapter adapter;
	List<DynasReplyInfo> replies;
	/**
	 * This is the caller's list position, echoed back in finish. It stays 0 when only an id was
	 * passed.
	 */
	private int position;
	private String dynasId;
	private LinearLayout praiseLayout,infoLayout,praiseAvatarContainer;
	protected boolean isChanged = false;
	/**
	 * This is flipped on every praise and every cancel, so praising and then cancelling leaves it
	 * false and finish reports only a net change.
	 */
	private boolean praiseChanged = false;
	/**
	 * This is sent back to the caller in finish under "addCommentsNum".
	 */
	int addedCommentsNum = 0;
	
	
	private void initViews(){
		// With a bean, the id comes from the bean. Without one, the "id" extra is used and the
		// header is left unbound.
		dynas = (ExamDiaryFrirendsNewsBean) getIntent().getSerializableExtra("dynas");
		if(dynas != null){
			position = getIntent().getIntExtra("position",-1);
			dynasId = String.valueOf(dynas.getId());
		}else{
			dynasId = getIntent().getStringExtra("id");
		}
		commentList = (ListView) getViewById(R.id.activity_dynas_ListView_comment);
		headerView = View.inflate(this, R.layout.lw_msg_relay_content, null);
		avatar = (CircleImageView) headerView.findViewById(R.id.activity_dynas_imageView_avator);
		officialBadge = headerView.findViewById(R.id.comment_tag);
		contentText = (TextView) headerView.findViewById(R.id.activity_dynas_textView_content);
		picView = (ImageView)headerView.findViewById(R.id.activity_dynas_imageView_pic);
		praiseLayout = (LinearLayout) headerView.findViewById(R.id.msg_praise_layout);
		infoLayout = (LinearLayout) headerView.findViewById(R.id.activity_dynas_layout_info);
		lastPraiseAvatar = (CircleImageView) headerView.findViewById(R.id.activity_dynas_imageView_avator_lastPraise);
		myPraiseAvatar = (CircleImageView) headerView.findViewById(R.id.activity_dynas_imageView_avator_myPraise);
		praiseAvatarContainer = (LinearLayout)headerView.findViewById(R.id.activity_dynas_layout_praiseAvatars);
		praiseIcon = (ImageView) headerView.findViewById(R.id.activity_dynas_imageView_praise_icon);
		praiseText = (TextView) headerView.findViewById(R.id.activity_dynas_textView_praise);
		replyCountText = (TextView) headerView.findViewById(R.id.activity_dynas_textView_reply_count);
		nicknameText = (TextView) headerView.findViewById(R.id.activity_dynas_textView_name);
		timeText = (TextView) headerView.findViewById(R.id.activity_dynas_textView_time);
		
		// Header and footer are added before setAdapter, which older ListView versions require.
		commentList.addHeaderView(headerView);
		
		footerView = View.inflate(this, R.layout.view_listview_footer, null);
		footerProgress = footerView.findViewById(R.id.pb_loadmore);
		moreView = footerView.findViewById(R.id.tv_loadmore);
		footerView.setOnClickListener(this);
		commentList.addFooterView(footerView );
		// The footer stays hidden until stopLoadingStatus reveals it after the first load.
		footerView.setVisibility(View.GONE);
		FloatingActionForComments.from(this)
				.listenTo(commentList)
				.listener(this)
				.build();
		commentInput = (EditText) getViewById(R.id.activity_dynas_edit_comment);
		commentInput.setFilters(new InputFilter[]{new MyInputFilter(280)});
		if(null != dynas){
			bindDynas();
		}
		
		// The adapter shares this list instance.
		replies = new ArrayList<DynasReplyInfo>();
		adapter = new DynasCommentAdapter(this, replies);
		commentList.setAdapter(adapter);
		startLoadingStatus();
		loadComments();
	}

	/**
	 * Fills the header from the post bean. The praise row shows at most one other user's avatar in
	 * the container plus a second one in lastPraiseAvatar, which is visible only when the current
	 * user has not praised. When the current user has praised, myPraiseAvatar is shown instead.
	 */
	final void bindDynas(){
		if(!dynas.getUser().sysInner){
			officialBadge.setVisibility(View.GONE);
		}else{
			officialBadge.setVisibility(View.VISIBLE);
		}
		if(dynas.getReplysCount() > 0){
			replyCountText.setText(String.valueOf(dynas.getReplysCount()));
		}else{
			replyCountText.setText("说几句");
		}
		ImageLoader.getInstance().displayImage(UserAccount.getInstance().getUser().icon, myPraiseAvatar, options);
		nicknameText.setText(dynas.getUser().alias);
		timeText.setText(StringUtils.friendly_time(dynas.getSubTime()));
		ImageLoader.getInstance().displayImage(dynas.getUser().icon, avatar, options);
		avatar.setOnClickListener(new OtherCenterListener(this, dynas.getUser().id));
		contentText.setText(dynas.getContent());
		if(dynas.getPic() == null){
			picView.setVisibility(View.GONE);
		}else{
			String picUrl = dynas.getPic();
			boolean local = true;
			if(picUrl.startsWith("http") || picUrl.startsWith("file://")){
				local = false;
			}
			if(local){
				picUrl = "file://" + picUrl;
				picView.setVisibility(View.VISIBLE);
			}else{
				picView.setVisibility(View.VISIBLE);
			}
			ImageLoader.getInstance().displayImage(picUrl, picView, options,new PicLoadListener(this));
			picView.setOnClickListener(new PicBaseInfoListener(dynas.getPic(), this));
		}
		int index = 0;
		// number of praise avatars already added to the container
		int shownCount = 0;
		// Clearing first keeps a repeated bind from stacking avatars.
		praiseAvatarContainer.removeAllViews();
		List<User> praiseUsers = dynas.getPraiseUsers();
		while(praiseUsers != null && index < praiseUsers.size()){
			CircleImageView avatarView = new CircleImageView(this);
			ImageLoader.getInstance().displayImage(praiseUsers.get(index).icon, avatarView, options);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dip2px(this,25), DimenUtils.dip2px(this, 25));
			params.rightMargin = DimenUtils.dip2px(this, 5);
			avatarView.setLayoutParams(params);
			avatarView.setOnClickListener(new OtherCenterListener(this, praiseUsers.get(index).id));
			if(dynas.isIpraised()){
				if(praiseUsers.get(index).id == UserAccount.getInstance().getUser().id){
					index ++ ;
					continue;
				}
				if(shownCount == 1){
					ImageLoader.getInstance().displayImage(praiseUsers.get(index).icon, lastPraiseAvatar, options);
					lastPraiseAvatar.setVisibility(View.GONE);
					lastPraiseAvatar.setOnClickListener(new OtherCenterListener(this, praiseUsers.get(index).id));
					break;
				}
			}else{
				if(praiseUsers.get(index).id == UserAccount.getInstance().getUser().id){
					index ++ ;
					continue;
				}
				if(shownCount == 1){
					ImageLoader.getInstance().displayImage(praiseUsers.get(index).icon, lastPraiseAvatar, options);
					lastPraiseAvatar.setVisibility(View.VISIBLE);
					lastPraiseAvatar.setOnClickListener(new OtherCenterListener(this, praiseUsers.get(index).id));
					break;
				}else{
					lastPraiseAvatar.setVisibility(View.GONE);
				}
			}
			praiseAvatarContainer.addView(avatarView);
			shownCount ++;
			index ++;
		}
		praiseText.setOnClickListener(this);
		// Counts above 2 read "等N人觉得很赞", 1 or 2 read "N人觉得很赞", and 0 reads "还没有人点赞噢". The onClick
		// branch repeats the same thresholds.
		if(dynas.getPraise()> 2 ){
			praiseText.setText("等" + dynas.getPraise() + "人觉得很赞");
		}else if(dynas.getPraise() > 0){
			praiseText.setText(dynas.getPraise()+"人觉得很赞");
		}else{
			praiseText.setText("还没有人点赞噢");
		}
		if(dynas.isIpraised()){
			myPraiseAvatar.setVisibility(View.VISIBLE);
			praiseIcon.setImageResource(R.drawable.act_press);
		}else{
			myPraiseAvatar.setVisibility(View.GONE);
			praiseIcon.setImageResource(R.drawable.act_nopress);
		}
		
		praiseLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynas_comments);
		initViews();
	}
	
	private void loadComments(){
		// The page counter only grows here, so each call asks for the next 15 comments.
		pageid ++ ;
		HttpUtils httpUtils = new HttpUtils();
		// Clearing the shared static HttpUtils cache keeps this GET from being answered with an
		// earlier cached response.
		HttpUtils.sHttpCache.clear();
		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("id", dynasId);
		params.addQueryStringParameter("pageid", String.valueOf(pageid));
		params.addQueryStringParameter("pagesize", String.valueOf(15));
		httpUtils.send(HttpMethod.GET, TKOnlineApplication.URL_DYNAS_DETAIL, params,new DynasDetailCallback(this));
	}
	
	private void sendComment(){
		String content = commentInput.getText().toString();
		// Empty input gives a toast and sends no request.
		if(StringUtils.isEmpty(content)){
			showToast("评论内容不能为空噢！");
			return;
		}
		HttpUtils httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("id", dynasId);
		MultipartEntity entity = new MultipartEntity();
		try {
			// If the body cannot be built, the exception is printed and the entity is sent without
			// a "content" part.
			entity.addPart("content", new StringBody(content));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		// The post id goes in the query string, the text goes in the multipart body, and the
		// callback also receives the sent text.
		httpUtils.send(HttpMethod.POST, TKOnlineApplication.URL_DYNAS_REPLY, params,new DynasReplyCallback(this,content));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_dynas_textView_praise:
			// With zero praises, a toast is shown instead of opening the list. Otherwise dynasId
			// must parse as an int for PraiseListActivity.
			if (dynas.getPraise() == 0){
				Toast.makeText(this, "还没有人点赞噢", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(this,PraiseListActivity.class);
				intent.putExtra("id", Integer.parseInt(dynasId));
				startActivity(intent);
			}
			break;
		case R.id.msg_praise_layout:
			// Count, text and icons change immediately, ahead of the server's reply. For example,
			// cancelling at a count of 2 drops it to 1, giving "1人觉得很赞", and leaves
			// lastPraiseAvatar unchanged because 1 < 2.
			if (dynas.isIpraised()) {
				cancelPraise(dynasId);
				dynas.setPraise(dynas.getPraise()-1);
				if(dynas.getPraise()> 2 ){
					praiseText.setText("等" + dynas.getPraise() + "人觉得很赞");
				}else if(dynas.getPraise() > 0){
					praiseText.setText(dynas.getPraise()+"人觉得很赞");
				}else{
					praiseText.setText("还没有人点赞噢");
				}
				// At 2 or more remaining praises, another user's avatar takes back the slot the
				// current user's avatar had occupied.
				if(dynas.getPraise()>=2){
					lastPraiseAvatar.setVisibility(View.VISIBLE);
				}
				myPraiseAvatar.setVisibility(View.GONE);
				dynas.setIpraised(false);
				praiseIcon.setImageResource(R.drawable.act_nopress);
				startAnimation(this, praiseIcon);
			}else{
				praise(dynasId);
				dynas.setPraise(dynas.getPraise()+1);
				// After incrementing, the count is at least 1, so the zero-praise text cannot
				// occur here.
				if(dynas.getPraise()> 2 ){
					praiseText.setText("等" + dynas.getPraise() + "人觉得很赞");
				}else if(dynas.getPraise() > 0){
					praiseText.setText(dynas.getPraise()+"人觉得很赞");
				}
				lastPraiseAvatar.setVisibility(View.GONE);
				myPraiseAvatar.setVisibility(View.VISIBLE);
				dynas.setIpraised(true);
				praiseIcon.setImageResource(R.drawable.act_press);
				startAnimation(this, praiseIcon);
			}
			break;
		case R.id.activity_dynas_btn_send:
			sendComment();
			break;
		default:
			break;
		}
		// The footer is checked after the switch by object identity, independent of the id cases.
		// A click shows the "more" text and requests the next page.
		if(v == footerView){//刷新，加载更多
			moreView.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.GONE);
			loadComments();
		}
	}
	
	/**
	 * Both praise and cancelPraise toggle praiseChanged before sending, and the praise or cancel
	 * endpoint alone decides which action the server performs.
	 */
	protected void praise(String id) {
		praiseChanged = !praiseChanged;
		HttpUtils httpUtils = new HttpUtils();
		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("id", id);
		httpUtils.send(HttpMethod.GET, TKOnlineApplication.URL_PRAISE, params,
				new PraiseCallback(this));
	}
	
	protected void cancelPraise(String id) {
		praiseChanged = !praiseChanged;
		HttpUtils httpUtils = new HttpUtils();
		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("id", id);
		httpUtils.send(HttpMethod.GET, TKOnlineApplication.URL_PRAISE_CANCEL,
				params, new CancelPraiseCallback(this));
	}
	
	protected void startAnimation(Context context,View view){
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.scaleforbtn);
		view.startAnimation(anim);
	}
	
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("isPraiseChange", praiseChanged);
		intent.putExtra("addCommentsNum", addedCommentsNum);
		intent.putExtra("position", position);
		setResult(RESULT_OK,intent);
		super.finish();
	}

	@Override
	public void stopLoadingStatus() {
		super.stopLoadingStatus();
		footerView.setVisibility(View.VISIBLE);
		moreView.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
	}
	
}
