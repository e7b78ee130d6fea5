/*
 * Shows a wake-up screen with the user's avatar, nickname and gender-specific pictures. Pressing
 * the wake-up button sends a WakeupRequest through WakeupTask. On success, the wake-up view is
 * hidden, rank, description and time are filled in, and the "share" text is kept in mShare. The
 * share button only works once mShare is non-empty: it saves a screenshot to external storage and
 * passes that image to ShareSdkUtil.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.ActionBar;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;
import com.talroza.wireless.requests.WakeupRequest;
import com.talroza.wireless.utils.ScreenShot;
import com.talroza.wireless.utils.ShareSdkUtil;
import com.talroza.wireless.utils.UserAccount;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONObject;

/**
 * 类描述： 早起啦
 */
public class WakeupActivity extends BaseActivity {
	
	String gender;
	View mWakeupView;
	ImageView mTop,mPerson,mBottom;
	int mMaleBodyDrawableId=R.drawable.wake_up_man_1;
	int mFemaleBodyDrawableId=R.drawable.wake_up_girl_1;
	ImageView mAvatar;
	TextView mNick;
	String mShare;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wakeup);
		super.onCreate(savedInstanceState);
		mWakeupView = findViewById(R.id.wakeupView);
		View rightBtn = View.inflate(this, R.layout.actionbar_right_button, null);
		TextView productBuyTipTv =(TextView)rightBtn.findViewById(R.id.actionbar_right_button);
		productBuyTipTv.setText("分享");
		initActionBar("早起啦", new BackAction(this), new ShareAction(rightBtn), null);
		findViewById(R.id.wakeup).setOnClickListener(this);
		mTop = (ImageView)findViewById(R.id.top);
		mPerson = (ImageView)findViewById(R.id.person);
		mBottom = (ImageView)findViewById(R.id.bottom);
		mAvatar = (ImageView)findViewById(R.id.avatar);
		mNick =(TextView)findViewById(R.id.nick);
		// 预处理用户信息
		User user = UserAccount.getInstance().getUser();
		// Without a cached user, the layout's default images and text stay as they are.
		if(user != null) {
			gender = user.gender;
			ImageLoader.getInstance().displayImage(user.icon, mAvatar);
			if(!TextUtils.isEmpty(user.alias)){
				mNick.setText(user.alias);
			}

            // index is 0, so the first body drawable of each set is used.
            int index = 0;
			// Only the exact female label selects the female pictures. Any other value, including
			// "f" or null, gets the male ones.
			if("女".equals(gender)) {
				mTop.setImageResource(R.drawable.wake_up_top_female);
				mBottom.setImageResource(R.drawable.wake_up_bottom_female);
				mPerson.setImageResource(mFemaleBodyDrawableId+index);
			} else {
				mTop.setImageResource(R.drawable.wake_up_top_male);
				mBottom.setImageResource(R.drawable.wake_up_bottom_male);
				mPerson.setImageResource(mMaleBodyDrawableId+index);
			}
		}
	}
	
	@Override
	protected void handleOnChildViewClick(View v) {
		switch(v.getId()) {
		case R.id.wakeup:
			// Records a "wakeup" event before sending the request.
			umengEvent("wakeup");
			new WakeupTask().loadHttpContent(new WakeupRequest());
			break;
		}
		super.handleOnChildViewClick(v);
	}
	
	private class ShareAction extends ActionBar.AbstractAction {
		public ShareAction(View v) {
			super(v);
		}

		@Override
		public void performAction(View view) {
			// mShare is only filled by a successful wake-up response, so sharing requires waking
			// up first.
			if(!TextUtils.isEmpty(mShare)){
				// The screenshot goes to data/<package>/wakeup.jpg under external storage and is
				// overwritten on every share.
				File mTempImageFile = new File(Environment.getExternalStorageDirectory(),"data/"+getPackageName()+ "/wakeup.jpg");
				ScreenShot.shoot(WakeupActivity.this, mTempImageFile);
				ShareSdkUtil.shareImage(WakeupActivity.this, mTempImageFile.getAbsolutePath(), null);
			}else{
				showToast("先起床才能分享哦", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 上报早起 异步
	 */
	class WakeupTask extends AsyncHttpHelper {
		@Override
		protected void onHttpLoading() {
			ShowProgressDialog("正在努力计算排名...");
		}
		@Override
		protected void onHttpSucceed(BizResponse response) {
			dismissProgressDialog();
			// If "signinRankingInfo" is missing, nothing changes beyond the progress dialog
			// closing.
			JSONObject info = response.getRawResponse().optJSONObject("signinRankingInfo");
			if(info != null) {
				mWakeupView.setVisibility(View.GONE);
				TextView rankView =(TextView)findViewById(R.id.rank);
				int rank = info.optInt("rank");
				// optInt gives 0 when the field is absent, so a missing or non-positive rank shows
				// the no-ranking text.
				if(rank > 0) {
					rankView.setText(String.valueOf(rank));
				} else {
					rankView.setText("木有排名");
				}
				String des = info.optString("description");
				TextView descView = (TextView)findViewById(R.id.note);
				descView.setText(des);
				String signinExtTime = info.optString("signinExtTime");
				TextView time = (TextView)findViewById(R.id.time);
				time.setText(signinExtTime);
				// optString gives "" when the field is absent, which keeps sharing disabled.
				mShare=info.optString("share");
			}
		}

		@Override
		protected void onHttpFailed(HttpErrorBean error) {
			dismissProgressDialog();
			Toast.makeText(WakeupActivity.this, error.getErrorDesc(), Toast.LENGTH_SHORT).show();
		}

	}
}
