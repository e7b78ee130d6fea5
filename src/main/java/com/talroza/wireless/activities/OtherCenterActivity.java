/*
 * Shows a user profile: either another user fetched from the server by the "id" extra, or the
 * logged-in user taken from UserAccount. For the logged-in user it registers a receiver for the
 * "com.talroza.wireless.notifyuserinfo" action, which onDestroy removes. bindUserInfo fills name,
 * badge, avatar, school, category and gender styling, and onClick needs network and a loaded user
 * before it opens the edit screen, the user's questions or the user's courses.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.ShowSingleBigPicListener;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CircleImageView;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 * 
 */
public class OtherCenterActivity extends BaseActivity {

	private CircleImageView avatarView;
	private TextView nameView;
	private TextView categoryView;
	private TextView collegeView;
	private TextView editButton;
	private ImageView genderIcon;
	private LinearLayout questionsLayout;
	EmptyLayout emptyLayout;
	private User user;
	/**
	 * -1 means no id was passed, which is treated as the logged-in user's own profile.
	 */
	private int userId = -1;
	private UserInfoReceiveBroadCast userInfoReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_center);
		ThemeManager.getInstance().apply(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		userId = getIntent().getIntExtra("id", -1);
		avatarView = getViewById(R.id.avatarView);
		nameView = getViewById(R.id.nameView);
		categoryView = getViewById(R.id.categoryView);
		collegeView = getViewById(R.id.tv_school);
		genderIcon = getViewById(R.id.iv_gender);
		questionsLayout = getViewById(R.id.my_questions);
		emptyLayout = getViewById(2131165275, true);
		emptyLayout.setErrorType(2);
		editButton = getViewById(R.id.edit_userinfo);
		questionsLayout.setOnClickListener(this);
		// With id 42 and logged-in id 7 the profile is loaded remotely and editing is hidden; with
		// id 7 or no id the local user is shown.
		if(userId != -1 && userId != UserAccount.getInstance().getUser().getId()){
			editButton.setVisibility(View.GONE);
			loadUserById(userId);
		}else{
			editButton.setOnClickListener(this);
			user = UserAccount.getInstance().getUser();
			bindUserInfo(user);
			// Local data needs no request, so the loading state 2 is replaced right away.
			emptyLayout.setErrorType(4);
			//刷新登录用户信息的广播接收器
			userInfoReceiver = new UserInfoReceiveBroadCast(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talroza.wireless.notifyuserinfo");
			registerReceiver(userInfoReceiver, filter);
		}
		// The view is not kept; its id is only matched later in onClick.
		getViewById(R.id.students_courses, true);
	}
	
	@Override
	protected void onDestroy() {
		// The receiver exists only in the own-profile branch, and unregistering one that was never
		// registered throws IllegalArgumentException.
		if(userInfoReceiver != null){
			unregisterReceiver(userInfoReceiver);
		}
		super.onDestroy();
	}
	
	/**
	 * 加载非登录用户信息
	 * @param id 用户id
	 */
	private void loadUserById(int id){
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", String.valueOf(id));
		HttpUtil util = new HttpUtil();
		util.cacheInMemory(false);
		util.send(HttpMethod.GET, AppConfig.URL_GET_USERINFO_BYID, params, new OtherCenterLoadListener(this));
	}
	
	/**
	 * 处理用户信息返回
	 * @param response
	 */
	void handleUserInfoResponse(String response){
		// An empty reply returns without touching emptyLayout, so it stays in loading state 2.
		if(StringUtils.isEmpty(response)){
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			// getString turns a boolean true into "true", so both a boolean and a string flag
			// pass; any other value leaves the screen unchanged.
			if(json.getString("success").equals("true")){
				// The text is parsed a second time with fastjson to map "data" onto the User bean.
				com.alibaba.fastjson.JSONObject userJson = JSON.parseObject(response);
				user = JSON.parseObject(userJson.getString("data"), User.class);
				bindUserInfo(user);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			emptyLayout.setErrorType(1);
		}
	}

	/**
	 * 绑定用户信息
	 * @param user 用户信息
	 */
	private void bindUserInfo(User user) {
		// Repeats the test from initView so the edit button follows whose profile is bound,
		// including after a refresh.
		if(userId != -1 && userId != UserAccount.getInstance().getUser().getId()){
			editButton.setVisibility(View.GONE);
		}else{
			editButton.setVisibility(View.VISIBLE);
		}
		nameView.setText(user.getAlias()); 
		// Only level 1 gets the badge; other levels leave any earlier drawable in place.
		if (user.getStudentLevel() == 1) {
			Drawable img = getResources().getDrawable(R.drawable.v_student_small);
			// setCompoundDrawables draws with the drawable's bounds, so without setBounds the
			// badge would have zero size.
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			nameView.setCompoundDrawables(null, null, img, null);
		}
		ImageLoaderUtil.loadImg(user.getIcon(), avatarView,
				ImageLoaderUtil.IMG_HEAD);
		// The full-size viewer is attached only when an icon URL exists.
		if (!StringUtils.isEmpty(user.getIcon())) {
			avatarView.setOnClickListener(new ShowSingleBigPicListener(user.getIcon(), this));
		}
		if(!StringUtils.isEmpty(user.getCollege())){
			collegeView.setText(user.getCollege());
		}else{
			collegeView.setText("一所神奇的学校");
		}
		// An empty label keeps whatever text the layout already shows.
		if(!StringUtils.isEmpty(user.getCurrentCategoryLabel())){
			categoryView.setText(""+user.getCurrentCategoryLabel());
		}
		// Only "女" or "f" gets the female styling; any other value, null included, falls to the
		// male branch.
		if ("女".equals(user.getGender()) || "f".equals(user.getGender())) {
			avatarView.setBorderColor(getResources().getColor(R.color.f_red));
			genderIcon.setImageResource(R.drawable.icon_female);
		}else{
			avatarView.setBorderColor(getResources().getColor(R.color.login_bg));
			genderIcon.setImageResource(R.drawable.icon_male);
		}
	}

	@Override
	public void onClick(View v) {
		// These checks come before super.onClick, so the base class never sees clicks made offline
		// or before the user has loaded.
		if(!isNetworkConnected()){
			showToast(R.string.tip_network_error);
			return;
		}else if(null == user){
			// user is null while a remote profile is still loading or after a failed load.
			return;
		}
		Intent intent = new Intent();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.edit_userinfo:
			intent.setClass(this, EditUserInfo.class);
			// Request code 100 identifies the edit screen's result.
			startActivityForResult(intent, 100);
			break;
		case R.id.my_questions:
			umengEvent("a_98");
			Bundle bundle = new Bundle();
			// The id is passed as a string, e.g. 42 becomes "42".
			bundle.putString("KEY_USER_ID", ""+user.getId());
			bundle.putString("KEY_USER_NAME", user.getAlias());
			openActivity(MyOnlineQuesActivity.class, bundle);
			break;
		case R.id.students_courses:
			umengEvent("a_99");
			Bundle stuCoursesBundle = new Bundle();
			stuCoursesBundle.putString("KEY_USER_ID", ""+user.getId());
			stuCoursesBundle.putString("KEY_USER_NAME", user.getAlias());
			openActivity(StudentsCourses.class, stuCoursesBundle);
			break;
		default:
			break;
		}
	}

}
