/*
 * Shows today's study plan: loadStudyPlan fetches it, setData reads the sign-in counters, the task
 * list and the user ads, refreshTaskList fills the list, and refreshUserAdvs fills the ads list.
 * Tasks of type 9 and 11 are kept out of the adapter and added once as footer rows. onItemClick
 * opens an exercise for a regular row or a web page for a footer row, and records the row so
 * openTaskCompleted can title the result screen. The header button opens the study-time chooser,
 * while setStudyTime and signIn post to the server through listeners built with this activity. A
 * receiver for three plan and task actions is registered in initView and released in onDestroy.
 */
package com.talroza.wireless.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.TaskAdapter;
import com.talroza.wireless.adapters.UserAdvsAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.StudyTaskInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.beans.UserAdvsInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.AffirmDialog;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.ListViewExtend;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayTaskActivity extends BaseActivity implements OnItemClickListener {

	EmptyLayout emptyLayout;
	private ListViewExtend taskListView,userAdvsListView;
	/**
	 * 任务列表
	 */
	private List<StudyTaskInfo> tasks;
	/**
	 * Holds only the adapter's rows, so a list position below the adapter count indexes this list
	 * and not tasks.
	 */
	List<StudyTaskInfo> displayTasks;
	List<UserAdvsInfo> userAdvs;
	TaskAdapter taskAdapter;
	User user;
	boolean signedToday;
	String summary;
	private TodayTaskBroadcastReceiver taskReceiver;
	private AffirmDialog affirmDialog;
	
	/**
	 * onClick compares these strings as floats with the user's saved value, and setStudyTime posts
	 * the string at the chosen index as "time".
	 */
	String[] timeOptions={"0.5","1.0","2.0","3.0","4.0","4.5"};

	/**
	 * setData fills these from the response's "data" object, and openTaskCompleted compares
	 * completedCount with countCanSign to pick the result screen.
	 */
	int countCanSign = 0;
	private int totalCount = 0;
	int completedCount = 0;
	//连续签到天数
	int signsCount = 0; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tasks_activity_whole);
		ThemeManager.getInstance().apply(this);
		initView();
		loadStudyPlan(false, false);
	}

	@Override
	protected void onDestroy() {
		// Releases the receiver registered in initView, which onCreate calls once, so each
		// instance has exactly one registration to undo.
		unregisterReceiver(taskReceiver);
		super.onDestroy();
	}

	@Override
	protected void initView() {
		super.initView();
		taskReceiver = new TodayTaskBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter("com.talroza.wireless.add_study_plan");
		intentFilter.addAction("com.talroza.wireless.study_task_completed");
		intentFilter.addAction("com.talroza.wireless.task_jiaojuan");
		registerReceiver(taskReceiver, intentFilter);
		
		emptyLayout = (EmptyLayout)getViewById(R.id.error_layout, true);
		emptyLayout.setErrorType(2);
		getViewByIdToClick(R.id.txt_head_right);
		taskListView = (ListViewExtend)getViewById(R.id.lv_tasks);
		userAdvsListView = (ListViewExtend)getViewById(R.id.lv_user_adv);
		taskListView.setOnItemClickListener(this);
		taskListView.setFocusable(false);
		userAdvsListView.setFocusable(false);
		user = UserAccount.getInstance().getUser();
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		case R.id.txt_head_right:
			umengEvent("V420_223");
			// Example: a saved value of 2.0 equals "2.0", so timeIndex is 2; a value of 2.5
			// matches nothing, and a value of 0 or less skips the loop, so both pass -1.
			int timeIndex = -1;
			if(user.getStudyTimePerday() > 0){
				for(int i = 0;i < timeOptions.length;i++){
					if(user.getStudyTimePerday() == Float.parseFloat(timeOptions[i])){
						timeIndex = i;
						break;
					}
				}
			}
			bundle.putInt("timeIndex", timeIndex);
			openActivity(ChooseStudyTime.class, bundle);
			break;
		// Both buttons belong to affirmDialog, which showTimeChangedDialog wires to this activity;
		// the left one reloads the plan with ismodify set, the right one only closes the dialog.
		case R.id.btn_left:	//生成
			if(affirmDialog !=null)
				affirmDialog.dismiss();
			loadStudyPlan(false, true);
			break;
		case R.id.btn_right:	//明天生效
			if(affirmDialog !=null)
				affirmDialog.dismiss();
			break;
		}
	}
	
	
	/**
	 * forceRefresh is not sent to the server; it goes to the listener and decides in setData
	 * whether the task list is rebuilt, while ismodify adds ismodify=1 to the query.
	 */
	final void loadStudyPlan(final boolean forceRefresh,boolean ismodify) {
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams bkzRequestParams = new BkzRequestParams();
		if(ismodify)
			bkzRequestParams.addQueryStringParameter("ismodify", "1");
		httpUtil.send(HttpMethod.GET, AppConfig.URL_GET_STUDY_PLAN, bkzRequestParams, new TodayTaskLoadListener(this, forceRefresh));
	}

	protected void setData(String resp,boolean forceRefresh) {
		// An empty response changes nothing, not even the progress dialog.
		if (!StringUtils.isEmpty(resp)) {
			LogUtils.d(resp);
			try {
				JSONObject jsonObject = new JSONObject(resp);
				if(jsonObject.getBoolean("success")){
					JSONObject obj = jsonObject.getJSONObject("data");
					// A missing key makes getInt throw JSONException, which is handled by the
					// catch that dismisses the dialog and sets the error state.
					countCanSign = obj.getInt("countCanSign");
					completedCount = obj.getInt("completedCount");
					totalCount = obj.getInt("totalCount");
					// "mastered" is read from the top level, not from "data"; when it is absent,
					// signsCount and signedToday keep their earlier values.
					if(jsonObject.has("mastered")){
						JSONObject masterObject = jsonObject.getJSONObject("mastered");
						signsCount = masterObject.getInt("signsCount");
						signedToday = masterObject.getBoolean("signedToday");
					}
					// On a forced refresh the tasks and list are left as they were, and only the
					// counters and ads are updated.
					if(!forceRefresh){
						tasks = JSON.parseArray(obj.getString("tasks"),StudyTaskInfo.class);
						// A null or empty task array skips the refresh, and the progress dialog is
						// dismissed below anyway.
						if(tasks != null && tasks.size() > 0)
							refreshTaskList();
					}
					if(jsonObject.has("userAdvs")){
						userAdvs = JSON.parseArray(jsonObject.getString("userAdvs"), UserAdvsInfo.class);
						refreshUserAdvs();
					}
					dismissProgressDialog();
				}else {
					showToast(jsonObject.getString("messages"));
					emptyLayout.setErrorType(1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				dismissProgressDialog();
				emptyLayout.setErrorType(1);
			}
		} 
	}

	private void refreshTaskList() {
		displayTasks = new ArrayList<StudyTaskInfo>();
		StudyTaskInfo mokaoTask = null;
		StudyTaskInfo dailyAct = null;
		// One pass over the list: if several tasks share type 9 or type 11, only the last one of
		// each type is kept for the footer.
		for(int i=0;i<tasks.size();i++){
			StudyTaskInfo task = tasks.get(i);
			if(task.getType() == 11){
				dailyAct = task;
			}else if(task.getType() == 9){
				mokaoTask = task;
			}else{
				displayTasks.add(task);
			}
		}
		// Footers are added only when the adapter is first built; later calls only swap the
		// adapter data, so the footer rows keep the first tasks they were given.
		if(taskAdapter == null){
			taskAdapter = new TaskAdapter(this, displayTasks);
			taskListView.setAdapter(taskAdapter);
			if(mokaoTask != null){
				View mokaoView = View.inflate(this, R.layout.include_mokao_itemview, null);
				ThemeManager.getInstance().addSkinViews(mokaoView);
				TextView txtMokaoTitle = (TextView)ViewHolder.get(mokaoView, R.id.txt_mokaoTitle);
				TextView txt_mk_subTitle = (TextView)ViewHolder.get(mokaoView, R.id.txt_subTitle);
				ImageView imgMokao = (ImageView)ViewHolder.get(mokaoView, R.id.imgMokao);
				txtMokaoTitle.setText("模考");
				txt_mk_subTitle.setText(mokaoTask.getTitle());
				ImageLoaderUtil.loadBigImg(mokaoTask.getPic(), imgMokao,null);
				// The task is attached as the footer's data and made selectable, so
				// getItemAtPosition in onItemClick returns it.
				taskListView.addFooterView(mokaoView, mokaoTask, true);
			}
			if(dailyAct != null){
				View dailyActView = View.inflate(this, R.layout.include_mokao_itemview, null);
				ThemeManager.getInstance().addSkinViews(dailyActView);
				TextView txtDailyActTitle = (TextView)ViewHolder.get(dailyActView, R.id.txt_mokaoTitle);
				TextView txt_da_subTitle = (TextView)ViewHolder.get(dailyActView, R.id.txt_subTitle);
				ImageView imgDailyAct = (ImageView)ViewHolder.get(dailyActView, R.id.imgMokao);
				txtDailyActTitle.setText("今日活动");
				txt_da_subTitle.setText(dailyAct.getTitle());
				ImageLoaderUtil.loadBigImg(dailyAct.getPic(), imgDailyAct,null);
				taskListView.addFooterView(dailyActView, dailyAct, true);
			}
		}else if(taskAdapter != null){
			taskAdapter.setData(displayTasks);
		}
		dismissProgressDialog();
	}
	private void refreshUserAdvs(){
		// A null or empty ads list hides both the list and its header.
		if(userAdvs == null || userAdvs.size() == 0){
			userAdvsListView.setVisibility(View.GONE);
			getViewById(R.id.activity_header_layout).setVisibility(View.GONE);
		}else{
			userAdvsListView.setVisibility(View.VISIBLE);
			getViewById(R.id.activity_header_layout).setVisibility(View.VISIBLE);
			UserAdvsAdapter userAdvsAdapter = new UserAdvsAdapter(this,userAdvs);
			userAdvsListView.setAdapter(userAdvsAdapter);
			userAdvsListView.setOnItemClickListener(new TodayTaskItemClickListener(this));
		}
	}
	
	
	/**
	 * timeIndex must index timeOptions, 0 to 5; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	void setStudyTime(int timeIndex)
	{
		ShowProgressDialog("设置中...");
		HttpUtil httpUtil=new HttpUtil();
		BkzRequestParams bkzRequestParams=new BkzRequestParams();
		MultipartEntity multi=new MultipartEntity();
		try {
			multi.addPart("time", new StringBody(timeOptions[timeIndex]));
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the request is still sent, but without the time part.
			e.printStackTrace();
		}
		bkzRequestParams.setBodyEntity(multi);
		httpUtil.send(HttpMethod.POST, AppConfig.URL_SET_STUDY_TIME, bkzRequestParams, new TodayTaskStudyTimeSaveListener(this, timeIndex));
	}
	final void showTimeChangedDialog(){
		// The dialog is built once and then reused for later time changes.
		if(affirmDialog == null){
			affirmDialog = new AffirmDialog(this, "学习时间修改成功，是否重新生成今日任务", "立即生成", "明天生效");
			affirmDialog.setLeftBtnListener(this);
			affirmDialog.setRightBtnListener(this);
		}
		affirmDialog.show();
	}
	
	final void openTaskCompleted(){
		Bundle bundle = new Bundle();
		// Example: with countCanSign 3 and completedCount 1, and no sign-in today, the third
		// branch runs and sends type 1 with canSignTaskLeft 2; with completedCount 3 it sends type
		// 2.
		if(signedToday){	//已签到
			bundle.putInt("type", 3);
		}else if(completedCount >= countCanSign && !signedToday){
			//签到
			bundle.putInt("type", 2);
		}else if(completedCount < countCanSign){
			//未打卡，跳转到任务完成界面提示
			bundle.putInt("type", 1);
			bundle.putInt("canSignTaskLeft", countCanSign - completedCount);
		}else{
			bundle.putInt("type", 3);
		}
		// Only regular rows set lastEnterPosition, so after a footer click no title is sent.
		if(lastEnterPosition != -1){
			bundle.putString("title", displayTasks.get(lastEnterPosition).getSubInfo());
			bundle.putBoolean("isWord", false);
		}
		bundle.putString("summary", summary);
		openActivity(StudyTaskCompleted.class, bundle);
		// The reset stops a later call from reusing the title of an earlier row.
		lastEnterPosition = -1;
	}

	public int lastEnterPosition = -1;
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		StudyTaskInfo task = (StudyTaskInfo) adapterView.getItemAtPosition(position);
		// Positions at or beyond the adapter's count are footer rows. The number of tasks left out
		// of the list decides whether the MoKao flag is sent; only a mock exam (type 9) sets it.
		if(position >= taskAdapter.getCount()){
			if(tasks.size() - taskAdapter.getCount() == 2){
				Bundle bundle = new Bundle();
				bundle.putString("URL", task.getUrl());
				openActivity(WebViewActivity.class, bundle);
			}else if(tasks.size() - taskAdapter.getCount() == 1){
				Bundle bundle = new Bundle();
				bundle.putString("URL", task.getUrl());
				bundle.putBoolean("MoKao", task.getType() == 9);
				openActivity(WebViewActivity.class, bundle);
			}
		}else{
			// Remembered so that openTaskCompleted can take the title from displayTasks at this
			// index.
			lastEnterPosition = position;
			Bundle bundle = new Bundle();
			bundle.putInt("id", task.getId());
			bundle.putInt("type", task.getType());
			bundle.putInt("state", task.getStatus());
			// A task with status 2 is opened without its time limit.
			if(task.getStatus() != 2){
				bundle.putString("time", task.getLimitTime());
			}
			openActivity(StudyExerciseActivity.class, bundle);
		}
	}
	
	void signIn(boolean toShare){
		ShowProgressDialog("签到中...");
		HttpUtil httpUtil = new HttpUtil();
		// Both caches are off, so every sign-in sends a fresh GET to the server.
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_SIGN, null, new TodayTaskSignInListener(this, toShare));
	}
	
}
