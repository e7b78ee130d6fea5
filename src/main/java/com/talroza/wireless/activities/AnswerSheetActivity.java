package com.talroza.wireless.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.requests.SubmitExamRequest;
import com.talroza.wireless.utils.TkIntentUtil;

import java.util.ArrayList;

//答题卡
public class AnswerSheetActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	GridView gridView;
	ArrayList<QuizItem> quizItems;
	ArrayList<QuizItem> allItems;
	ArrayList<QuizItem> displayItems;
	public static final int SELECT_ANSWER_SHEET = 1;
	public static final int SUBMIT_SUCCEED = 2;
	
	/**
	 * Stops at the first question with no user answer. An empty list counts as fully answered.
	 */
	private boolean allQuestionsAnswered(){
		for (QuizItem quizItem : quizItems) {
			if(quizItem.userAnswers == null || quizItem.userAnswers.size() == 0){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Asks for confirmation only when some question is unanswered; otherwise it submits at once.
	 * Cancel leaves the sheet open.
	 */
	private void confirmSubmit() {
		umengEvent("submit_quiz");
		if(!allQuestionsAnswered()){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示").setMessage("您还有题没有作答，确认交卷吗?").setCancelable(true).setPositiveButton("确认", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					submitAnswers();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					return;
				}
			}).create().show();
		}else{
			submitAnswers();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_answer_sheet);
		initActionBar("答题卡", new BackAction(this), null, null);

		quizItems = (ArrayList<QuizItem>) TkIntentUtil.getData(getIntent(), "result");
		allItems = (ArrayList<QuizItem>) TkIntentUtil.getData(getIntent(), "all");
		// Both lists are needed to build the grid, so the screen closes if either extra is
		// missing.
		if(quizItems == null || allItems == null){
			finish();
			return;
		}
		gridView = (GridView) findViewById(R.id.gvQuiz);
		gridView.setOnItemClickListener(this);
		// The adapter constructor fills displayItems, which onItemClick reads, so it must run
		// before any click.
		gridView.setAdapter(new AnswerSheetActivity$AnswerGridAdapter(this));
		findViewById(R.id.tvCommit).setOnClickListener(this);

		umengEvent("answer_sheet");
	}
	
	/**
	 * Sends the answers, starts the result screen with both lists, and returns SUBMIT_SUCCEED to
	 * the caller so it can tell a submit from a jump.
	 */
	final void submitAnswers(){
		new SubmitExamLoader(this).loadHttpContent(new SubmitExamRequest(quizItems));
		sendBroadcast(new Intent("com.talroza.wireless.DAILY_QUIZ_NOTIFY"));
		
		Intent intent = new Intent();
		intent.setClass(this, QuizResultActivity.class);
		TkIntentUtil.putData(intent, "result", quizItems);
		TkIntentUtil.putData(intent, "all", allItems);
		Intent result = new Intent();
		result.putExtra("type", SUBMIT_SUCCEED);
		setResult(RESULT_OK, result);
		startActivity(intent);
		finish();
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent result = new Intent();
		// Position indexes displayItems, which holds no chapter rows, so every cell maps to a
		// question's page index.
		result.putExtra("index", displayItems.get(position).quizPageindex);
		result.putExtra("type", SELECT_ANSWER_SHEET);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	protected void handleOnChildViewClick(View v) {
		switch (v.getId()) {
		case R.id.tvCommit:
			confirmSubmit();
			break;

		default:
			break;
		}
		super.handleOnChildViewClick(v);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
