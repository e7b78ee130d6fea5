/*
 * Shows the student's class teacher: profile, group-chat unread count, new-work count, up to the
 * teacher's latest videos, the first blackboard post and first course, plus a menu to switch
 * subject, invite classmates or leave the class. onCreate registers a
 * MyTeacherFragment$ReceiveBroadCast, and onDestroy unregisters it. onActivityCreated binds views
 * and, for users whose services contain 1, starts getTeacherInfo, whose reply passes through
 * handleTeacherInfoResponse into notifyData. That sets teacher, teacherUser, videos, blackboard,
 * course and conversation, which onClick, onItemClick and the receiver then read and mutate. Any
 * failure in parsing or in the server reply shows loadingView, and tapping it retries the request.
 */
package com.talroza.wireless.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.huanxin.ChatActivity;
import com.talroza.huanxin.SmileUtils;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.BlackboardDetailActivity;
import com.talroza.wireless.activities.BlackboardListActivity;
import com.talroza.wireless.activities.ChooseTeacherSubject;
import com.talroza.wireless.activities.CourseDetail;
import com.talroza.wireless.activities.CourseList;
import com.talroza.wireless.activities.CourseSignUp;
import com.talroza.wireless.activities.HomeActivity;
import com.talroza.wireless.activities.MyWork;
import com.talroza.wireless.activities.PaySuccess;
import com.talroza.wireless.activities.TeacherCenter;
import com.talroza.wireless.activities.TeacherVideoDetail;
import com.talroza.wireless.activities.TeacherVideoList;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.BlackboardInfo;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.TeacherBean;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.beans.VideoInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.utils.HttpRequestUtil;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.OrderCreateUtil;
import com.talroza.wireless.utils.OrderCreateUtil.OnOrderCreater;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.utils.ViewUtil;
import com.talroza.wireless.views.AffirmDialog;
import com.talroza.wireless.views.CircleImageView;
import com.talroza.wireless.views.popup.ActionItem;
import com.talroza.wireless.views.popup.TitlePopup;
import com.talroza.wireless.views.popup.TitlePopup.OnItemOnClickListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function:我的老师fragment
 */
public class MyTeacherFragment extends BaseFragment implements android.view.View.OnClickListener, OnOrderCreater, OnItemOnClickListener {

	ScrollView scrollView;
	
	//退出班级
	private ImageButton menuButton;
	/**
	 * Three-entry menu; entry positions 0 to 2 are dispatched in onItemClick in the order
	 * initTitlePopup adds them.
	 */
	private TitlePopup titlePopup;
	/**
	 * Exit-class confirmation; both of its buttons route to onClick, which dismisses it and sets
	 * it back to null.
	 */
	AffirmDialog affirmDialog;
	
	//老师简介
	private ImageView avatarView;//头像
	private ImageView genderView;
	private TextView aliasText;//昵称
	private TextView cityText;//城市
	private TextView orgText;//机构
	private TextView workCountText;//作业
	
	//查看我的老师
	private View teacherCenterView;
	
	//群聊
	private View chatGroupView;
	private TextView unreadCountText;
	
	//我的作业
	private View myWorkView;
	
	//最新视频
	private LinearLayout videoContainer;
	/**
	 * Videos from the teacher's data; each preview tile's tag is its index into this list.
	 */
	private List<VideoInfo> videos;
	private View teacherVideoListView;
	
	//精彩黑板
	private View blackboardView;
	private View blackboardListView;
	private TextView tagsText;
	private TextView timeText;
	private TextView commentCountText;
	private TextView praiseCountText;
	private TextView contentText;
	private ImageView praiseIcon;
	/**
	 * First blackboard post of the teacher, package-visible so the receiver can swap it; null
	 * means no post, which blocks the list, detail and praise actions.
	 */
	BlackboardInfo blackboard;
	
	//热门推荐课程
	private View courseView;
	private TextView courseTitleText;//课程名
	private TextView coursePriceText;//课程费用
	private TextView courseTypeText;//课程类型
	private TextView courseDurationText;//课程时间（共*课时）
	private TextView courseOpenTimeText;//开课时间
	private TextView coursePlansText;//招生计划
	private TextView enrollCountText;//报名进度
	private TextView enrollButton;//报名按钮
	private View courseListView;
	/**
	 * First course of the teacher; the receiver marks it bought and bumps its enrol count.
	 */
	CourseInfo course;
	
	private View hiddenView;
	
