/*
 * Shows a waiting message from the "waiting" extra and up to five avatars of the users in the
 * "waitingUsers" extra. Any click on a view wired to this activity, such as back, finishes it.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.utils.DimenUtils;
import com.talroza.wireless.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SubmitSuccessActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_submit_success);
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		String waitInfo = getIntent().getStringExtra("waiting");
		@SuppressWarnings("unchecked")
		ArrayList<User> waitingUsers = (ArrayList<User>) getIntent().getSerializableExtra("waitingUsers");
		getViewById(R.id.back).setOnClickListener(this);
		((TextView)getViewById(R.id.info)).setText(waitInfo);
		LinearLayout linearLayout = (LinearLayout) getViewById(R.id.users);
		TextView userInfo = (TextView) getViewById(R.id.user_info);
		if(waitingUsers!=null){
			
			// With exactly one waiting user, the label switches to a singular wording.
			if(waitingUsers.size()==1){
				userInfo.setText("他的问题正在被解答");
			}
			// Caps the avatars at five. For example, 8 users show 5 icons, and 3 show 3.
			int count = waitingUsers.size()>5?5:waitingUsers.size();
			for(int i=0;i<count;i++){
				CircleImageView userIcon = new CircleImageView(SubmitSuccessActivity.this);
				ImageLoader.getInstance().displayImage(waitingUsers.get(i).icon, userIcon,options);
				// Each avatar is a 30dp square with a 5dp gap to its right, converted to pixels
				// for the current screen density.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.dip2px(this, 30), DimenUtils.dip2px(this, 30));
				layoutParams.rightMargin= DimenUtils.dip2px(this, 5);
				userIcon.setLayoutParams(layoutParams);
				linearLayout.addView(userIcon);
			}
		}else{
			// Without a user list, the user label is hidden and no avatars are added.
			userInfo.setVisibility(View.GONE);
		}
		
	}
	@Override
	public void onClick(View v) {
		finish();
	}
}
