/*
 * Shows another user's profile, chosen by the int extra "id", followed by that user's paged
 * activity list. onCreate closes the screen when the extra is missing; otherwise getData fetches
 * the profile from prep/homeview. Only after that response does initView build the list header
 * from mUser and call getDynas, which loads 15 entries per request from prep/dyna/listbyuid. A
 * tappable footer loads further pages. The header button opens a chat for friends or sends a
 * friend request otherwise, and finish reports RESULT_OK when the adapter reports a change.
 */
package com.talroza.wireless.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talroza.huanxin.ChatActivity;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.adapters.FriendNewsAdapter;
import com.talroza.wireless.beans.ExamDiaryFrirendsNewsBean;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OtherUserInfoActivity extends BaseActivity {
	public static final int INTENT_EXTRA_OTHERIFO = 1;
	
	ImageButton mBtnQuestions;
	ImageButton mBtnFriends;
	TextView mTxtClass;
	CircleImageView mImgUserIcon;
	Button mBtnAddFriend;
	TextView mTxtUserName;
	TextView mTxtUserLevel;
	ImageView mImgGender;
	TextView mTxtSign;
	ListView mLstDynas;
	
	private ProgressBar mEndLoadProgressBar;
	private TextView mEndLoadTipsTextView;
	private View mEndRootView;
	
	User mUser;
	
	Context context;
	
	private List<ExamDiaryFrirendsNewsBean> mDynasList;
	private FriendNewsAdapter mAdapter;
	TextView title;
	private int id;
	
	/**
	 * Starts true so the first getDynas shows the footer spinner; stopLoadMore clears it and a
	 * footer tap sets it again.
	 */
	private boolean isLoadMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_user_info);
		context = this;
		mLstDynas  = (ListView) getViewById(R.id.lst_dynas);
		mDynasList = new ArrayList<ExamDiaryFrirendsNewsBean>();
		// -1 marks a missing extra, which closes the activity without any request.
		id = getIntent().getIntExtra("id", -1);
		if(id != -1){
			getData(id);
			// title is looked up here, before the asynchronous response arrives, because onSuccess
			// writes the alias into it.
			title = (TextView) findViewById(R.id.tv_activityTitle);
		}else{
			finish();
		}
	}
	
	private void getData(int id){
		User user = UserAccount.getInstance().getUser();
		HttpUtils http = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", user.token);
		params.addQueryStringParameter("id", String.valueOf(id));
		http.send(HttpRequest.HttpMethod.GET, AppConfig.URL_BASE + "prep/homeview", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						startLoadingStatus();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopLoadingStatus();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						stopLoadingStatus();
						// The body is parsed twice, once for the success flag and once for the
						// data object mapped into User.
						if (JSON.parseObject(responseInfo.result).getBooleanValue("success")) {
							mUser = JSON.parseObject(JSON.parseObject(responseInfo.result).getString("data"), User.class);
							title.setText(mUser.alias);
							// initView runs only here, not from onCreate, because every view it
							// fills reads mUser, which is null until this response.
							initView();
						} 
					}

				});
	}
	
	@Override
	protected void initView() {
		View headView = View.inflate(context, R.layout.include_other_user_info, null);
		mTxtUserLevel = (TextView) headView.findViewById(R.id.txt_user_level);
		mTxtClass = (TextView) headView.findViewById(R.id.txt_class);
		mImgUserIcon = (CircleImageView) headView.findViewById(R.id.img_user_icon);
		mBtnAddFriend = (Button) headView.findViewById(R.id.btn_add_friend);
		mTxtUserName = (TextView) headView.findViewById(R.id.txt_nick_name);
		mImgGender = (ImageView) headView.findViewById(R.id.img_gender);
		mTxtSign = (TextView) headView.findViewById(R.id.txt_sign);
		mBtnQuestions = (ImageButton) headView.findViewById(R.id.btn_questions);
		mBtnFriends = (ImageButton) headView.findViewById(R.id.btn_friends);
		
		// All three buttons share the activity as listener, so clicks are dispatched by view id in
		// onClick.
		mBtnAddFriend.setOnClickListener(this);
		mBtnQuestions.setOnClickListener(this);
		mBtnFriends.setOnClickListener(this);
		
		// 设置班级
		if(mUser.affix != null && mUser.affix.getCategory()!=null){
			mTxtClass.setText(getString(R.string.other_info_class, mUser.affix.getCategory().getLabel()));
		}else{
			mTxtClass.setVisibility(View.GONE);
		}

		// The image request is made even when icon is null, but the full-size viewer is wired only
		// for a non-null icon.
		ImageLoader.getInstance().displayImage(mUser.icon, mImgUserIcon, options);
		if(mUser.icon != null){
			mImgUserIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, ImageViewActivity.class);
					intent.putExtra("pic_urls", mUser.icon);
					context.startActivity(intent);
				}
			});
		}
		
		mTxtUserName.setText(mUser.alias);

		if(mUser.affix != null){
			// Level text is the grade and the level joined by one space.
			mTxtUserLevel.setText(mUser.affix.getCurrentGrade().getGrade()+ " " + mUser.affix.getCurrentGrade().getLevel());
		}

		if (mUser.gender != null) {
			// Female for "女" or "f"; any other non-null value shows the male icon, and null leaves
			// the layout's image.
			if ("女".equals(mUser.gender) || "f".equals(mUser.gender)) {
				mImgGender.setImageResource(R.drawable.icon_gender_female);
			} else {
				mImgGender.setImageResource(R.drawable.icon_gender_male);
			}
		}

		// Null, empty and the literal text "null" all get the placeholder signature.
		if (mUser.signs != null && !mUser.signs.equals("") && !mUser.signs.equals("null")) {
			mTxtSign.setText(mUser.signs);
		}else{
			mTxtSign.setText("这家伙很懒，什么也没留下");
		}
		
		// 设置按钮文字
		if (mUser.myFriend) {
			mBtnAddFriend.setText("聊天");
		} else {
			mBtnAddFriend.setText("+ 加为考友");
		}
		
		// Header and footer are added before setAdapter, an order that older Android ListView
		// versions require.
		mLstDynas.addHeaderView(headView); 
		//初始化末页
		mEndRootView = LayoutInflater.from(this).inflate(R.layout.pull_to_refresh_load_more, null);
		mEndRootView.setVisibility(View.VISIBLE);
		mEndLoadProgressBar = (ProgressBar) mEndRootView.findViewById(R.id.pull_to_refresh_progress);
		mEndLoadTipsTextView = (TextView) mEndRootView.findViewById(R.id.load_more);
		// The footer has no case in the switch; onClick recognises it afterwards by reference.
		mEndRootView.setOnClickListener(this);
		mLstDynas.addFooterView(mEndRootView);
		
		mAdapter = new FriendNewsAdapter(context);
		mLstDynas.setAdapter(mAdapter);
		getDynas();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_friend:
			System.out.println("userId=="+String.valueOf(mUser.id));
			if (mUser.myFriend) {
				MobclickAgent.onEvent(this, "btn_chat");
				Intent intent = new Intent(this, ChatActivity.class);
				intent.putExtra("huanxin",mUser);
				startActivity(intent);
			} else {
				MobclickAgent.onEvent(this, "add_kaoyou");
				addFriend(String.valueOf(mUser.id));
			}
			break;
		case R.id.btn_questions:
			// 跳转该用户的提问界面
			Intent intent = new Intent(this, MyQuestionsActivity.class);
			intent.putExtra("which", 5);
			intent.putExtra("name", mUser.alias);
			intent.putExtra("id", mUser.id);
			startActivity(intent);
			break;
		case R.id.btn_friends:
			Intent intentW = new Intent(this, MyFriendListActivity.class);
			intentW.putExtra("which", 5);
			intentW.putExtra("name", mUser.alias);
			intentW.putExtra("id", mUser.id);
			startActivity(intentW);
			break;
		}
		
		// A footer tap re-arms isLoadMore so onStart shows the spinner, then asks for the next
		// page.
		if(v==mEndRootView){
			this.isLoadMore = true;
			getDynas();
		}
	}

	private void addFriend(final String userId) {
		User user = UserAccount.getInstance().getUser();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("Token", user.token);
		params.addQueryStringParameter("id", userId);
		HttpUtils httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, AppConfig.URL_BASE + "prep/friend/addbyid", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d(responseInfo.result);
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							if (jo.getString("success").equals("true")) {
								showToast("添加成功");
								// Flipping the flag makes the next tap on the same button open the
								// chat instead of sending another request.
								mUser.myFriend = true;
								mBtnAddFriend.setText("聊天");
							} else {
								showToast(jo.getString("messages"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast("添加失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast(R.string.toast_network_fail);
					}
				});
	}

	@Override
	public void onBack(View v) {
		finish();
	}

	private void getDynas() {
		// pageid is inherited and never reset here, so each call moves one page further.
		pageid++;
		User user = UserAccount.getInstance().getUser();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("Token", user.token);
		params.addQueryStringParameter("id", String.valueOf(id));
		params.addQueryStringParameter("pagesize", String.valueOf(15));
		params.addQueryStringParameter("pageid", String.valueOf(pageid));
		HttpUtils httpUtils=new HttpUtils();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, AppConfig.URL_BASE + "prep/dyna/listbyuid", params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						if(isLoadMore ){
							startLoadMore();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopLoadMore();
						LogUtils.d(responseInfo.result);
						try {
							if (JSON.parseObject(responseInfo.result).getBooleanValue("success")) {
								// Entries are read from pageData.data in the response.
								List<ExamDiaryFrirendsNewsBean> newList = JSON.parseArray(JSON.parseObject(JSON.parseObject(responseInfo.result)
												.getString("pageData")).getString("data"),ExamDiaryFrirendsNewsBean.class);
								if(newList != null){
									mDynasList.addAll(newList);
								}else if(newList == null && pageid != 1){
									showToast("已经全部加载完啦");
								}else if(newList == null && pageid == 1){
									mLstDynas.removeFooterView(mEndRootView);
								}
								// The adapter receives the whole accumulated list, not only the
								// new page.
								mAdapter.setData(mDynasList);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopLoadMore();
						// Stepping back makes the next footer tap ask for the same page again.
						pageid--;
						Toast.makeText(OtherUserInfoActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
					}

				});
	}
	
	private void startLoadMore(){
		 mEndLoadProgressBar.setVisibility(View.VISIBLE);
         mEndLoadTipsTextView.setText(R.string.p2refresh_doing_end_refresh);
	}
	
	private void stopLoadMore(){
    	// Cleared on every finished request, so only a footer tap turns the spinner on again.
    	isLoadMore=false;
		mEndLoadProgressBar.setVisibility(View.GONE);
        mEndLoadTipsTextView.setText(R.string.p2refresh_end_click_load_more);
	}
	
	@Override
	public void finish() {
		// The adapter is null when finish runs before the profile arrives, for example on a
		// missing id, so it is checked first.
		if(mAdapter != null){
			if(mAdapter.isChanged()){
				setResult(RESULT_OK);
			}
			mAdapter.setIsChanged(false);
		}
		super.finish();
	}
}
