/*
 * Shows an answer sheet: a grid of question numbers grouped under chapter headers, from which the
 * user can jump back to a question or submit the exam. Two lists arrive through the launching
 * intent: "result", the questions that are checked for answers and submitted, and "all", the
 * questions mixed with ChapterItem entries. The grid adapter's constructor copies "all" into
 * displayItems, derives the header titles and per-header counts from where the chapters sit, and
 * then removes the chapters so that each grid position is one question. A cell tap returns
 * SELECT_ANSWER_SHEET with that question's page index. Submitting returns SUBMIT_SUCCEED and opens
 * QuizResultActivity.
 */
package com.talroza.wireless.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.requests.SubmitExamRequest;
import com.talroza.wireless.utils.TkIntentUtil;
import com.talroza.wireless.beans.ChapterItem;
import com.talroza.wireless.views.SquareGridTextView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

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
	 * Stops at the first question in quizItems whose answer list is null or empty; an empty
	 * quizItems yields true.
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
	 * When every question is answered, the dialog is skipped; otherwise only the confirm button
	 * submits, and cancel just closes the dialog.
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

		// Both lists are required: if either extra is missing the activity finishes before any
		// view is wired, so later methods can assume both are non-null.
		quizItems = (ArrayList<QuizItem>) TkIntentUtil.getData(getIntent(), "result");
		allItems = (ArrayList<QuizItem>) TkIntentUtil.getData(getIntent(), "all");
		if(quizItems == null || allItems == null){
			finish();
			return;
		}
		gridView = (GridView) findViewById(R.id.gvQuiz);
		gridView.setOnItemClickListener(this);
		// The adapter constructor is what fills displayItems, so onItemClick depends on this line
		// having run.
		gridView.setAdapter(new AnswerGridAdapter(this));
		// The tvCommit case in handleOnChildViewClick is what reacts to this button.
		findViewById(R.id.tvCommit).setOnClickListener(this);

		umengEvent("answer_sheet");
	}
	
	final void submitAnswers(){
		// Sends quizItems to the server and then broadcasts the daily-quiz notify action.
		new SubmitExamLoader(this).loadHttpContent(new SubmitExamRequest(quizItems));
		sendBroadcast(new Intent("com.talroza.wireless.DAILY_QUIZ_NOTIFY"));
		
		Intent intent = new Intent();
		intent.setClass(this, QuizResultActivity.class);
		TkIntentUtil.putData(intent, "result", quizItems);
		TkIntentUtil.putData(intent, "all", allItems);
		// The result for the caller is a separate intent from the one that launches the results
		// screen, and it is set before finish so the caller receives SUBMIT_SUCCEED.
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
		// Chapters are already removed from displayItems, so position maps straight to a question;
		// its quizPageindex goes back under "index".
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
		// The superclass handler still runs for every view id after the switch.
		super.handleOnChildViewClick(v);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	static class AnswerGridAdapter extends BaseAdapter
		implements StickyGridHeadersBaseAdapter 
	{

		final AnswerSheetActivity activity;
		ArrayList<ChapterItem> chapters;
		/**
		 * Parallel to chapters: entry k is the number of grid cells under header k.
		 */
		ArrayList<Integer> headerCounts;

		public AnswerGridAdapter(AnswerSheetActivity answersheetactivity)
		{
			super();
			activity = answersheetactivity;
			// A new list is used, so removing chapters below leaves allItems untouched.
			answersheetactivity.displayItems = new ArrayList<QuizItem>();
			for (QuizItem quizItem:answersheetactivity.allItems) {
				answersheetactivity.displayItems.add(quizItem);
			}

			int size = answersheetactivity.displayItems.size();
			// Makes sure the two lists are created only once, at the first chapter met.
			boolean createNewObject = false;
			int t = 0;
			// For example, [C1, q, q, C2, q] gives chapters [C1, C2] and headerCounts [2, 1].
			// Questions before the first chapter are counted under a leading header with no chapter.
			for (int i = 0; i < size; i++) {
				QuizItem item = answersheetactivity.displayItems.get(i);
				if(item instanceof ChapterItem){
					if(!createNewObject){
						chapters = new ArrayList<ChapterItem>();
						headerCounts = new ArrayList<Integer>();
						// Questions before the first chapter get a null chapter and a count equal
						// to i, e.g. [q, q, C1, q] gives chapters [null, C1] and headerCounts [2,
						// 1].
						if(i > 0){
							chapters.add(null);
							headerCounts.add(Integer.valueOf(i));
						}
					}
					ChapterItem ci = (ChapterItem) item;
					createNewObject = true;
					t = 0;
					// A new chapter starts counting from zero; t is reset with it.
					headerCounts.add(Integer.valueOf(0));
					chapters.add(ci);
				}else {
					// headerCounts is still null before the first chapter, so leading questions
					// are counted by i instead; with no chapter at all, chapters stays null and
					// getNumHeaders returns 0.
					if(headerCounts != null && headerCounts.size() > 0){
						headerCounts.set(headerCounts.size() - 1, ++t);
					}
				}
			}
		
			if(chapters != null){
				for (QuizItem ci:chapters) {
					// Leaves displayItems holding only questions, so its size equals the sum of
					// headerCounts.
					answersheetactivity.displayItems.remove(ci);
				}
			}

		}

		@Override
		public int getCount()
		{
			return activity.displayItems.size();
		}

		@Override
		public int getCountForHeader(int position)
		{
			return headerCounts.get(position).intValue();
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent)
		{
			HeaderViewHolder hv;

			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.quiz_header,null);
				hv = new HeaderViewHolder(this);
				hv.textView = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(hv);
			} else {
				hv = (HeaderViewHolder) convertView.getTag();
			}
			// A null entry (the leading header) shows blank text.
			ChapterItem item = chapters.get(position);
			hv.textView.setText(item == null ? "" : item.title);
			return convertView;
		}

		@Override
		public Object getItem(int position)
		{
			return activity.displayItems.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return (long)position;
		}

		@Override
		public int getNumHeaders()
		{
			if (chapters == null) {
				return 0;
			}
			return chapters.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null) {
				convertView = new SquareGridTextView(activity);
				((TextView) convertView).setGravity(Gravity.CENTER);
				((TextView) convertView).setTextSize(16);
			
			}
			((TextView) convertView).setText(String.valueOf(activity.displayItems
					.get(position).quizItemindex + 1));

			// Three fixed colours: one for questions that need no submission, one for answered
			// questions, and gray for unanswered ones.
			if (!activity.displayItems.get(position).isNeedSubmit) {
				((TextView) convertView).setTextColor(0xffdbdbdb);
			} else {
				if (activity.displayItems.get(position).userAnswers != null
						&& activity.displayItems.get(position).userAnswers.size() > 0) {
					((TextView) convertView).setTextColor(0xfffe676b);
				} else {
					((TextView) convertView).setTextColor(Color.GRAY);
				}
			}
			convertView.setBackgroundResource(R.drawable.mylistviewstyle);
			return convertView;
		}

		/**
		 * Caches the header's TextView through the view tag, so a recycled header view skips
		 * findViewById.
		 */
		public static class HeaderViewHolder
		{

			final AnswerGridAdapter adapter;
			public TextView textView;

			protected HeaderViewHolder(AnswerGridAdapter answergridadapter)
			{
				super();
				adapter = answergridadapter;
			}
		}
	}
}
