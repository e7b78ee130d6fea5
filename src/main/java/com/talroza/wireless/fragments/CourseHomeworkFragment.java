/*
 * Lists the user's course homework grouped by day in an expandable list, with a dial for total,
 * target and current score. loadHomework requests a page of days, and parseHomework fills the
 * shared days list, updates the dial and selects today's group. Tapping a child routes the
 * homework by type to an exercise, word list, exam, result or web screen. For unfinished work it
 * records a start time, which onResume turns into elapsed seconds and posts. A broadcast receiver
 * for practice-state and category-change actions lives from onActivityCreated to onDestroy.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.CoursePicHomeWorkActivity;
import com.talroza.wireless.activities.CoursePracticeDetail;
import com.talroza.wireless.activities.HomeworkResultActivity;
import com.talroza.wireless.activities.RealExamDetail;
import com.talroza.wireless.activities.StudyExerciseActivity;
import com.talroza.wireless.activities.WebViewActivity;
import com.talroza.wireless.activities.WordMemoryList;
import com.talroza.wireless.adapters.CourseHomeworkAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseHomework;
import com.talroza.wireless.beans.CourseHomeworkByDayInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.DialProgressBar;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日课程
 *
 */
public class CourseHomeworkFragment extends BaseFragment implements OnChildClickListener {

	/**
	 * Shows the request's loading or error state; a tap on it reaches onClick as R.id.error_layout
	 * and reloads.
	 */
	EmptyLayout pageErrorLayout;
	
	private EmptyLayout emptyLayout;
	
	private DialProgressBar scoreProgress;
	
	private TextView targetScoreText;
	
	private ExpandableListView homeworkList;
	
	CourseHomeworkAdapter adapter;
	
	private CourseHomeworkStateReceiver updateReceiver;
	
	/**
	 * Seconds since the epoch when unfinished homework was opened, 0 when nothing is timed; kept
	 * in the instance state with currentHomeworkId.
	 */
	private long startTime;
	
	private long resumeTime;
	
	private int currentHomeworkId;

	/**
	 * Shared with the adapter; cleared only when page 1 comes back, later pages are appended.
	 */
	List<CourseHomeworkByDayInfo> days = new ArrayList<>();
	
	int selectedGroup = -1;
	
