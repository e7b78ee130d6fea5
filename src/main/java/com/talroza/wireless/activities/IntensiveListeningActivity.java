/*
 * Loads the listening practice questions for the id passed in the intent and shows one question
 * per pager page. It guards leaving with a confirm dialog until the set is marked finished.
 * onCreate runs initView before loadQuestions because the request needs the id read from the
 * intent. The network listener then hands the body to handleResponse, which fills questions and
 * builds the adapter. Page changes update the position indicator, and the error-report button
 * sends the current question's id and a screenshot to the report screen.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.IntensiveListeningPagerAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.AffirmDialog;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

import org.json.JSONObject;

/** 
 * 精听精做
 */
public class IntensiveListeningActivity extends BaseActivity implements OnPageChangeListener {
	EmptyLayout emptyLayout;
	public String id;
	private List<QuestionInfo> questions;
	private ViewPager viewPager;
	private IntensiveListeningPagerAdapter pagerAdapter;
	private TextView pageIndicator;
	/**
	 * This starts from the intent's isFinished flag and becomes true only through setFinished.
	 * While it is false, both back paths show the exit dialog instead of closing.
	 */
	private boolean finished;
	private AffirmDialog exitDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intensive_listening);
		ThemeManager.getInstance().apply(this);
		initView();
		loadQuestions();
	}
	
	@Override
	protected void initView() {
		super.initView();
		this.id = getIntent().getStringExtra("id");
		this.finished = getIntent().getBooleanExtra("isFinished", false);
		getViewById(R.id.correct_question, true);
		pageIndicator = (TextView) getViewById(R.id.page_indicator);
		emptyLayout = (EmptyLayout) getViewById(R.id.error_layout, true);
		emptyLayout.setErrorType(2);
		
		viewPager = (ViewPager) getViewById(R.id.viewpager);
		// Keeps up to five pages on each side of the current one in memory.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setOnPageChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.correct_question:	//纠错
				// questions is null until the response arrives and empty if the server sent none,
				// so there is nothing to report in either case.
				if (questions == null || questions.isEmpty()) {
					break;
				}
				Bundle bundle = new Bundle();
				// The pager position doubles as the index into questions, because the adapter is
				// built from the same list.
				bundle.putString("id", "" + questions.get(viewPager.getCurrentItem()).getId());
				String screenshotPath = TDevice.takeScreenShot(this, TDevice.dpToPixel(51),  TDevice.dpToPixel(111) + 1);
				bundle.putString("image_path", screenshotPath);
				openActivity(ErrorCheckCommit.class, bundle);
				break;
			case R.id.btn_left:	//弹出框退出
				if (exitDialog != null){
					exitDialog.dismiss();
				}
				finish();
				break;
			case R.id.btn_right:	//弹出框继续做题
				if (exitDialog != null){
					exitDialog.dismiss();
				}
				break;
		}
	}
	
	private void loadQuestions() {
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		String url = AppConfig.URL_COURSE_PRACTICE;
		params.addQueryStringParameter("id", id);
		httpUtil.send(HttpMethod.GET, url, params, new IntensiveListeningLoadListener(this));
	}
	
	/**
	 * On a success value of "true", data.questions is parsed into QuestionInfo objects. Otherwise
	 * the server's messages text is shown. Any parse failure is only printed, and the screen stays
	 * as it was.
	 */
	final void handleResponse(String response) {
		try {
			JSONObject respJson = new JSONObject(response);
			if (respJson.getString("success").equals("true")) {
				JSONObject dataJson = respJson.getJSONObject("data");
				questions = JSON.parseArray(dataJson.getString("questions"), QuestionInfo.class);
				if (null != questions && questions.size() != 0) {
					pagerAdapter = new IntensiveListeningPagerAdapter(getSupportFragmentManager(), questions);
					viewPager.setAdapter(pagerAdapter);
					// With a single question a fixed label replaces "1/1". For example, 3
					// questions start at "1/3".
					if (questions.size() == 1){	//只有一题时候 需要改成 精听作业
						pageIndicator.setText("精听作业");
					} else {
						pageIndicator.setText("1/" + questions.size());
					}
				} else {
					// An empty or missing list switches the error layout to a different state from
					// the one set in initView.
					emptyLayout.setErrorType(3);
				}
			} else {
				showToast(respJson.getString("messages"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// position is zero-based, so page 0 of 3 shows "1/3". This only fires once an adapter
		// exists, and by then questions has been assigned.
		pageIndicator.setText(position + 1 + "/" + questions.size());
	}
	
	@Override
	public void onBack(View btnBack) {
		if (!finished){
			showExitDialog();
		} else {
			super.onBack(btnBack);
		}
	}
	
	@Override
	public void onBackPressed() {
		if (!finished){
			showExitDialog();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Moves to the following page with animation. On the last page ViewPager clamps the index, so
	 * nothing moves.
	 */
	public void nextPage(){//下一页
		viewPager.setCurrentItem(viewPager.getCurrentItem()+1,true);
	}

	public void setFinished(){
		this.finished = true;
	}

	private void showExitDialog(){
		// The dialog is built once and reused. Both button listeners are this activity: the
		// btn_left branch in onClick dismisses and finishes, and btn_right only dismisses.
		if (exitDialog == null){
			exitDialog = new AffirmDialog(this, "您确定要退出本次答题吗？退出后填写的内容将清空", "退出", "继续做题");
			exitDialog.setLeftBtnListener(this);
			exitDialog.setRightBtnListener(this);
		}
		exitDialog.show();
	}
}
