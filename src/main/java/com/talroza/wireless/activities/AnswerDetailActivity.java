/*
 * Shows a question with its answers, fetched by the "questionId" intent extra through a GET
 * request that AnswerDetailCallback handles. Clicking the share area builds a title from the
 * asker's alias and opens a ShareDialog with the question's share URL. A loading state starts
 * before the request goes out.
 */
package com.talroza.wireless.activities;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.AnswerDetailAdapter;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.QuestionAndAnswerBean;
import com.talroza.wireless.beans.QuestionBean;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

/**
 * 问题详情
 */
public class AnswerDetailActivity extends BaseActivity {
	ListView listView;
	AnswerDetailAdapter adapter;
	QuestionBean question;

	private int questionId;

	/**
	 * load share content
	 * 
	 */
	private void loadShare() {
		UserAccount.getInstance().getUser();
		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("id", String.valueOf(this.questionId));
		HttpUtils httpUtils = new HttpUtils();
		// The shared HTTP cache is cleared so this GET fetches a fresh share response instead of a
		// cached one.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpMethod.GET, TKOnlineApplication.URL_SHARED, params,new AnswerSharedCallback(this));
	}

	private void loadDetail(int qid) {
		MyRequestParams params = new MyRequestParams();
		params.addQueryStringParameter("id", String.valueOf(qid));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET, TKOnlineApplication.URL_DETAIL, params,
				 new AnswerDetailCallback(
										this));
	}

	/**
	 * 获取顶层任务栈中Activity的类名
	 * 
	 * @return
	 */
	private String getTopActivityClassName() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Only one task is requested, so the result holds at most the foreground task. The method
		// returns null only when the list itself is null.
		List<RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		if (runningTaskInfos != null) {
			return runningTaskInfos.get(0).topActivity.getClassName();
		}
		return null;

	}

	@Override
	protected void initView() {
		super.initView();
		getViewById(R.id.rl_detail_share).setOnClickListener(this);
		listView = (ListView) getViewById(R.id.answer_detail_lv);
		startLoadingStatus();
		// A missing extra gives id 0, which is still sent to the detail request.
		questionId = getIntent().getIntExtra("questionId", 0);
		loadDetail(questionId);
	}

	@Override
	public void onClick(View v) {
		// The event is logged on every click. The share is built only once question is non-null,
		// so clicks before the detail arrives do nothing more.
		umengEvent("AnswerDetail_share");
		if (question != null) {
			// 分享信息
			QuestionAndAnswerBean q = question.getResponse().get(0);
			String subject = q.getContent();
			// Entry 0 of the response list is read as the question and entry 1 as the answer, so
			// the list needs at least two entries here.
			QuestionAndAnswerBean answerBean = question.getResponse().get(1);
			String answer = answerBean.getContent();
			String sharedUrl_ = question.getShare();
			String title = "我分享了来自" + getString(R.string.app_name) + "@"
					+ question.getUser().alias + " 同学的一条问题";
			new ShareDialog(this, title, null,
					sharedUrl_).show();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_detail);
		initView();
	}
}