	private View headerView;
	private View footerView;
	/**
	 * Package-visible spinner, shown again when loadingView is tapped to retry.
	 */
	View progressView;
	/**
	 * Acts as the retry button: visible after a failed or empty teacher-info reply.
	 */
	private View loadingView;
	private MyTeacherFragment$ReceiveBroadCast receiver;
    /**
     * Full teacher user from the server, set only in handleTeacherInfoResponse; while null, the
     * teacher-center, blackboard-list, blackboard-detail and video-list taps do nothing.
     */
    private User teacherUser;
    private View noVideoView;
    private View noCourseView;
    private View noBlackboardView;
    
    
	/**
	 * Inflated without a parent; all views are looked up afterwards in onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myteacher, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		scrollView = (ScrollView) getViewById(R.id.scrollView);
		
		menuButton = (ImageButton) getViewById(R.id.menuButton);
		
		avatarView = (ImageView) getViewById(R.id.avatarView);
		genderView = (ImageView) getViewById(R.id.genderView);
		aliasText = (TextView) getViewById(R.id.aliasText);
		cityText = (TextView) getViewById(R.id.cityText);
		orgText = (TextView) getViewById(R.id.orgText);
		
		teacherCenterView = getViewById(R.id.teacherCenterView);
		chatGroupView = getViewById(R.id.chatGroupView);
		unreadCountText = (TextView) getViewById(R.id.unreadCountText);
		myWorkView = getViewById(R.id.myWorkView);
		workCountText = (TextView) getViewById(R.id.workCountText);
		
		videoContainer = (LinearLayout)getViewById(R.id.videoContainerView);
		noVideoView = getViewById(R.id.noVideoView);
		noCourseView = getViewById(R.id.noCourseView);
		noBlackboardView = getViewById(R.id.noBlackboardView);
		courseView = getViewById(R.id.courseView);
		hiddenView = getViewById(R.id.hiddenView);
		// The hidden section, the blackboard header and footer, and the retry view all start
		// hidden and are not shown again by this fragment, except loadingView.
		hiddenView.setVisibility(View.GONE);
		blackboardView = getViewById(R.id.blackboardView);
		teacherVideoListView = getViewById(R.id.teacherVideoListView);
		courseListView = getViewById(R.id.courseListView);
		blackboardListView = getViewById(R.id.blackboardListView);
		blackboardView.setBackgroundResource(R.drawable.bg_home);
		
		courseView.setOnClickListener(this);
		
		menuButton.setOnClickListener(this);
		teacherCenterView.setOnClickListener(this);
		chatGroupView.setOnClickListener(this);
		myWorkView.setOnClickListener(this);
		teacherVideoListView.setOnClickListener(this);
		blackboardListView.setOnClickListener(this);
		courseListView.setOnClickListener(this);
		headerView = getViewById(R.id.blackboard_top_view);
		headerView.setVisibility(View.GONE);
		footerView = getViewById(R.id.blackboard_bottom_view);
		footerView.setVisibility(View.GONE);
		contentText = (TextView) getViewById(R.id.contentText);
		tagsText = (TextView) getViewById(R.id.tagsText);
		timeText = (TextView) getViewById(R.id.timeText);
		commentCountText = (TextView) getViewById(R.id.commentCountText);
		praiseCountText = (TextView) getViewById(R.id.praiseCountText);
		View praiseLayout = getViewById(R.id.praiseLayout);
		praiseIcon = (ImageView) getViewById(R.id.praiseIcon);
		praiseLayout.setOnClickListener(this);
		blackboardView.setOnClickListener(this);
		progressView = getViewById(R.id.progressView);
		loadingView = getViewById(R.id.loadingView);
		loadingView.setOnClickListener(this);
		loadingView.setVisibility(View.GONE);
		
		//课程
		courseTitleText = (TextView) getViewById(R.id.courseTitleText);
		coursePriceText = (TextView) getViewById(R.id.coursePiceText);
		// Avatar and name inside the course card are hidden because the whole page already belongs
		// to one teacher.
		CircleImageView hiddenAvatarView = (CircleImageView) getViewById(R.id.teacherIconView);
		TextView hiddenNameView = (TextView) getViewById(R.id.nameText);
		courseTypeText = (TextView) getViewById(R.id.courseTypeText);
		courseDurationText = (TextView) getViewById(R.id.courseDurationText);
		courseOpenTimeText = (TextView) getViewById(R.id.courseOpenTimeText);
		coursePlansText = (TextView) getViewById(R.id.coursePlansText);
		enrollCountText = (TextView) getViewById(R.id.enrollCountText);
		enrollButton = (TextView) getViewById(R.id.enrollButton);
		hiddenAvatarView.setVisibility(View.GONE);
		hiddenNameView.setVisibility(View.GONE);
		initTitlePopup();
		
		User user = UserAccount.getInstance().getUser();
		// Service 1 marks a user who has joined a class; without it nothing is requested and the
		// page keeps its layout defaults.
		if(user.getServices() != null && user.getServices().contains(1)){
			getTeacherInfo();
		}
	}

	/**
	 * Result code 11 comes back from the blackboard detail screen started in onClick. The returned
	 * post is applied only when its id matches the one shown, so stale edits are dropped.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 11){
			BlackboardInfo result = (BlackboardInfo) data.getSerializableExtra("blackboardInfo");
			if(result != null && blackboard != null && result.getId() == blackboard.getId()){
				blackboard = result;
				showBlackboardInfo();
			}
		}
	}
	
	/**
	 * Registering in onCreate lets broadcasts arrive before onActivityCreated has bound the views,
	 * which is why notifyWorkCount checks for a null view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiver = new MyTeacherFragment$ReceiveBroadCast(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talroza.wireless.notifyworkcount");
		filter.addAction("com.talroza.wireless.refresh_teacher");
		filter.addAction("com.talroza.wireless.refresh_teacher_blackboard");
		filter.addAction("com.talroza.wireless.refresh_teacher_course");
		getActivity().registerReceiver(receiver, filter);
	}
	
	/**
	 * Requests the teacher by the id of the cached homework teacher. teacher is set from the
	 * account first, so the invite entry has data before the reply. On success the body goes to
	 * handleTeacherInfoResponse; on failure the retry view is hidden.
	 */
	public void getTeacherInfo(){
		User user = UserAccount.getInstance().getUser();
		if(user.getHomeworkTeacher() != null 
			&& user.getServices().contains(1)){
			teacher = user.getHomeworkTeacher();
			HttpUtil mUtil = new HttpUtil();
			mUtil.cacheInMemory(false);
			BkzRequestParams bkzParams = new BkzRequestParams();
			bkzParams.addQueryStringParameter("id", teacher.getId() + "");
			mUtil.send(HttpMethod.GET, AppConfig.URL_GET_USERINFO_BYID, bkzParams, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> response) {
					onFinishTask();
					handleTeacherInfoResponse(response.result);
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					onFinishTask();
					loadingView.setVisibility(View.GONE);
				}
			});
		}
	}
	
	/**
	 * Asks the server to re-add the student to the teacher's group chat; the server's errmsg is
	 * shown when errcode is non-zero.
	 */
	public void joinChatgroup(){
		User user = UserAccount.getInstance().getUser();
		//补课逻辑
		if(user != null){
			HttpUtil mUtil = new HttpUtil();
			mUtil.cacheInMemory(false);
			mUtil.cacheOnDisc(false);
			mUtil.send(HttpMethod.GET, AppConfig.URL_TGROUP_REJOIN, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					int errcode = 0;
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						errcode = jsonObject.getInt("errcode");
						if(errcode != 0){
							showToast(jsonObject.getString("errmsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Unparseable replies count as errcode -1, so the chat flag is not set and
						// no chat opens.
						errcode = -1;
					}
					if(errcode == 0){
						// Marks the student as in the group so later chatGroupView taps open the
						// chat directly instead of calling this again.
						PersistentUtil.setGlobalValue("sp_isInchatgroup", "1");
						User user = UserAccount.getInstance().getUser();
						if(user.getHomeworkTeacher() != null && user.getHomeworkTeacher().getHuanxinGroupId() != null){
							Intent tIntent = new Intent();
	    					tIntent.setClass(getActivity(), ChatActivity.class);
	    					// chatType 2 plus the group id are the same extras the chatGroupView
	    					// branch passes to ChatActivity.
	    					tIntent.putExtra("chatType", 2);
	    					tIntent.putExtra("groupId", user.getHomeworkTeacher().getHuanxinGroupId());
	    					startActivity(tIntent);
                    	}
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		}
	}

	/**
	 * notify data
	 * @param user
	 */
	public void notifyData(final User user) {
		// Bails out when there is no teacher data or the activity is gone, since the views below
		// need a live activity.
		if (user == null || user.getForTeacher() == null || getActivity() == null || getActivity().isFinishing()) return;//老师为空则不处理
		// Overwrites the account's TeacherBean with the server copy, which carries the videos,
		// blackboards and courses used below.
		teacher = user.getForTeacher();
		//如果组ID不为空
		if(user != null && teacher.getHuanxinGroupId() != null){
			// The group conversation is kept so onResume can refresh the unread badge through
			// updateUnreadCount.
			conversation = EMChatManager.getInstance().getConversationByType(teacher.getHuanxinGroupId(), com.easemob.chat.EMConversation.EMConversationType.GroupChat);
			updateUnreadCount();
		}
		notifyWorkCount();
		ImageLoaderUtil.loadImg(user.getIcon(), avatarView, ImageLoaderUtil.IMG_HEAD);
		aliasText.setText(user.getAlias());
		cityText.setText(user.getCity());
		if(StringUtils.isEmpty(user.getOrg())){
			orgText.setText("机构:独立老师");
		}else{
			orgText.setText("机构:" + user.getOrg() + StringUtils.jointOrgCity(user.getOrgCity()));
		}
		// A gender string ending in "f" gets the female icon; any other value gets the male icon.
		if(user.getGender().endsWith("f")){
			genderView.setImageResource(R.drawable.ic_female);
		}else{
			genderView.setImageResource(R.drawable.ic_male);
		}
		
		//视频
		if(teacher.getVideos() == null || teacher.getVideos().size() == 0){
			videoContainer.setVisibility(View.GONE);
			noVideoView.setVisibility(View.VISIBLE);
		}else{
			videos = teacher.getVideos();
			//先移除所有子试图
			videoContainer.removeAllViews();
			for(int i = 0; i < videos.size(); i++){
				View view = View.inflate(getActivity(), R.layout.item_myteacher_video, null);
				// Square tiles, four per row: side = (screen width - 35dp) / 4 with integer
				// division. For example, on a 1080px screen at density 3, 35dp = 105px and the
				// side is 975 / 4 = 243px. Every tile except index 3 gets a 7dp right margin.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((TDevice.getScreenWidth() - DimenUtils.dip2px(getActivity(), 35)) / 4, (TDevice.getScreenWidth() - DimenUtils.dip2px(getActivity(), 35)) / 4);
				if(i != 3) layoutParams.rightMargin = DimenUtils.dip2px(getActivity(), 7);
				view.setLayoutParams(layoutParams);
				ImageView preViewButton = (ImageView) ViewHolder.get(view, R.id.preViewButton);
				ImageView preViewView = (ImageView) ViewHolder.get(view, R.id.preViewView);
				// The image URL is the video's pic with ".thumbnail" appended.
				ImageLoaderUtil.loadImg(videos.get(i).getPic() + ".thumbnail", preViewView, ImageLoaderUtil.IMG_DEFAULT);
				// The index tag is read back in the preViewButton case to pick the video to play.
				preViewButton.setTag(i);
				preViewButton.setOnClickListener(this);
				
				videoContainer.addView(view);
			}
			videoContainer.setVisibility(View.VISIBLE);
			noVideoView.setVisibility(View.GONE);
		}
		
		//黑板
		if(teacher.getBlackboards() == null || teacher.getBlackboards().size() <= 0){
			blackboardView.setVisibility(View.GONE);
			noBlackboardView.setVisibility(View.VISIBLE);
		}else{
			blackboardView.setVisibility(View.VISIBLE);
			noBlackboardView.setVisibility(View.GONE);
			// Only the first post and the first course are shown; the list buttons open the rest.
			blackboard = teacher.getBlackboards().get(0);
			showBlackboardInfo();
		}
		
		//课程
		if(teacher.getCourses() == null || teacher.getCourses().size() <= 0){
			courseView.setVisibility(View.GONE);
			noCourseView.setVisibility(View.VISIBLE);
		}else{
			courseView.setVisibility(View.VISIBLE);
			noCourseView.setVisibility(View.GONE);
			course = teacher.getCourses().get(0);
			showCourseInfo();
		}
	}
	
	/**
	 * 展示课程信息
	 */
	final void showCourseInfo(){
		if(course != null){
			courseTitleText.setText(course.getTitle().trim());
			if(Float.parseFloat(course.getPrice()) == 0){
				coursePriceText.setText("免费");
			}else{
				coursePriceText.setText("￥" + course.getPrice());
			}
			courseTypeText.setText(course.getTeachType());
			courseDurationText.setText("共" + course.getCourseDuration() + "课时");
			
			//开课时间要处理一下
			if(!StringUtils.isEmpty(course.getOtime())){
				// A three-part dash-separated otime is shown as year, month and day numbers;
				// parsing to int drops leading zeros, so "05" shows as 5. Any other shape is shown
				// as is.
				String strs[] = course.getOtime().split("-");
				if(strs.length == 3){
					int year = Integer.parseInt(strs[0]);
					int month = Integer.parseInt(strs[1]);
					int day = Integer.parseInt(strs[2]);
					courseOpenTimeText.setVisibility(View.VISIBLE);
					courseOpenTimeText.setText(year + "年" + month + "月" + day + "日");
				}else{
					courseOpenTimeText.setText(course.getOtime());
				}
			}else{
				courseOpenTimeText.setText(course.getOpenTime());//开课时间
			}
			
			if(!StringUtils.isEmpty(course.getPlans())){
				coursePlansText.setText(course.getPlans());//课程计划
			}else{
				coursePlansText.setText("无");
			}
			// Only the enrolled part before "/" is coloured: for "12/30", index is 2 and the span
			// covers "12".
			String strCount = course.getCountEnroll() + "/" + course.getStudentToplimit();
			SpannableStringBuilder textBuilder = new SpannableStringBuilder(strCount);
			ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.app_reg));
			int index = strCount.indexOf("/");
			textBuilder.setSpan(colorSpan1, 0, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			enrollCountText.setText(textBuilder);//报名人数
			// Button state by priority: already bought, then enrolment closed, then full (exact
			// equality of count and limit), else open. onClick repeats these checks in the same
			// order.
			if(course.isIbuyed()){
				enrollButton.setText("您已报名");
				enrollButton.setBackgroundResource(R.drawable.bg_btn_order_disable);
			}else if(!course.isEncrollValid()){
				//已过报名期限
				enrollButton.setText("已过期");
				enrollButton.setBackgroundResource(R.drawable.bg_btn_order_dialog);
			}else if(course.getCountEnroll() == course.getStudentToplimit()){
				//已报满
				enrollButton.setText("已报满");
				enrollButton.setBackgroundResource(R.drawable.bg_btn_order_dialog);
			}else{
				enrollButton.setText("立即报名");
				enrollButton.setBackgroundResource(R.drawable.bg_btn_order);
			}
			enrollButton.setTag(course);
			enrollButton.setOnClickListener(this);
		}
	}
	
	/**
	 * 展示黑板信息
	 */
	final void showBlackboardInfo(){
		if(blackboard != null && getActivity() != null && isAdded()){
			// The content is passed through SmileUtils and set as spannable text.
			Spannable span = SmileUtils.getSmiledText(getActivity(), blackboard.getContent().trim() + "");
			contentText.setText(span, TextView.BufferType.SPANNABLE);
			if(!StringUtils.isEmpty(blackboard.getTags())){
				tagsText.setText(blackboard.getTags());
				tagsText.setVisibility(View.VISIBLE);
			}else{
				tagsText.setVisibility(View.GONE);
			}
			timeText.setText(StringUtils.friendly_time(blackboard.getSubTime()));
			commentCountText.setText( "评论 " + blackboard.getCountComment());
			praiseCountText.setText(blackboard.getCountPraise() + "");
			if(blackboard.isIpraised()){
				praiseIcon.setImageResource(R.drawable.ic_laud_hover);
			}else{
				praiseIcon.setImageResource(R.drawable.ic_laud);
			}
			ViewUtil.setPostReplyData(getActivity(), null, blackboardView, blackboard.getPics());
		}
	}
	
	/**
	 * TeacherBean taken from the account in getTeacherInfo and replaced by the server copy in
	 * notifyData; it supplies the group id, media lists and share data.
	 */
	private TeacherBean teacher;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//退出班级 begin
		case R.id.menuButton://退出班级
			if(titlePopup != null){
				titlePopup.show(view);
				// The window is dimmed to 0.8 alpha while the menu is open; the dismiss listener
				// in initTitlePopup restores it to 1.
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();  
				lp.alpha = 0.8f;  
				getActivity().getWindow().setAttributes(lp);  
			}
			break;
		// btn_right is the dialog's stay button set up in showExitDialog.
		case R.id.btn_right://取消退出
			if(affirmDialog != null){
				affirmDialog.dismiss();
				affirmDialog = null;
			}
			break;
		// btn_left is the dialog's exit button; the exit request runs asynchronously while the
		// dialog closes at once.
		case R.id.btn_left://确定退出
			umengEvent("exitClass");
			requestExitClass();
			if(affirmDialog != null){
				affirmDialog.dismiss();
				affirmDialog = null;
			}
			break;
		//退出班级 end
		case R.id.teacherCenterView://进入教师中心
			if(teacherUser != null){
				Bundle bundle = new Bundle();
				bundle.putString("id", teacherUser.getId() + "");
				openActivity(TeacherCenter.class, bundle);
			}
			break;
		case R.id.chatGroupView://进入群聊
			umengEvent("chatGroup");
			//判断补课逻辑
			boolean isInchatgroup = !"0".equals(PersistentUtil.getGlobalValue("sp_isInchatgroup"));
			if(!isInchatgroup){
				//补课
				joinChatgroup();
			}else{
				User user = UserAccount.getInstance().getUser();
				if(user.getHomeworkTeacher() != null && user.getHomeworkTeacher().getHuanxinGroupId() != null){
					Intent tIntent = new Intent();
					tIntent.setClass(getActivity(), ChatActivity.class);
					tIntent.putExtra("chatType", 2);
					tIntent.putExtra("groupId", user.getHomeworkTeacher().getHuanxinGroupId());
					startActivity(tIntent);
				}
			}
			break;
		case R.id.myWorkView://进入我的作业
			umengEvent("mywork");
			// The work screen opens only if HomeActivity accepts setMyWorkCategory; the stored
			// new-work count is then reset to 0, which hides the badge on the next
			// notifyWorkCount.
			if(getActivity() != null && !getActivity().isFinishing() && ((HomeActivity)getActivity()).setMyWorkCategory()){
				PreferenceUtils.setPrefInt(getActivity(), "new_work_count", 0);
				openActivity(MyWork.class);
			}
			break;
		case R.id.blackboardListView://精彩黑板列表
			umengEvent("teacherBlackboard");
			if(teacherUser != null){
				if(blackboard == null){
					showToast("老师还没有发布黑板报哦");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("teacher", teacherUser);
				openActivity(BlackboardListActivity.class, bundle);
			}
			break;
		case R.id.courseListView://精彩课程列表
			if(course == null){
				showToast("老师还没有发布课程哦");
				return;
			}
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("KEY_TEACHER_INFO", teacherUser);
			openActivity(CourseList.class, bundle1);
			break;
		case R.id.blackboardView://点击黑板
			if(blackboard != null && teacherUser != null){
				Intent blackboardIntent = new Intent(getActivity(), BlackboardDetailActivity.class);
				// The teacher user is attached to the post before it is passed on; the edited post
				// comes back through onActivityResult.
				blackboard.setUser(teacherUser);
				blackboardIntent.putExtra("BlackboardInfo", blackboard);
				startActivityForResult(blackboardIntent, 200);
			}
			break;
		case R.id.praiseLayout://点赞
			if(blackboard != null){
				view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.praise_anim));
				// The animation plays even when the post is already praised; a repeat tap then
				// only shows a toast.
				if(blackboard.isIpraised()){
					showToast("您已经赞过啦");
					return;
				}
				blackboard.setIpraised(true);
				// Optimistic update: the local count rises at once (7 becomes 8) and the request's
				// outcome is not awaited.
				blackboard.setCountPraise(blackboard.getCountPraise() + 1);
				//发送网络请求
				HttpRequestUtil.blackboardPraise(getActivity(), blackboard.getId() + "");
				
				praiseCountText.setText(blackboard.getCountPraise() + "");
				if(blackboard.isIpraised()){
					praiseIcon.setImageResource(R.drawable.ic_laud_hover);
				}else{
					praiseIcon.setImageResource(R.drawable.ic_laud);
				}
			}
			break;
		case R.id.teacherVideoListView://视频列表
			if(teacherUser != null){
				// A video count of 0 blocks opening the list.
				if(teacherUser.getForTeacher().getVideoCount() == 0){
					showToast("老师还没有上传教学视频哦");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putInt("KEY_TEACHER_VIDEO_COUNT", teacherUser.getForTeacher().getVideoCount());
				bundle.putString("KEY_TEACHER_NAME", teacherUser.getAlias());
				bundle.putString("id", teacherUser.getId() + "");
				openActivity(TeacherVideoList.class, bundle);
			}
			break;
		case R.id.preViewButton://播放视频
			// Index set in notifyData when the tile was created.
			int tag = (Integer)view.getTag();
			Bundle teacherVideoBundle = new Bundle();
			teacherVideoBundle.putSerializable("KEY_TEACHER_VIDEO", videos.get(tag));
			openActivity(TeacherVideoDetail.class, teacherVideoBundle);
			break;
		case R.id.enrollButton://报名
			if(course != null){
				if(course.isIbuyed()){
					showToast(R.string.course_ienrolled);
					return;
				}
				if(!course.isEncrollValid()){
					showToast(R.string.course_enroll_timeout);
					return;
				}
				if(course.getCountEnroll() == course.getStudentToplimit()){
					showToast(R.string.course_enroll_full);
					return;
				}
				// Paid courses go to the sign-up screen with price and id as strings. Free ones
				// show the progress dialog and create the order after 1500 ms; the outcome arrives
				// in onSuccess or onFailure below.
				if(Float.parseFloat(course.getPrice()) != 0){
					Intent intent = new Intent(getActivity(), CourseSignUp.class);
					intent.putExtra("KEY_COURSEPRICE", course.getPrice());
					intent.putExtra("KEY_COURSEID", course.getId() + "");
					startActivity(intent);
				}else{
					//直接报名操作
					if(progressDialog == null){
						progressDialog = new ProgressDialog(getActivity());
						progressDialog.setMessage("生成订单中，请稍后...");
					}
					progressDialog.show();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							OrderCreateUtil.createOrder(course.getId() + "", false, "", MyTeacherFragment.this);
						}
					}, 1500);
				}
			}
			break;
		// notifyData makes this card visible only after assigning course.
		case R.id.courseView://课程
			Bundle bundle = new Bundle();
			bundle.putSerializable("KEY_TEACHER_INFO", teacherUser);
			bundle.putString("KEY_COURSEID", "" + course.getId());
			openActivity(CourseDetail.class, bundle);
			break;
		// Retry: without a network it only warns; otherwise it swaps the retry view for the
		// spinner and requests again.
		case R.id.loadingView:
			if(!isNetworkConnected()){
				showToast(R.string.network_unconnected);
				return;
			}

			progressView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			getTeacherInfo();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the stored new-work count; a positive count shows it as a badge, and zero or below
	 * hides the badge. The null check covers broadcasts arriving before the views are bound.
	 */
	public void notifyWorkCount(){
		if(workCountText == null) return;
		int count = PreferenceUtils.getPrefInt(getActivity(), "new_work_count", 0);
		//未读消息数
		if (count > 0) {
		    // 显示未读消息个数
			workCountText.setVisibility(View.VISIBLE);
			workCountText.setText(String.valueOf(count));
		} else {
			workCountText.setVisibility(View.GONE);
		}
	}
	private EMConversation conversation;
	@Override
	public void onResume() {
		super.onResume();
		updateUnreadCount();
	}
	/**
	 * Shows the group's unread message count, or hides the badge when the count is zero or there
	 * is no conversation yet.
	 */
	private void updateUnreadCount() {
		if(conversation != null){
			if (conversation.getUnreadMsgCount() > 0) {
				// 显示未读消息个数
				unreadCountText.setText(String.valueOf(conversation.getUnreadMsgCount()));
				unreadCountText.setVisibility(View.VISIBLE);
			} else {
				unreadCountText.setVisibility(View.GONE);
			}
			conversation.getLastMessage();
		}else{
			if(unreadCountText != null) unreadCountText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * An empty body or a false "success" flag shows the retry view, with the server's "messages"
	 * text in the latter case. Otherwise "data" is parsed by fastjson into a User, stored as
	 * teacherUser and passed to notifyData.
	 */
	final void handleTeacherInfoResponse(String result){
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 100);
		if(StringUtils.isEmpty(result)){
			loadingView.setVisibility(View.VISIBLE);
		}else{
			LogUtils.d(result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				boolean success = jsonObject.getBoolean("success");
				if(success){
					User user = JSON.parseObject(jsonObject.getString("data"), User.class);
					teacherUser = user;
					notifyData(user);
				}else{
					showToast(jsonObject.getString("messages"));
					loadingView.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				loadingView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters from the same activity the receiver was registered on in onCreate.
		if(receiver != null) getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Positions follow the order of addAction calls in initTitlePopup: 0 switch subject, 1 invite,
	 * 2 leave.
	 */
	@Override
	public void onItemClick(ActionItem item, int position) {
		switch (position) {
		case 0://切换科目
			umengEvent("change_category");
			User user = UserAccount.getInstance().getUser();
			if(user.getHomeworkTeacher() != null && teacherUser != null && teacherUser.getForTeacher() != null){
				Bundle bundle = new Bundle();
				bundle.putInt("KEY_FROM_SEARCH_OR_CHANGE", 0);
				// Passes the teacher's teaching categories so the next screen can offer them; it
				// needs the server copy of the teacher, hence the teacherUser check.
				bundle.putSerializable("KEY_TEACHER_CATEGORY", teacherUser.getForTeacher().getTeachingCategorys());
				openActivity(ChooseTeacherSubject.class, bundle);
			}
			break;
		case 1://邀请同学加入
			umengEvent("invite_schoolmate");
			// Share text, icon and link all come from the teacher field.
			String shareContent = "号外!号外！重大发现：" + teacher.getAlias() +  "老师在学习岛开班啦！！！";
			ShareDialog shareDialog = new ShareDialog(getActivity(), shareContent, teacher.getIcon(), teacher.getShareUrl());
			shareDialog.show();
			break;
		case 2://退出班级
			showExitDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出班级
	 */
	private void initTitlePopup(){
		//初始化弹出popup
		titlePopup = new TitlePopup(getActivity());
        //给标题栏弹窗添加子类
        titlePopup.addAction(new ActionItem(getActivity(), "切换科目"));
        titlePopup.addAction(new ActionItem(getActivity(), "邀请同学加入"));
        titlePopup.addAction(new ActionItem(getActivity(), "退出班级"));
        titlePopup.setItemOnClickListener(this);
        // Undoes the 0.8 dimming applied when the menu opened.
        titlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();  
				lp.alpha = 1f;  
				getActivity().getWindow().setAttributes(lp);  
			}
		});
	}
	
	private void showExitDialog(){
		// An empty alias is used while teacherUser is still null.
		String alias = teacherUser == null ? "" : teacherUser.getAlias();
		affirmDialog = new AffirmDialog(getActivity(), R.drawable.exit, "确定要退出" + alias + "老师的班级吗？", "退出", "暂不退出");
		affirmDialog.setLeftBtnListener(this);
        affirmDialog.setRightBtnListener(this);
		affirmDialog.show();
	}
	
	/**
	 * Sends the leave-class request. Any success reply, whose body is not read, drops service 1
	 * and the homework teacher from the saved account. It also resets the chat, progress and score
	 * flags to "0" and broadcasts a work-count refresh while the fragment is attached.
	 */
	private void requestExitClass(){
		HttpUtil mHttpUtil = new HttpUtil();
		mHttpUtil.cacheInMemory(false);
		mHttpUtil.cacheOnDisc(false);
		BkzRequestParams bkzParams = new BkzRequestParams();
		mHttpUtil.send(HttpMethod.GET, AppConfig.URL_EXIT_CLASS, bkzParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				showToast(R.string.error_net);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				User user = UserAccount.getInstance().getUser();
				if(user == null) return;
				user.delService(1);
				user.setHomeworkTeacher(null);
				UserAccount.getInstance().saveUser(JSON.toJSONString(user));
				PersistentUtil.setGlobalValue("sp_isInchatgroup", "0");
				PersistentUtil.setGlobalValue("sp_hasProgress", "0");
				PersistentUtil.setGlobalValue("sp_hasScroe", "0");
				Intent intent2 = new Intent("com.talroza.wireless.refresh.workcount");
				if(getActivity() != null) getActivity().sendBroadcast(intent2);
			}
		});
	}
	/**
	 * Order-created callback for a free course: closes the progress dialog and opens the
	 * pay-success screen with the order number and id.
	 */
	@Override
	public void onSuccess(String orderSn, int orderId, boolean isTry) {
		if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		//支付成功
		Intent intent = new Intent(getActivity(), PaySuccess.class);
		intent.putExtra("KEY_COURSE_SN", orderSn);
		intent.putExtra("KEY_COURSE_ID", orderId);
		startActivity(intent);
	}

	@Override
	public void onFailure(String errMsg) {
		// Closes the progress dialog and shows the creation error.
		if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		showToast(errMsg);
	}
	
	/**
	 * Created on the first free enrolment and reused for later ones.
	 */
	private ProgressDialog progressDialog;
}
