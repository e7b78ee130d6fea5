/*
 * Shows the user's coin total plus the gain and use descriptions, loaded through an
 * AsyncHttpHelper subclass with a GetCoinRequest. The request runs on create and again on retry,
 * and the loading status is shown while it is in flight.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.beans.MyBitCoinInfo;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;
import com.talroza.wireless.requests.GetCoinRequest;

import org.json.JSONObject;

public class MyRewardActivity extends BaseActivity {
	
	TextView mReward;
	TextView mGet;
	TextView mUseage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tk_my_reward);
		BackAction backAction = new BackAction(this);
		initActionBar("我的学币", backAction, null, null);
		mReward = (TextView) findViewById(R.id.reward);
		mGet = (TextView) findViewById(R.id.get);
		mUseage = (TextView) findViewById(R.id.useage);
		getData();
	}
	
	@Override
	protected void onRetry() {
		getData();
		// A new request is started before the base retry handling runs.
		super.onRetry();
	}
	
	private void getData(){
		new GetMyRewardTask().loadHttpContent(new GetCoinRequest());
	}
	
	class GetMyRewardTask extends AsyncHttpHelper{

		@Override
		protected void onHttpLoading() {
			startLoadingStatus();
		}

		@Override
		protected void onHttpSucceed(BizResponse response) {
			stopLoadingStatus();
			// optJSONObject gives null when the key is missing, and the three text views then keep
			// their layout defaults.
			JSONObject myBitCoinInfoJson = response.getRawResponse().optJSONObject("myBitCoinInfo");
			if(myBitCoinInfoJson!=null){
				try {
					MyBitCoinInfo myBitCoinInfo = GsonBeanFactory.getBean(myBitCoinInfoJson.toString(), MyBitCoinInfo.class);
					mReward.setText(String.valueOf(myBitCoinInfo.totalBitCoin));
					mGet.setText(myBitCoinInfo.gainDesc);
					mUseage.setText(myBitCoinInfo.useDesc);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onHttpFailed(HttpErrorBean error) {
			// Failure uses the base class's default failed status, from which onRetry can reload.
			setDefaultFailedStatus();
		} 
	}
}
