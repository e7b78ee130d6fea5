/*
 * Daily check-in screen: on open it fetches the check-in rules text, and a check-in is submitted
 * from handleSensorChanged, the hook it overrides from its base class. A successful submission
 * plays a chained animation in which the coin falls, the cat plays its success shake, and then the
 * success image is shown with its own animation. One shared listener drives the chain and tells
 * the four animations apart by identity. The flags mHasCheckin, mCheckinDoing and mShaking block
 * repeat submissions and overlapping shakes, and a single reusable progress dialog covers each
 * submission.
 */
package com.talroza.wireless.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.ActionBar;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.beans.SigninInfo;
import com.talroza.wireless.beans.SystemInfo;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;
import com.talroza.wireless.requests.CheckinRequest;
import com.talroza.wireless.requests.GetCheckinRequest;

import org.json.JSONObject;

public class CheckInActivity extends ShakeBaseActivity {
	private ImageView coinView;
	private ImageView catView;
	private ImageView checkinOkView;
	private ImageView slidingButton;
	private SlidingDrawer slidingDrawer;
	private ScrollView checkInScrollView;
	private TextView checkInTextView;

	private Animation downAnimation;
	private Animation shakeAnimation;
	private Animation shakeOkAnimation;
	private Animation checkinOkAnimation;
	/**
	 * True from the start of shake() until shakeAnimation ends; stops a second shake from
	 * restarting the animation.
	 */
	private boolean mShaking = false;
	
	private ProgressDialog mSubmitProcess;

