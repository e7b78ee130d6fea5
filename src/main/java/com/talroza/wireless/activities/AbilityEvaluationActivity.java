/*
 * Shows the user's ability evaluation for the study plan id kept in persistent storage. onCreate
 * binds the views, sets this activity as the listener for the two buttons inside the no-result
 * panel, and requests the evaluation at once; onRetry repeats that request. The nested task drives
 * the base class loading, stop-loading and failure states. On success it fills the text views from
 * the response's evaluationExt object, or shows the no-result panel when the parsed evaluation is
 * null or not valid.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.beans.EvaluationExt;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;
import com.talroza.wireless.requests.GetAblilityEvaluationRequest;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TkTextUtil;

import org.json.JSONObject;

public class AbilityEvaluationActivity extends BaseActivity {
	
	TextView mDesc;
	TextView mScore;
	TextView mQuizCount;
	TextView mWrongQuizCount;
	TextView mAll;
	TextView mScorePos;
	TextView mQuizeCountPos;
	View mNoResult;
	EvaluationExt mEvaluation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tk_ability_evaluation);
		BackAction backAction = new BackAction(this);
		initActionBar("评估报告", backAction, null, null);
		mDesc = (TextView)findViewById(R.id.desc);
		mScore = (TextView)findViewById(R.id.score);
		mQuizCount = (TextView)findViewById(R.id.quizCount);
		mWrongQuizCount = (TextView)findViewById(R.id.wrongQuizCount);
		mAll = (TextView)findViewById(R.id.all);
		mScorePos = (TextView)findViewById(R.id.scorePos);
		mQuizeCountPos = (TextView)findViewById(R.id.quizCountPos);
		mNoResult = findViewById(R.id.noResult);
		// Both buttons sit inside the no-result panel, which onHttpSucceed makes visible when
		// there is no valid evaluation.
		mNoResult.findViewById(R.id.practise).setOnClickListener(this);
		mNoResult.findViewById(R.id.realExam).setOnClickListener(this);
		getEvaluation();
	}
	
	@Override
	protected void handleOnChildViewClick(View v){
		switch(v.getId()){
		case R.id.practise:
			startActivity(new Intent(this,PractiseCategoryActivity.class));
			// Finishing replaces this screen with the chosen one, so going back does not return to
			// the empty report.
			finish();
			break;
		case R.id.realExam:
			startActivity(new Intent(this,RealExamListActivity.class));
			finish();
			break;
		}
		// Reached for every id, including the two handled above, so the base handling still runs
		// after navigating away.
		super.handleOnChildViewClick(v);
	}
	private final String POS_FORMAT = "<font color=#00a0e9><b>%1$s</b></font><font color=#333333>/</font><font color=#333333><b>%2$s</b></font>";
	
	private void getEvaluation(){
		// The plan id is stored as a string; a missing or empty one ends here with a toast, before
		// any request or loading state starts.
		String planTypeId = PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID");
		if(TkTextUtil.isNullOrEmpty(planTypeId)){
			Toast.makeText(this, "请先选择一个学习计划" , Toast.LENGTH_SHORT ).show();
			return ;
		}
		try {
			GetAbilityEvaluationTask task = new GetAbilityEvaluationTask();
			// Integer.valueOf throws on a non-numeric id; the catch below only prints it, so no
			// request is sent and the screen stays empty.
			task.loadHttpContent(new GetAblilityEvaluationRequest(Integer.valueOf(planTypeId)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onRetry() {
		super.onRetry();
		getEvaluation();
	}
	class GetAbilityEvaluationTask extends AsyncHttpHelper{

		@Override
		protected void onHttpLoading() {
			startLoadingStatus();
		}

		@Override
		protected void onHttpSucceed(BizResponse response) {
				stopLoadingStatus();
				// optJSONObject yields null for a missing key, and then the screen is left as it
				// was apart from loading being stopped.
				JSONObject json = response.getRawResponse().optJSONObject("evaluationExt") ;
				if(json != null){
					try {
						mEvaluation = GsonBeanFactory.getBean(json.toString(), EvaluationExt.class);
						// A bean that parsed to null or has isValid false shows the no-result
						// panel instead of the figures.
						if(mEvaluation != null && mEvaluation.isValid){
							mNoResult.setVisibility(View.GONE);
							mDesc.setText(TkTextUtil.getAppendString(
									"备考族根据最新的",PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_LABEL"),"考试大纲智能评估你的考试能力"));
							mScore.setText(String.valueOf(mEvaluation.predictScore));
							mQuizCount.setText(String.valueOf(mEvaluation.count));
							mWrongQuizCount.setText(String.valueOf(mEvaluation.wrongCount));
							mAll.setText(TkTextUtil.getAppendString(
									"在所有备考族",PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_LABEL"),"考生中"));
							
							// Ranks read as place out of all users, e.g. scoreIndexInCategory 3
							// and totalUserCount 120 give 第3名/共120名.
							mScorePos.setText("第" + mEvaluation.scoreIndexInCategory + "名/共" + mEvaluation.totalUserCount + "名");
							mQuizeCountPos.setText("第" + mEvaluation.countIndexInCategory + "名/共" + mEvaluation.totalUserCount + "名");
							
						}else{
							mNoResult.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				}
		}

		@Override
		protected void onHttpFailed(HttpErrorBean error) {
			setDefaultFailedStatus();
		}
	}
	
}