	int selectedChild = -1;

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.course_homework, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		loadHomework();
		// Drops a receiver left from an earlier call before registering a new one, so each action
		// is not delivered twice.
		if (updateReceiver != null) {
			getActivity().unregisterReceiver(updateReceiver);
		}
		updateReceiver = new CourseHomeworkStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talroza.wireless.update_practice_state");
		filter.addAction("com.talroza.wireless.AbilityToGrow.categorychanged");
		getActivity().registerReceiver(updateReceiver, filter);
	}
	
	@Override
	protected void initView() {
		super.initView();
		pageErrorLayout = (EmptyLayout) getViewById(R.id.error_layout, true);
		emptyLayout = (EmptyLayout) getViewById(R.id.empty_layout, true);
		homeworkList = (ExpandableListView) getViewById(R.id.homework_list);
		homeworkList.setGroupIndicator(null);
		homeworkList.setOnChildClickListener(this);
		scoreProgress = (DialProgressBar) getViewById(R.id.progress_bar);
		targetScoreText = (TextView) getViewById(R.id.title_text);
		adapter = new CourseHomeworkAdapter(getActivity(), days);
		homeworkList.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.error_layout:
			loadHomework();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// Loads when the pager shows this page and no day has arrived yet.
		if (isVisibleToUser && days.size() == 0) {
			loadHomework();
		}
	}
	
	@Override
	public void onDestroy() {
		// getActivity() is checked because the fragment may already be detached, leaving no
		// activity to unregister from.
		if (updateReceiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(updateReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		selectedGroup = groupPosition;
		selectedChild = childPosition;
		openHomework(adapter.getChild(groupPosition, childPosition));
		// Returning false tells the ExpandableListView the click was not consumed.
		return false;
	}
	
	/**
	 * Each call advances the base class's pageid, so the first call asks for page 1, and each
	 * later one, a retry from the error layout included, asks for the next page.
	 */
	final void loadHomework() {
		pageErrorLayout.setErrorType(2);
		pageid++;
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("pagesize", String.valueOf(20));
		params.addQueryStringParameter("pageid", String.valueOf(pageid));
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_HWKS_BYDAY, params, new CourseHomeworkByDayCallback(this));
	}
	
	/**
	 * A false "success" shows "messages" as a toast, and malformed JSON is only logged. An empty
	 * or missing "data" after page 1 shows the no-more-data toast and leaves the list unchanged.
	 */
	void parseHomework(String response) {
		
		try {
			JSONObject json = new JSONObject(response);
			if (json.getBoolean("success")) {
				if (pageid == 1) {
					days.clear();
				}
				List<CourseHomeworkByDayInfo> temps = null;
				if (json.has("data")) {
					temps = JSON.parseArray(json.getString("data"), CourseHomeworkByDayInfo.class);
				}
				
				if (temps == null || temps.size() == 0) {
					if (pageid != 1) {
						showToast(R.string.no_more_data);
					}
				} else {
					days.addAll(temps);
					adapter.setData(days);
				}
				
				if (days.size() == 0) {
					emptyLayout.setErrorType(13, "您还没有购买课程或还未布置课程作业");
				}else {
					emptyLayout.setErrorType(4);
				}
				
				// A target of 0 or less clears the dial's target and shows the not-set text. The
				// DecimalFormat drops a zero fraction, so a target of 500.0 reads 500 and 425.5
				// reads 425.5.
				if (json.has("scores")) {
					scoreProgress.setMaxValues((float) json.getJSONObject("scores").getDouble("total"));
					if (json.getJSONObject("scores").getDouble("target") > 0) {
						scoreProgress.setTargetScore((float) json.getJSONObject("scores").getDouble("target"));
						DecimalFormat df = new DecimalFormat("###################.###########");
						targetScoreText.setText("目标：" + df.format(json.getJSONObject("scores").getDouble("target")) + "分");
					}else {
						scoreProgress.setTargetScore(0f);
						targetScoreText.setText("目标分未设置");
					}
					scoreProgress.setCurrentValues((float) json.getJSONObject("scores").getDouble("now"));
				}
				
				int index = -1;
				for (int i = 0; i < days.size(); i++) {
					if (days.get(i).isNowToday()) {
						index = i;
						break;
					}
				}
				// Index 0 is skipped because the first group is already at the top; if today is
				// the third group, index 2 is selected.
				if (index > 0) {
					homeworkList.setSelectedGroup(index);
				}

				
			} else {
				showToast(json.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 跳转到各个练习
	 */
	private void openHomework(CourseHomework sel) {
		// Expired homework is blocked unless it is already done (didStatus 2 or 4), so done work
		// still opens after expiry.
		if (!sel.isDoValid() && sel.getDidStatus() != 2 && sel.getDidStatus() != 4) {
			showToast("该作业已经过期了，下次记得早点哦");
			return;
		}
		// Only unfinished work is timed; for done work startTime stays 0 and onResume uploads
		// nothing.
		if (sel.getDidStatus()!=2&&sel.getDidStatus()!=4) {
//			didStatus为2、4表示做过作业
			startTime = System.currentTimeMillis() / 1000;
			currentHomeworkId = sel.getId();
		}
		Bundle bundleSel = new Bundle();
		switch (sel.getType()) {
		case 3:
		case 32:
		case 34:
			/**
			 * 跳转到视听说练习
			 */
		{
			Intent intent = new Intent(getActivity(),
					StudyExerciseActivity.class);
			intent.putExtra("id", sel.getId());
			// Only status 2 sets this flag; status 4 opens the exercise without it.
			if (sel.getDidStatus()==2) {
				//表示做过作业
				intent.putExtra("isDoneCourseWork", true);
			}
			intent.putExtra("type", 100);
			getActivity().startActivity(intent);
		}
			break;
		case 6:
			/**
			 * 跳转到微课模块
			 */
			fetchPractice(sel);
			break;
		case 4:
			/**
			 * 跳转到录音练习模块
			 */
			bundleSel.putString("id", sel.getId() + "");
			if (sel.getDidStatus()==2||sel.getDidStatus()==4) {
				bundleSel.putBoolean("isFinished", true);
			}
			openActivity(CoursePracticeDetail.class, bundleSel);
			break;
		case 11:
			/**
			 * 跳转到图片练习模块
			 */
			bundleSel.putString("id", sel.getId() + "");
			if (sel.getDidStatus()==2||sel.getDidStatus()==4) {
				bundleSel.putBoolean("isFinished", true);
			}
			openActivity(CoursePicHomeWorkActivity.class, bundleSel);
			break;
		case 2:
		case 5:
		case 1:
			/**
			 * 跳转到单元测试、随堂小测、模拟考试模块
			 */
			if (!StringUtils.isEmpty(sel.getCourseHomeworkCount())) {
				// A non-empty homework count opens the result screen instead of the exam, adding
				// isPiGai when the status is 4.
				AppConfig.isCompleteAnswer = true;
				bundleSel.putString("courseHomeworkCount",
						sel.getCourseHomeworkCount());
				if (sel.getDidStatus() == 4) {
					bundleSel.putBoolean("isPiGai", true);
				}
				bundleSel.putSerializable("CourseHomework", sel);
				openActivity(HomeworkResultActivity.class, bundleSel);
			} else {
				if (sel.getDidStatus() == 2 || sel.getDidStatus() == 4) {
					AppConfig.isCompleteAnswer = true;
				}
				// examTestId is passed only for type 2 marked as an analog exam; types 1 and 5
				// never carry it.
				if (sel.getType() == 2 && sel.isAnalogExam()) {
					bundleSel.putString("examTestId", sel.getExamTestId());
				}
				bundleSel.putString("id", sel.getId() + "");
				bundleSel.putInt("tag", 3);
				bundleSel.putInt("type", sel.getType());
				openActivity(RealExamDetail.class, bundleSel);
			}
			break;
		case 31:
			/**
			 * 专项词汇
			 */
		{
			Intent intent = new Intent(getActivity(), WordMemoryList.class);
			intent.putExtra("state", sel.getDidStatus());
			intent.putExtra("hwid", sel.getId());
			intent.putExtra("wordDegree", sel.getWdegree());
			// wpart counts from 1 and the list index from 0, so part 1 opens index 0.
			intent.putExtra("index", sel.getWpart() - 1);
			getActivity().startActivity(intent);
		}
			break;
		case 33:
			/**
			 * 全面词汇
			 */
		{
			Intent intent = new Intent(getActivity(), WordMemoryList.class);
			intent.putExtra("state", sel.getDidStatus());
			intent.putExtra("hwid", sel.getId());
			// The degree follows categoryIdCustom: 5 gives 7, 4 gives 8, any other value keeps 6.
			int wordDegree = 6;
			if (sel.getCategoryIdCustom() == 5)
				wordDegree = 7;
			else if (sel.getCategoryIdCustom() == 4)
				wordDegree = 8;
			intent.putExtra("wordDegree", wordDegree);
			intent.putExtra("index", sel.getWpart() - 1);
			getActivity().startActivity(intent);
		}
			break;
		case 35:
			/**
			 * 完整词汇
			 */
		{
			Intent intent = new Intent(getActivity(), WordMemoryList.class);
			intent.putExtra("state", sel.getDidStatus());
			intent.putExtra("hwid", sel.getId());
			// Same mapping as type 33, shifted by three: 5 gives 10, 4 gives 11, otherwise 9.
			int wordDegree = 9;
			if (sel.getCategoryIdCustom() == 5)
				wordDegree = 10;
			else if (sel.getCategoryIdCustom() == 4)
				wordDegree = 11;
			intent.putExtra("wordDegree", wordDegree);
			intent.putExtra("index", sel.getWpart() - 1);
			getActivity().startActivity(intent);
		}
			break;
		case 100:
			bundleSel.putString("URL", sel.getH5url());
			openActivity(WebViewActivity.class, bundleSel);
			break;
		default:
			break;
		}
	}
	
	private void fetchPractice(CourseHomework sel) {
		// The tapped homework goes to CoursePracticeCallback with this fragment; only its id is
		// sent in the request.
		ShowProgressDialog("正在获取数据，请稍候...");
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheOnDisc(false);
		BkzRequestParams params = new BkzRequestParams();
		String url = AppConfig.URL_COURSE_PRACTICE;
		params.addQueryStringParameter("id", sel.getId() + "");
		httpUtil.send(HttpMethod.GET, url, params, new CoursePracticeCallback(this, sel));

	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the timing state written by onSaveInstanceState, so a recreated fragment still
		// measures from the original start.
		if (savedInstanceState != null) {
			startTime = savedInstanceState.getLong("startTime");
			currentHomeworkId = savedInstanceState.getInt("homeworkId");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putLong("startTime", startTime);
		outState.putInt("homeworkId", currentHomeworkId);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Only a recorded start is measured, and only spans over 5 seconds are posted: a start of
		// 1000 and a resume at 1012 posts 12, a resume at 1004 posts nothing. startTime is reset
		// either way, so each opening is reported at most once.
		if (startTime > 0) {
			resumeTime = System.currentTimeMillis() / 1000;
			if ((resumeTime - startTime) > 5) {
				uploadStudyTime((resumeTime - startTime));
			}
			startTime = 0;
		}
	}
	
	/**
	 * Sends the homework id and the elapsed seconds as two text parts of a multipart POST body.
	 */
	private void uploadStudyTime(long second) {
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			StringBody idBody = new StringBody(currentHomeworkId + "");
			entity.addPart("id", idBody);
			StringBody secondBody = new StringBody(second + "");
			entity.addPart("second", secondBody);
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.send(HttpMethod.POST, AppConfig.URL_HOMEWORK_TIME, params, new CourseHomeworkUploadListener(this));
	}

	
}
