/*
 * Runs a 50-question vocabulary test with four options per question. Tapping an option lets the
 * adapter check it and counts position 0 as correct. It then widens the correct or wrong bar,
 * lowers the remaining count and runs a CheckCompletionTask 300 ms later. slideOut moves the
 * question panel up off screen and, unless told not to wait, posts a NextWordTask 600 ms later.
 */
package com.talroza.wireless.activities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.WordTestAdapter;
import com.talroza.wireless.utils.TDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词量测试
 * 
 */
@SuppressLint("NewApi")
public class WordTestActivity extends BaseActivity {
	private ListView listView;
	private TextView headerView;
	private TextView correctView;
	private TextView wrongView;
	private TextView remainingView;
	/**
	 * Width of one bar step per question: the screen width minus 30 dp, split into 50 parts with
	 * integer division. If that is 1080 px minus 90 px, each step is 990/50 = 19 px.
	 */
	private int itemWidth;
	View slideView;
	/**
	 * Question number used in the option texts, starting at 1.
	 */
	int currentQuestion = 1;
	int correctCount = 0;
	int wrongCount = 0;
	int questionCount = 50;
	WordTestAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_test);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setActivityTitle("单词量测试");
		listView = (ListView) getViewById(R.id.lv_word_test);
		headerView = (TextView) getViewById(R.id.tv_header_no);
		slideView = getViewById(R.id.ll_word_test_slide);
		correctView = (TextView) getViewById(R.id.tv_test_correct);
		remainingView = (TextView) getViewById(R.id.tv_test_remaining);
		wrongView = (TextView) getViewById(R.id.tv_test_wrong);
		itemWidth = (TDevice.getScreenWidth() - TDevice.dpToPixel(30)) / 50;
		// Both bars start at zero width, so neither shows before the first answer.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT);
		correctView.setLayoutParams(params2);
		 wrongView.setLayoutParams(params2);
		List<String> list = new ArrayList<String>();
		// Four option strings tagged with the current question number fill the list.
		for (int i = 0; i < 4; i++) {
			list.add("n.单词释义" + (i + 1) + "-no." + currentQuestion);
		}
		adapter = new WordTestAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	// 答完一个，滑动菜单
	final void slideOut(boolean nodelay) {
		// Moves the panel up by the full screen height over 300 ms. With nodelay true only the
		// slide runs and no next question is posted.
		ObjectAnimator animator = ObjectAnimator.ofFloat(slideView,
				"translationY", new float[] { 0F, -TDevice.getScreenHeight() });
		animator.setDuration(300);
		animator.start();
		// 加载下一个题
		if (!nodelay) {
			Handler handler = new Handler();
			handler.postDelayed(new NextWordTask(this), 600);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		super.onItemClick(arg0, arg1, position, arg3);
		adapter.checkAnswer(position);
		// The option at position 0 counts as the correct answer.
		this.updateWordCount(position == 0);
	}

	// 更新答对、答错和剩余题数
	public void updateWordCount(boolean correct) {
		if (correct) {
			correctCount++;
			LinearLayout.LayoutParams params2 = null;
			// The first answer of each kind uses WRAP_CONTENT so the digit fits. From the second
			// answer on, the bar is itemWidth times the count, so 3 correct answers with a 19 px
			// step give 57 px.
			if(correctCount==1){
				params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}else{
				params2 = new LinearLayout.LayoutParams((itemWidth * correctCount),
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			correctView.setLayoutParams(params2);
			correctView.setText("" + correctCount);
		} else {
			wrongCount++;
			LinearLayout.LayoutParams params2 = null;
			if(wrongCount==1){
				params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}else{
				params2 = new LinearLayout.LayoutParams((itemWidth * wrongCount),
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			wrongView.setLayoutParams(params2);
			wrongView.setText("" + wrongCount);
		}
		// Remaining is 50 minus both counts: 3 correct and 2 wrong leave 45.
		remainingView.setText("" + (questionCount - correctCount - wrongCount));
		// 检查完成
		new Handler().postDelayed(new CheckCompletionTask(this), 300);
	}
}
