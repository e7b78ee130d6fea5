/*
 * Shows a paged advert carousel with dot indicators and a countdown while quizzing is unavailable,
 * using a Timepart passed under "timepart". initView fills the pager, alert text, spend text and
 * one dot per advert, then sends a WHAT_COUNTING message to CountdownHandler, which holds a
 * reference to this activity. The next button starts disabled. Pressing it opens
 * EditQuestionActivity with the same Timepart and closes this screen.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.AdvsAdapter;
import com.talroza.wireless.beans.Timepart;

public class CannotQuizActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	
	private LinearLayout dotsContainer;
	
	/**
	 * Last selected pager position; onPageSelected uses it to turn the old dot off.
	 */
	private int currentPage = 0;
	
	TextView countdownView;
	
	private TextView alertView;
	private TextView spendView;
	
	Button nextButton;
	
	/**
	 * Seeded from the Timepart in initView before the first counting message is sent.
	 */
	int leftTime;
	
	private Timepart timePart;
	
	public static final int WHAT_COUNTING = 1;
	public static final int WHAT_COUNT_OVER = 2;
	
	/**
	 * Built when the field is initialised, with a reference to this activity.
	 */
	Handler countHandler = new CountdownHandler(this);

	@Override
	protected void initView() {
		super.initView();
		
		timePart = (Timepart) getIntent().getSerializableExtra("timepart");
		leftTime = timePart.getLeftTime();
		
		viewPager = (ViewPager) getViewById(R.id.advVp);
		dotsContainer = (LinearLayout) findViewById(R.id.dotsContainer);
		countdownView = (TextView) getViewById(R.id.countdownView);
		
		nextButton = (Button) getViewById(R.id.nextButton);
		
		alertView = (TextView) getViewById(R.id.alertView);
		spendView = (TextView) getViewById(R.id.spendView);
		
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(this);

		viewPager.setOnPageChangeListener(this);
		AdvsAdapter adapter = new AdvsAdapter(getSupportFragmentManager(), timePart.getAdvs());
		viewPager.setAdapter(adapter);
		
		alertView.setText(timePart.getAlert());
		spendView.setText(timePart.getSpend());
		
		// One dot per advert; only dot 0 starts enabled, matching currentPage = 0.
		for (int i = 0; i < timePart.getAdvs().size(); i++) {
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.rightMargin = 10;
			dot.setLayoutParams(layoutParams);
			dot.setImageResource(R.drawable.selector_white_dot);
			if(i == 0){
				dot.setEnabled(true);
			}else {
				dot.setEnabled(false);
			}
			dotsContainer.addView(dot);
			
		}
		// Sent only after every view and the pager are set up.
		Message msg = Message.obtain();
		msg.what = WHAT_COUNTING;
		countHandler.sendMessage(msg);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cannot_quiz);
		initView();
	}
	
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The position is reduced modulo the advert count, e.g. with 3 adverts, position 4 lights
		// dot 1.
		dotsContainer.getChildAt(currentPage % timePart.getAdvs().size()).setEnabled(false);
		dotsContainer.getChildAt(position % timePart.getAdvs().size()).setEnabled(true);
		currentPage = position;
	}

	@Override
	public void onClick(View view) {
		// The same Timepart is forwarded, and finish keeps this screen out of the back stack.
		Intent intent = new Intent(this, EditQuestionActivity.class);
		intent.putExtra("timepart", timePart);
		startActivity(intent);
		finish();
	}
}
