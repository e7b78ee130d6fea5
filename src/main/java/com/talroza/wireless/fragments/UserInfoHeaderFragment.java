/*
 * Shows a user's profile header (avatar, nickname, signature, gender icon and a flag for user type
 * 1) and links to that user's topics and to the questions screen. The User comes from the "info"
 * argument on first creation and from saved state afterwards, and is written back under the same
 * key on save. onCreateView binds the views and fills them once. onResume swaps in the account's
 * own User when the shown user is the logged-in one, refreshes the views, and toggles a new-answer
 * dot from default shared preferences.
 */
package com.talroza.wireless.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.MyQuestionsActivity;
import com.talroza.wireless.activities.TopicListActivity;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.utils.UserAccount;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserInfoHeaderFragment  extends BaseFragment{

	ImageView mAvatar;
	ImageView mFlag;
	TextView mNick;
	ImageView mGender;
	TextView mSign;
	View mRenZhengArea;
	TextView mRenZhengInfo;
	/**
	 * Read from "info" in onCreate before super, so it is set before onCreateView and onResume use
	 * it; onResume dereferences its id.
	 */
	User mUser;
	/**
	 * The dot is shown only when the "isHavaNewAnswer" preference is true, and it is hidden when
	 * the key is missing.
	 */
	View img_point;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(savedInstanceState == null)
			mUser = (User) getArguments().getSerializable("info");
		else
			mUser = (User) savedInstanceState.getSerializable("info");
		super.onCreate(savedInstanceState);
	}
	public void onResume() {
		// For the logged-in user the account copy replaces the passed one, so profile edits made
		// elsewhere appear on return.
		if(UserAccount.getInstance().isMyself(mUser.id)){
			mUser = UserAccount.getInstance().getUser();
			refreshUI();
		}
		boolean isHavaNewAnswer = PreferenceManager
				.getDefaultSharedPreferences(getActivity()).getBoolean(
						"isHavaNewAnswer", false);
		if (isHavaNewAnswer) {
			img_point.setVisibility(View.VISIBLE);
		} else
			img_point.setVisibility(View.GONE);
		super.onResume();
	}
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("info", mUser);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Writes to the bound views, so it must run after onCreateView; a null user leaves the views
	 * as inflated.
	 */
	private void refreshUI(){
		if(mUser != null){
			ImageLoader.getInstance().displayImage(mUser.icon, mAvatar);
			// The flag is made visible for type 1 but never hidden here, so other types rely on
			// the layout's initial state.
			if(mUser.utype == 1){
				mFlag.setVisibility(View.VISIBLE);
			}
			mNick.setText(mUser.alias);
			if(!TextUtils.isEmpty(mUser.signs))
				mSign.setText(mUser.signs);
			else
				mSign.setText("");
			// Either "女" or "f" selects the female icon; any other value, including null, shows
			// the male icon.
			if("女".equals(mUser.gender) || "f".equals(mUser.gender)){
				mGender.setImageResource(R.drawable.b_gender_female);
			}else{
				mGender.setImageResource(R.drawable.b_gender_male);
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the container's layout params are not applied to the root.
		View view = inflater.inflate(R.layout.fragment_user_info_head, null);

		mAvatar = (ImageView) view.findViewById(R.id.avatar);
		mFlag = (ImageView) view.findViewById(R.id.flag);
		mNick = (TextView)view.findViewById(R.id.nick_name);
		mSign = (TextView)view.findViewById(R.id.sign);
		mGender = (ImageView) view.findViewById(R.id.gender);
		mRenZhengArea = view.findViewById(R.id.renzheng);
		img_point = view.findViewById(R.id.img_point);
		view.findViewById(R.id.topics).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Activity activity = getActivity();
				if(activity != null){
					Intent it = new Intent();
					it.setClass(activity, TopicListActivity.class);
					it.putExtra("title", "用户帖子");
					it.putExtra("user", mUser);
					// Type 3 together with the "user" extra tells TopicListActivity to list this
					// user's posts.
					it.putExtra("type", 3);
					activity.startActivity(it);
				}
			}
		});
		view.findViewById(R.id.myQuestions).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Opens the questions screen with no extras, so this button does not depend on
				// mUser.
				getActivity().startActivity(new Intent(getActivity(), MyQuestionsActivity.class));
			}
		});
		refreshUI();
		return view;
	}
}
