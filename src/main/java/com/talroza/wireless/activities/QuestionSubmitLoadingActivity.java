/*
 * Shows a waiting screen while a submission is pending, then reveals the score or a failure
 * message when a broadcast with action "com.talroza.wireless.show_score" arrives. initView shows
 * the loading view, hides the result panel at alpha 0 and disables the close button, then
 * registers the receiver. The receiver reverses that state and animates the result in. The
 * receiver writes the activity's view fields directly, so initView must finish before a broadcast
 * is handled, and onDestroy unregisters it.
 */
package com.talroza.wireless.activities;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.theme.ThemeManager;

public class QuestionSubmitLoadingActivity extends BaseActivity{
	View loadingView, resultView;
	TextView messageText, noticeText, closeButton;
	private LoadingBroadCastReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_submit_loading);
		ThemeManager.getInstance().apply(this);
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		resultView = getViewById(R.id.doubt_score_show_result);
		loadingView = getViewById(R.id.doubt_score_show_loading);
		messageText = (TextView)getViewById(R.id.doubt_score_show_msg);
		noticeText = (TextView)getViewById(R.id.doubt_byweixincustomer_notice);
		closeButton = (TextView)getViewById(R.id.doubt_score_ok, true);
		loadingView.setVisibility(View.VISIBLE);
		// The result panel is laid out but invisible until the receiver's animation fades it from
		// 0 to 1.
		resultView.setAlpha(0f);
		// Stays disabled until a result arrives, so the close button cannot finish the activity
		// while it is still waiting.
		closeButton.setEnabled(false);
		
		receiver = new LoadingBroadCastReceiver(this);
		IntentFilter smsFilter = new IntentFilter();
		smsFilter.addAction("com.talroza.wireless.show_score");
		registerReceiver(receiver, smsFilter);
	}
	@Override
	protected void onDestroy() {
		// The null check covers an onDestroy that runs before initView has registered anything.
		if(receiver != null)unregisterReceiver(receiver);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.doubt_score_ok:
			finish();
			break;
		default:
			break;
		}
	}
	static class LoadingBroadCastReceiver extends BroadcastReceiver {
		final QuestionSubmitLoadingActivity activity;
        public LoadingBroadCastReceiver(QuestionSubmitLoadingActivity activity) {
            super();
            this.activity = activity;
        }
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null && intent.getAction().equals("com.talroza.wireless.show_score")){
				// -1 is both the default for a missing "score" extra and the failure marker, so a
				// broadcast without a score shows the failure text.
				int score = intent.getIntExtra("score", -1);
				if(score == -1){
					// The failure text asks the user to copy what they entered. The smaller size
					// and the hidden notice make room for its two lines.
					activity.messageText.setText("提交失败\n为了防止数据丢失，请将刚才输入的内容拷贝留存");
					activity.messageText.setTextSize(18);
					activity.noticeText.setVisibility(View.GONE);
				} else {
					// Turning the score into a string makes setText take a CharSequence, so the
					// int is not read as a resource id.
					activity.messageText.setText(score+"");
				}
				activity.loadingView.setVisibility(View.GONE);
				activity.closeButton.setEnabled(true);
				// Over 500 ms the result panel fades in and grows on both axes from zero to full
				// size.
				PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
		        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
		        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
				ObjectAnimator resultAnimation = ObjectAnimator.ofPropertyValuesHolder(activity.resultView, pvh1, pvh2, pvh3);
				resultAnimation.setDuration(500);
				resultAnimation.start();
			}
		}
		
	};
}