	/**
	 * Set only after a successful submission is parsed; after that an attempt shows the
	 * already-checked-in message and shakes instead of sending again.
	 */
	private boolean mHasCheckin=false;
	/**
	 * True while a submission request is in flight, so handleSensorChanged does not start another
	 * one.
	 */
	private boolean mCheckinDoing=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tk_checkin_layout);
		BackAction backAction = new BackAction(this);
		initActionBar("签到", backAction,null, null);
		coinView = (ImageView) findViewById(R.id.coin);
		catView = (ImageView) findViewById(R.id.cat);
		checkinOkView = (ImageView) findViewById(R.id.bg_checkin_ok);
		slidingButton = (ImageView) findViewById(R.id.slidingButton);
		checkInTextView = (TextView)findViewById(R.id.checkin_rule);
		
		slidingDrawer = (SlidingDrawer)findViewById(R.id.slidingDrawer);
		checkInScrollView = (ScrollView)findViewById(R.id.checkInScrollView);

		downAnimation = AnimationUtils.loadAnimation(this,
				R.anim.checkin_coin_down);
		shakeAnimation = AnimationUtils
				.loadAnimation(this, R.anim.checkin_shake);
		shakeOkAnimation = AnimationUtils.loadAnimation(this,
				R.anim.checkin_shake_ok);
		checkinOkAnimation=AnimationUtils.loadAnimation(this,
				R.anim.checkin_ok);
		
		downAnimation.setAnimationListener(animationListener);
		shakeAnimation.setAnimationListener(animationListener);
		shakeOkAnimation.setAnimationListener(animationListener);
		checkinOkAnimation.setAnimationListener(animationListener);
		
		// Closing or starting to drag the drawer restores the patterned background and the closed
		// handle image; only a fully opened drawer switches to plain white.
		slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				checkInScrollView.setBackgroundResource(R.drawable.checkin_bg);
				slidingButton.setImageResource(R.drawable.checkin_sliding_close);
			}
		});
		
		slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				checkInScrollView.setBackgroundResource(R.color.color_white);
				slidingButton.setImageResource(R.drawable.checkin_sliding_open);
			}
		});
		
		slidingDrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
			@Override
			public void onScrollEnded() {

			}

			@Override
			public void onScrollStarted() {
				checkInScrollView.setBackgroundResource(R.drawable.checkin_bg);
				slidingButton.setImageResource(R.drawable.checkin_sliding_close);
			}
		});
		
		loadContent();
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps a dialog that is still showing from outliving
		// the activity window.
		dismissProcess();
		super.onDestroy();
	}

	private void showProgress() {
		// One dialog is created lazily and reused, and it is made non-cancelable so the user waits
		// for the response.
		if (mSubmitProcess == null) {
			mSubmitProcess = new ProgressDialog(this);
		}
		mSubmitProcess.setCancelable(false);
		mSubmitProcess.setMessage("签到中...");
		mSubmitProcess.show();
	}

	private void dismissProcess() {
		if (mSubmitProcess != null
				&& mSubmitProcess.isShowing()) {
			mSubmitProcess.dismiss();
		}
	}
	
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {

		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// The coin drop hands off to the cat's success shake, which hands off to the success
			// image; the plain shake only releases mShaking.
			if(downAnimation == animation){
				coinView.setVisibility(View.INVISIBLE);
				catView.startAnimation(shakeOkAnimation);
			}else if(shakeOkAnimation == animation){
				checkinOkView.startAnimation(checkinOkAnimation);
				// Made visible here so that handleSensorChanged sees it shown and answers with the
				// already-checked-in message.
				checkinOkView.setVisibility(View.VISIBLE);
			}else if(shakeAnimation == animation){
				mShaking = false;
			}
		}
	};
	
	private void loadContent(){
		GetCheckinRequest request = new GetCheckinRequest();
		new HttpTask().loadHttpContent(request);
	}

	@Override
	protected void onRetry() {
		loadContent();
		super.onRetry();
	}

	private void setupView(BizResponse response) {
		if(response != null){
			// optString gives an empty string when systemInfo is absent; the text is replaced only
			// for a non-null bean with a non-null description, otherwise the layout's text stays.
			SystemInfo si = GsonBeanFactory.getBean(response.getRawResponse().optString("systemInfo"), SystemInfo.class);
			if(si != null && si.signinDesc != null)
				checkInTextView.setText(si.signinDesc);
		}
	}
	
	private void checkIn() {
		// 如果网络异常先不要处理
		if ((mFailedView != null) && (mFailedView.getVisibility() == View.VISIBLE)) {
			return;
		}
		if (mHasCheckin) {
			notifyMsg("亲，今天已签到了，明天再来吧");
			shake();
		} else {
			// Set before the request so that repeated sensor events during the round trip are
			// ignored.
			mCheckinDoing=true;
			vibrator.vibrate(100);
			CheckinRequest request = new CheckinRequest();
			showProgress();

			new AsyncHttpHelper() {
				@Override
				protected void onHttpSucceed(BizResponse response) {
					dismissProcess();
					try {
						JSONObject signinInfoJson = response.getRawResponse().optJSONObject("signinInfo");
						// A missing signinInfo makes toString throw; the catch clears
						// mCheckinDoing but leaves mHasCheckin false, so a later attempt submits
						// again.
						SigninInfo signinInfo = GsonBeanFactory.getBean(signinInfoJson.toString(), SigninInfo.class);
						notifyMsg("签到成功！学币+" + signinInfo.increaseBitCoin);
						coinView.setVisibility(View.VISIBLE);
						// Hides any earlier success image so that the animation chain reveals it
						// again at its end.
						checkinOkView.setVisibility(View.INVISIBLE);
						coinView.startAnimation(downAnimation);
						mHasCheckin=true;
						mCheckinDoing=false;
					} catch (Exception e) {
						e.printStackTrace();
						mCheckinDoing=false;
					}
				}

				@Override
				protected void onHttpFailed(HttpErrorBean error) {
					dismissProcess();
					notifyMsg(error.getErrorDesc());
					// A failed submission leaves mHasCheckin false, so the next trigger sends a
					// new request.
					shake();
					mCheckinDoing=false;
				}
			}.loadHttpContent(request);
		}
	}
	
	private void shake() {
		if (!mShaking) {
			mShaking = true;
			try {
				vibrator.vibrate(150);
				catView.startAnimation(shakeAnimation);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void handleSensorChanged() {
		// Acts only while the rules text is not on screen; with the success image shown it repeats
		// the already-checked-in message, and with a request in flight it does nothing.
		if (checkInTextView!=null && !checkInTextView.isShown()) {
			if(!checkinOkView.isShown() && !mCheckinDoing){
				checkIn();
			}else if(checkinOkView.isShown()){
				notifyMsg("亲，今天已签到了，明天再来吧");
			}
		}
	}
	
	private class CheckinRecordAction extends ActionBar.AbstractAction {

		public CheckinRecordAction(Activity activity) {
			super(R.drawable.checkin_record_selecter);
		}

		@Override
		public void performAction(View view) {
			Intent intent = new Intent(CheckInActivity.this, CheckinHistoryListActivity.class);
			startActivity(intent);
		}
	}
	
	class HttpTask extends AsyncHttpHelper {
		
		@Override
		protected void onHttpLoading() {
			startLoadingStatus();
		}

		@Override
		protected void onHttpSucceed(BizResponse response) {
			stopLoadingStatus();
			setupView(response);
		}

		@Override
		protected void onHttpFailed(HttpErrorBean error) {
			setDefaultFailedStatus();
		}
	}
}
