/*
 * Shows the score after a practice session and opens the follow-up screens. loadResults reads the
 * answered items ("result") and all items ("all") from the intent, gathers the incorrect ones into
 * wrongItems, writes the summary and correct count, and fills the grid. The three containers open
 * wrong-only analysis, full analysis, or a share dialog whose message includes the correct count.
 * setTextStyle colours the count line and enlarges the number.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.TkIntentUtil;

import java.util.ArrayList;

/**
 * 练习结束的得分页面
 */
public class QuizResultActivity extends BaseActivity {
	TextView scoreText;
	TextView summaryText;
	ScrollView scrollView;
	GridView resultGrid;
	ArrayList<QuizItem> resultItems;
	ArrayList<QuizItem> wrongItems;
	ArrayList<QuizItem> allItems;

	private void loadResults() {
		resultItems = (ArrayList<QuizItem>) TkIntentUtil.getData(getIntent(), "result");
		allItems =  (ArrayList<QuizItem>) TkIntentUtil.getData(getIntent(), "all");
		wrongItems = new ArrayList<QuizItem>();
		int wrongIndex = 0;
		// With no results the method stops early: texts and grid stay unset, and wrongItems is an
		// empty list, so the wrong-analysis button shows the no-wrong-items toast.
		if (resultItems == null || resultItems.size() == 0) {
			return;
		}
		for (QuizItem item : resultItems) {
			if (!item.isCorrect) {
				// Wrong items are numbered by their order among wrong items; for correct, wrong,
				// wrong the second and third items get 0 and 1, their positions in the wrong-only
				// analysis list.
				item.quizWrongItemindex = wrongIndex;
				item.quizWrontPageindex = wrongIndex;
				wrongItems.add(item);
				wrongIndex++;
			}
		}
		summaryText.setText("本次练习共提交" + resultItems.size() + "道题 ");
		// Correct count is total minus wrong: 10 submitted with 3 wrong gives "答对了 7 题".
		scoreText.setText(setTextStyle(("答对了 " + String.valueOf(resultItems.size() - wrongItems.size()) + " 题")));
		resultGrid.setAdapter(new ResultGridAdapter(this));
		// Replaces the GridClickListener set in onCreate, so this listener is used only when
		// results exist.
		resultGrid.setOnItemClickListener(new GridItemOpenListener(this));
	}

	final void openWrongAnalysis(ArrayList<QuizItem> items) {
		Intent analysisIntent = new Intent();
		analysisIntent.setClass(this, QuizItemAnalysisContainerActivity.class);
		analysisIntent.putParcelableArrayListExtra("content", items);
		analysisIntent.putExtra("type",
				QuizItemAnalysisContainerActivity.TYPE_WRONG);
		startActivity(analysisIntent);
	}

	private void openAllAnalysis(ArrayList<QuizItem> items) {
		Intent analysisIntent = new Intent();
		analysisIntent.setClass(this, QuizItemAnalysisContainerActivity.class);
		analysisIntent.putParcelableArrayListExtra("content", items);
		analysisIntent.putExtra("type",
				QuizItemAnalysisContainerActivity.TYPE_ALL);
		startActivity(analysisIntent);
	}

	@Override
	protected void handleOnChildViewClick(View view) {
		switch (view.getId()) {
		case R.id.container_share:
			System.out.println("-------分享做题结果------>");
			umengEvent("share_quiz");
			String result = "我刚在刷题屋做了一套"
					+ PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_LABEL", "英语四级")
					+ "真题，答对了 "
					+ String.valueOf(resultItems == null ? 0 : resultItems.size() - wrongItems.size())
					+ "道，你也快来试试吧！";
			new ShareDialog(this, result).show();
			break;
		case R.id.container_wrong_analysis:
			if (wrongItems != null && wrongItems.size() != 0) {
				umengEvent("wrong_analysis");
				openWrongAnalysis(wrongItems);
			} else {
				Toast.makeText(this, "没有错题哦", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.container_all_analysis:
			umengEvent("all_analysis");
			openAllAnalysis(allItems);
			break;
		}
		// The base handler runs after the switch for every click, including the ones handled here.
		super.handleOnChildViewClick(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz_result);
		initActionBar("答题结果", new BackAction(this), null, null);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		summaryText = (TextView) findViewById(R.id.summary_text);
		scoreText = (TextView) findViewById(R.id.score_text);
		resultGrid = (GridView) findViewById(R.id.result_grid);
		// Placeholder listener; loadResults swaps it out when there are results.
		resultGrid.setOnItemClickListener(new GridClickListener(this));
		findViewById(R.id.container_wrong_analysis)
				.setOnClickListener(this);
		findViewById(R.id.container_all_analysis)
				.setOnClickListener(this);
		findViewById(R.id.container_share).setOnClickListener(this);
		loadResults();
		// 延迟滚至滚动视图的顶部
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		}, 10);
	}

	/**
	 * Styles the count line by fixed offsets: characters 0 to 3 pink, 3 up to the last character
	 * purple at 80 px, the last character pink. For "答对了 7 题" (7 characters) that gives "答对了"
	 * pink, " 7 " large purple and "题" pink; the text needs at least four characters.
	 */
	protected SpannableStringBuilder setTextStyle(String text) {
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		style.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.result_pink)), 0, 3,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.result_purple)),
				3, text.length() - 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(
				new AbsoluteSizeSpan(80), // 第一个参数表示大小(像素)
				3, text.length() - 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.result_pink)), text.length() - 1, text.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}

}
