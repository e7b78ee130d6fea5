/*
 * Drives a study-plan home screen. initView binds the views and fills the category label, daily
 * sentence and notice marquee from persisted values. It then registers a broadcast receiver and
 * calls loadStudyPlan, which hands a GET request to a StudyPlanLoadListener holding this fragment.
 * setData turns a plan response into counts, task rows, user ads, a course recommendation and a
 * notice list. Clicks open other activities, or start category switching, study-time setting and
 * sign-in, each sent with its own listener object built around this fragment. The fields tasks,
 * visibleTasks, completedCount, countCanSign, lastEnterPosition and categoryLoading are shared
 * between parsing, click handling and the task-completed screen.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.ChooseCategoryNew;
import com.talroza.wireless.activities.ChooseStudyTime;
import com.talroza.wireless.activities.CourseDetailNew;
import com.talroza.wireless.activities.ExerciseListNew;
import com.talroza.wireless.activities.KnowledgePointListActivity;
import com.talroza.wireless.activities.RankingListActivity;
import com.talroza.wireless.activities.RealExamListNew;
import com.talroza.wireless.activities.StudyExerciseActivity;
import com.talroza.wireless.activities.StudyReportNew;
import com.talroza.wireless.activities.StudyStatisticsActivity;
import com.talroza.wireless.activities.StudyTaskCompleted;
import com.talroza.wireless.activities.WebViewActivity;
import com.talroza.wireless.activities.WordHomePage;
import com.talroza.wireless.adapters.AppNoticeAdapter;
import com.talroza.wireless.adapters.TaskAdapter;
import com.talroza.wireless.adapters.UserAdvsAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.Advs;
import com.talroza.wireless.beans.CategoryInfo;
import com.talroza.wireless.beans.NoticeInfo;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.beans.StudyTaskInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.beans.UserAdvsInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.ChooseCategoryDialog;
import com.talroza.wireless.utils.ChooseCategoryDialog.CategoryChooseListener;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.StudyPlanNotice;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.AffirmDialog;
import com.talroza.wireless.views.CircularProgressBar;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.ListViewExtend;
import com.talroza.wireless.views.MarqueeView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives row clicks from the task list through onItemClick, and the chosen category from
 * ChooseCategoryDialog through onChoosed.
 */
public class StudyPlanNewFragment extends BaseFragment implements AdapterView.OnItemClickListener, CategoryChooseListener {

	EmptyLayout emptyLayout;
	
	TextView categoryLabel;
	TextView signsCountText;
	
	// 学习记录
	View studyReportView;
	
	private ListViewExtend taskListView;
	private ProgressBar taskProgressBar;
	private TextView progressPercentText;
	
	TaskAdapter taskAdapter;
	
	private TextView partDoneText;
	
	private TextView partTotalText;
	private TextView wordDoneText;
	private TextView wordTotalText;
	
	private CircularProgressBar partProgressBar;

	private CircularProgressBar wordProgressBar;
	
	private TextView sentenceTitleText;
	private TextView sentenceContentText;
	
	private TextView courseNameText;
	private TextView coursePartNameText;
	private TextView courseDateText;
	private ImageView teacherIcon;
	
	private View courseRecommendView;
	
	/**
	 * 排行
	 */
	View rankingView;
	
	/**
	 * 用户广告列表
	 */
	private ListViewExtend userAdvsListView;
	
	/**
	 * 公告列表
	 */
	private ListViewExtend noticeList;
	
	String summary;
	
	/**
	 * Daily study hours kept as text. A chosen index is posted as the "time" part in setStudyTime.
	 * The set_study_time_layout click compares each entry, parsed as a float, with the user's
	 * saved value to find the index to preselect.
	 */
	String[] studyTimeOptions = new String[]{"0.5", "1.0", "2.0", "3.0", "4.0", "4.5"};
	
	/**
	 * 是否已经签到
	 */
	boolean signedToday;
	
	/**
	 * Full task list from the last parsed response, including the footer-only types 9 and 11;
	 * onItemClick and getFooterTask read it.
	 */
	List<StudyTaskInfo> tasks;
	/**
	 * Tasks shown as adapter rows, in server order, with types 9 and 11 removed; onItemClick and
	 * openTaskCompleted index it by list position.
	 */
	List<StudyTaskInfo> visibleTasks;
	
	/**
	 * 可以签到的任务总量
	 */
	int countCanSign = 0;
	
	/**
	 * 最后进入的位置
	 */
	public int lastEnterPosition = -1;
	
	/**
	 * 当前单词难度
	 */
	int wordDegree;
	
	/**
	 * 今日任务总数
	 */
	private int totalCount = 0;
	/**
	 * 今日任务完成数
	 */
	int completedCount = 0;
	/**
	 * 是否正在加载类目信息
	 */
	boolean categoryLoading = false;
	
	/**
	 * 类目选择对话框
	 */
	ChooseCategoryDialog categoryDialog;

	/**
	 * 当前登陆用户的信息
	 */
	User user;

	/**
	 * 公告列表
	 */
	List<Advs> notices;
	
	/**
	 * 通用对话框
	 */
	private AffirmDialog affirmDialog;
	/**
	 * Only overwritten when a response carries a "mastered" object; otherwise setData shows the
	 * previous value again.
	 */
	int signsCount = 0;
	
	/**
	 * 用户广告的列表
	 */
	List<UserAdvsInfo> userAdvsList;
	
	/**
	 * Set by loadCourseRecommend and passed to CourseDetailNew; it stays null until a
	 * recommendation has been parsed.
	 */
	private String courseId = null;
	
	/**
	 * StudyPlanHandler built with this fragment; onClickBtn posts messages 1 and 2 to it after 300
	 * ms.
	 */
	Handler handler = new StudyPlanHandler(this);
	
	private StudyPlanReceiver receiver;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so nothing is attached here; the child views are looked up
		// later in initView.
		View mainView = inflater.inflate(R.layout.fragment_study_plan, null);
		return mainView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView needs the activity, because it registers the receiver and builds views with
		// getActivity().
		initView();
	}
	

	@Override
	protected void initView() {
		super.initView();

		noticeList = (ListViewExtend) getViewById(R.id.notice_list);
		noticeList.setOnItemClickListener(new AdvsItemClickListener(this));
		
		// Every id fetched with a true second argument is one of the ids that onClick switches on.
		emptyLayout = getViewById(R.id.error_layout, true);
		// While the state is 2, taps on this layout do nothing (see onClick); setData switches it
		// to 1 when a response fails or cannot be parsed.
		emptyLayout.setErrorType(2);
		
		categoryLabel = getViewById(R.id.current_cat_tv);
		signsCountText = getViewById(R.id.signs_cnt_tv);
		
		taskProgressBar = getViewById(R.id.study_plan_progressbar);
		progressPercentText = getViewById(R.id.study_plan_progress_percent_tv);
		
		sentenceTitleText = getViewById(R.id.sentence_title_text);
		sentenceContentText = getViewById(R.id.sentence_content_text);
		
		courseRecommendView = getViewById(R.id.course_layout, true);
		courseNameText = getViewById(R.id.course_name_text);
		coursePartNameText = getViewById(R.id.course_part_name_text);
		courseDateText = getViewById(R.id.course_time_text);
		teacherIcon = getViewById(R.id.teacher_icon);
		
		wordProgressBar = getViewById(R.id.circular_progress_bar1);
		partProgressBar = getViewById(R.id.circular_progress_bar2);
		
		wordDoneText = getViewById(R.id.word_cnt_text);
		wordTotalText = getViewById(R.id.word_total_cnt_text);
		partDoneText = getViewById(R.id.part_cnt_text);
		partTotalText = getViewById(R.id.part_total_cnt_text);
		
		// The returned views are not kept; these ids are fetched only for the click cases in
		// onClick.
		getViewById(R.id.word_part_layout, true);
		getViewById(R.id.sign_layout, true);
		
		studyReportView = getViewById(R.id.study_report_layout, true);
		
		View knowledgeEntry = getViewById(R.id.knowledge_entry_layout, true);
		
		//核心知识点
		View knowledgeSubEntry = getViewById(R.id.knowledge_sub_entry_layout, true);
		
		getViewById(R.id.testpaper_layout, true);
		getViewById(R.id.exercise_layout, true);
		
		getViewById(R.id.statistics_layout, true);
		
		rankingView = getViewById(R.id.ranking_layout, true);
		
		getViewById(R.id.category_describe_tv, true);
		
		getViewById(R.id.set_study_time_layout, true);
		
		taskListView = (ListViewExtend) getViewById(R.id.study_task_listView);
		userAdvsListView = (ListViewExtend) getViewById(R.id.user_advs_listView);
		taskListView.setOnItemClickListener(this);
		taskListView.setFocusable(false);
		userAdvsListView.setFocusable(false);
		
		//获取当前用户的类目
		user = UserAccount.getInstance().getUser();
		// A label saved from an earlier session is shown at once, before any network response.
		if (!StringUtils.isEmpty(user.getCurrentCategoryLabel())) {
			categoryLabel.setText(user.getCurrentCategoryLabel());
		}
		
		//加载每日一句
		String result = PersistentUtil.getGlobalValue("todayGanhuo");
		// With no cached sentence, or one that parses to null, both knowledge entry views are
		// hidden. An empty title or empty content hides only that one text view.
		if (!StringUtils.isEmpty(result)) {
			OnlineQuestionInfo info = JSON.parseObject(result, OnlineQuestionInfo.class);
			if (info != null) {
				if (!StringUtils.isEmpty(info.getTitle())) {
					sentenceTitleText.setText(info.getTitle());
				} else {
					sentenceTitleText.setVisibility(View.GONE);
				}
				if (!StringUtils.isEmpty(info.getContent())) {
					sentenceContentText.setText(info.getContent());
				} else {
					sentenceContentText.setVisibility(View.GONE);
				}
			} else {
				knowledgeEntry.setVisibility(View.GONE);
				knowledgeSubEntry.setVisibility(View.GONE);
			}
		} else {
			knowledgeEntry.setVisibility(View.GONE);
			knowledgeSubEntry.setVisibility(View.GONE);
		}
		
		//注册广播接收器
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		receiver = new StudyPlanReceiver(this);
		// One filter covers five actions; all of them arrive at the same StudyPlanReceiver.
		IntentFilter filter = new IntentFilter("com.talroza.wireless.add_study_plan");
		filter.addAction("com.talroza.wireless.AbilityToGrow.categorychanged");
		filter.addAction("com.talroza.wireless.study_task_completed");
		filter.addAction("com.talroza.wireless.study_task_word_group_completed");
		filter.addAction("com.talroza.wireless.task_jiaojuan");
		
		// The receiver is registered each time initView runs. An earlier one is unregistered
		// first, and the last one is unregistered in onDestroy.
		getActivity().registerReceiver(receiver, filter);
		
		//加载轮播消息播出公告
		MarqueeView mv1 = (MarqueeView) getViewById(R.id.mv);		
		// This local string shadows the notices field, which setData fills with a different list.
		String notices = PersistentUtil.getGlobalValue(
				"userAction",
				null);
		if (StringUtils.isEmpty(notices)) {
			getViewById(R.id.notice_layout).setVisibility(View.INVISIBLE);
		} else {
			StudyPlanNotice factory = new StudyPlanNotice(getActivity());
			mv1.setMarqueeFactory(factory);

			// A one-item list is doubled, so the factory gets two entries; for example, [A]
			// becomes [A, A].
			List<NoticeInfo> items = JSON.parseArray(notices, NoticeInfo.class);
			if (items == null) {
				getViewById(R.id.notice_layout).setVisibility(View.INVISIBLE);
			} else if (items.size() == 1) {
				items.add(items.get(0));
			}
			factory.setData(items);

			mv1.startFlipping();
		}
		
		// First load: tasks are parsed (newCategory false) and today's plan is not regenerated
		// (ismodify false).
		loadStudyPlan(false, false);
	}
	
	@Override
	public void onDestroy() {
		// If the fragment is detached there is no activity to unregister from, so the call is
		// skipped.
		if (receiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.error_layout:
			//重新获取学习计划
			if (emptyLayout.getErrorState() != 2) {
				emptyLayout.setErrorType(2);
				loadStudyPlan(false, false);
			}
			break;
		// Left button of affirmDialog ("立即生成"): it reloads with ismodify set, so the server
		// rebuilds today's tasks. The right button ("明天生效") only closes the dialog.
		case R.id.btn_left:
			if (affirmDialog != null) {
				affirmDialog.dismiss();
			}
			//重新生成今日的学习计划
			loadStudyPlan(false, true);
			break;
		case R.id.btn_right:
			if (affirmDialog != null) {
				affirmDialog.dismiss();
			}
			break;
		case R.id.study_report_layout:
			umengEvent("V414_177");
			String h5Url=PersistentUtil.getGlobalValue("studyReportH5Url");
			LogUtils.e("studyReportH5Url"+"================"+h5Url);
			// The persisted value may be the literal text "null"; that case falls back to the
			// native report screen.
			if (!StringUtils.isEmpty(h5Url)&&!h5Url.equals("null")) {
				bundle.putString("URL", h5Url);
				openActivity(WebViewActivity.class, bundle);
			} else {
				openActivity(StudyReportNew.class);
			} 
			break;
		case R.id.knowledge_entry_layout:
		case R.id.knowledge_sub_entry_layout:
			umengEvent("V436_259");
			openActivity(KnowledgePointListActivity.class);
			break;
		case R.id.exercise_layout:
			// Without a current category, the chooser opens with candismiss true instead of the
			// exercise list.
			if (StringUtils.isEmpty(user.getCurrentCategoryLabel())) {
				bundle.putBoolean("candismiss", true);
				openActivity(ChooseCategoryNew.class, bundle);
			} else {
				umengEvent("a_36");
				openActivity(ExerciseListNew.class);
			}
			break;
		case R.id.testpaper_layout:
			//如果用户还没有选择过任何类目，就先选择类目
			if (StringUtils.isEmpty(user.getCurrentCategoryLabel())) {
				bundle.putBoolean("candismiss", true);
				openActivity(ChooseCategoryNew.class, bundle);
			} else {
				umengEvent("a_35");
				openActivity(RealExamListNew.class);
			}
			break;
		case R.id.word_part_layout:
			umengEvent("a_34");
			openActivity(WordHomePage.class);
			break;
		case R.id.ranking_layout:
			umengEvent("a_33");
			openActivity(RankingListActivity.class);
			break;
		case R.id.category_describe_tv:
			// The flag stops repeated taps from opening several dialogs or sending several
			// requests. Here it is cleared once the cached path has been handled or no request
			// could be sent.
			if (! categoryLoading) {
				categoryLoading = true;
				showCategoryDialog();
			}
			break;
		case R.id.sign_layout:
			umengEvent("V429_236");
			signIn(false);
			break;
		case R.id.statistics_layout:
			umengEvent("V414_179");
			openActivity(StudyStatisticsActivity.class);
			break;
		case R.id.set_study_time_layout://设置学习时长
		{
			umengEvent("V420_223");
			// Stays -1 when no time was ever set or the saved value matches no option. Example: a
			// saved 2.0 matches "2.0" and gives index 2, while 1.5 gives -1.
			int index = -1;
			//只有用户设置过学习时长，才默认选中已设置的时长
			if (user.getStudyTimePerday() > 0) {
				for (int i=0;i<studyTimeOptions.length;i++) {
					if (user.getStudyTimePerday() == Float.parseFloat(studyTimeOptions[i])) {
						index = i;
						break;
					}
				}
			}
			bundle.putInt("timeIndex", index);
			openActivity(ChooseStudyTime.class, bundle);
		}
			break;
		case R.id.course_layout:
			umengEvent("V429_235");
			// May be null if no recommendation was loaded; CourseDetailNew then gets a null id.
			bundle.putString("courseId", courseId);
			openActivity(CourseDetailNew.class, bundle);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 with result 10010 reloads. It passes newCategory true, so the task rows
		// are kept while the counts, progress, ads and recommendation refresh.
		if (requestCode == 100) {
			//刷新界面
			if (resultCode == 10010) {
				loadStudyPlan(true, false);
			}
		}
	}

	/**
	 * 加载学习计划
	 * 
	 * @param newCategory 为true时不重新解析任务列表
	 * @param ismodify 是否重新生成今日任务
	 */
	final void loadStudyPlan(final boolean newCategory, boolean ismodify) {
		HttpUtil httpUtil = new HttpUtil();
		// Each call builds a fresh HttpUtil with in-memory caching turned off, so repeated loads
		// go out as new requests.
		httpUtil.cacheInMemory(false);
		
		BkzRequestParams params = new BkzRequestParams();
		if (ismodify) {
			// The flag is only added when regenerating; a normal load sends no ismodify parameter.
			params.addQueryStringParameter("ismodify", "1");
		}
		
		httpUtil.send(HttpMethod.GET, AppConfig.URL_GET_STUDY_PLAN, params, new StudyPlanLoadListener(this, newCategory));
	}

	/**
	 * 显示加载到的计划数据
	 * 
	 * @param result
	 * @param newCategory
	 */
	protected void setData(String result, boolean newCategory) {
		// An empty result, or a fragment already detached, makes the whole method do nothing,
		// including closing the progress dialog.
		if (! StringUtils.isEmpty(result) && getActivity() != null) {
			LogUtils.d(result);
			try {
				JSONObject jObject = new JSONObject(result);
				if (jObject.getBoolean("success")) {
					JSONObject dataObject = jObject.getJSONObject("data");
					// getInt throws JSONException when a key is missing; the catch below then
					// dismisses the dialog and sets error type 1.
					countCanSign = dataObject.getInt("countCanSign");
					completedCount = dataObject.getInt("completedCount");
					totalCount = dataObject.getInt("totalCount");
					
					// "mastered" sits at the top level of the response, beside "data", not inside
					// it.
					if (jObject.has("mastered")) {
						signsCount = jObject.getJSONObject("mastered").getInt("signsCount");
						signedToday = jObject.getJSONObject("mastered").getBoolean("signedToday");
					}
					signsCountText.setText("" + signsCount);
					
					// With newCategory true, the old tasks list stays. A null or empty list also
					// skips updateTasks, so the rows and word progress are not refreshed from
					// here.
					if (! newCategory) {
						tasks = JSON.parseArray(dataObject.getString("tasks"), StudyTaskInfo.class);
						if (tasks != null && tasks.size() > 0) {
							updateTasks();
						}
					}
					
					updateProgress();
					
					//刷新用户推送的消息
					if (jObject.has("userAdvs")) {
						userAdvsList = JSON.parseArray(jObject.getString("userAdvs"), UserAdvsInfo.class);
						updateUserAdvs();
					}
					
					// The recommendation and the notices come from persisted values, not from this
					// response.
					loadCourseRecommend();
					dismissProgressDialog();
					
					String rawNotices = PersistentUtil.getGlobalValue("notices", null);
					// A stored empty JSON array "[]" counts as no notices, and the list is hidden.
					if (! StringUtils.isEmpty(rawNotices) && ! rawNotices.equals("[]")) {
						notices = JSON.parseArray(rawNotices, Advs.class);
						noticeList.setVisibility(View.VISIBLE);
						noticeList.setAdapter(new AppNoticeAdapter(getActivity(), notices));
					} else {
						noticeList.setVisibility(View.GONE);
					}
				} else {
					showToast(jObject.getString("messages"));
					emptyLayout.setErrorType(1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				dismissProgressDialog();
				emptyLayout.setErrorType(1);
			}
		}
	}
	
	/**
	 * 显示类目选择对话框
	 */
	private void showCategoryDialog() {
		String categorys = PersistentUtil.getGlobalValue("category_msg");
		// Takes the network path when nothing is cached or the fragment is detached; a null user
		// ends the attempt and clears categoryLoading.
		if (StringUtils.isEmpty(categorys) || getActivity() == null) {
			//之前未获取到过类目信息，从网络重新获取
			user = UserAccount.getInstance().getUser();
			if (user != null) {
				BkzRequestParams params = new BkzRequestParams();
				params.addQueryStringParameter("apikey", "apikey");
				params.addQueryStringParameter("sig", user.getToken());

				HttpUtil httpUtil = new HttpUtil();
				httpUtil.send(HttpMethod.GET, AppConfig.URL_CATEGORY, params, new CategoryListLoadListener(this));
			} else {
				categoryLoading = false;
			}
		} else {
			//之前读取过类目信息，重新加载
			try {
				JSONObject jObject = new JSONObject(categorys);
				//如果返回成功
				if (jObject.getString("success").equals("true")) {
					List<CategoryInfo> tempCategoryList =  JSON.parseArray(jObject.getString("categories"), CategoryInfo.class);
					
					// A new dialog is built on each open, so it always shows the category list
					// just parsed.
					categoryDialog = null;
					categoryDialog = new ChooseCategoryDialog(getActivity(), tempCategoryList);
					
					categoryDialog.setCategoryChooseLitener(this);
					categoryDialog.show();
					categoryLoading = false;
				} else {
					showToast(jObject.getString("messages"));
					categoryLoading = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				categoryLoading = false;
			}
		}
	}

	@Override
	public void onChoosed(CategoryInfo info) {
		//为了让对话框退出显示更加丝滑流畅，延迟300毫秒执行
		Handler handler = new Handler();
		// A Handler created with no arguments binds to the calling thread's Looper, so this must
		// run on a thread that has one, such as the main thread.
		handler.postDelayed(new StudyPlanCategoryApplyRunnable(this, info), 300);
	}
	
	/**
	 * 切换类目
	 * 
	 * @param info 类目信息
	 */
	void switchCategory(CategoryInfo info) {
		ShowProgressDialog("切换中...");
		umengEvent("a_70");
		BkzRequestParams params = new BkzRequestParams();
		// The category id is sent as its decimal text in the query string.
		params.addQueryStringParameter("id", info.getId() + "");
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_CATEGORY_CHANGE, params, 
				new DefaultCategoryLoadListener(this, info));
	}
	
	/**
	 * 设置学习时长
	 */
	void setStudyTime(final int index) {
		// index must lie in 0..5 to address studyTimeOptions; the -1 "none selected" value from
		// onClick goes to ChooseStudyTime, not here.
		ShowProgressDialog("设置中...");

		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			// If encoding fails, the part is left out and the POST is still sent with an empty
			// multipart body.
			entity.addPart("time", new StringBody(studyTimeOptions[index]));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		// StudyTimeLoadListener keeps the index, so it can reach the chosen option after the
		// response.
		httpUtil.send(HttpMethod.POST, AppConfig.URL_SET_STUDY_TIME, params, new StudyTimeLoadListener(this, index));
	}
	
	@Override
	public void onClickBtn(int id) {
		switch (id) {
		case R.id.cancle_btn:
			// Both buttons post to the handler after the same 300 ms delay: cancel sends message 2
			// and confirm sends message 1.
			handler.sendEmptyMessageDelayed(2, 300);
			break;
		case R.id.confirm_btn:
			handler.sendEmptyMessageDelayed(1, 300);
			break;
		}
	}
	
	/**
	 * 显示对话框
	 */
	final void showRegenerateDialog() {
		// Built once and reused; both buttons call back into this fragment's onClick as btn_left
		// and btn_right.
		if (affirmDialog == null ) {
			affirmDialog = new AffirmDialog(getActivity(), 
					"学习时间修改成功，是否重新生成今日任务", "立即生成", "明天生效");
			affirmDialog.setLeftBtnListener(this);
			affirmDialog.setRightBtnListener(this);
		}
		affirmDialog.show();
	}
	
	/**
	 * 更新进度条
	 */
	final void updateProgress() {
		// A totalCount of 0 returns early, before the division below, and the bar and text keep
		// their earlier values.
		if (getActivity() == null || getActivity().isFinishing() || totalCount == 0) {
			return;
		}
		// Integer percent rounded down: 3 of 7 done gives 300 / 7 = 42%.
		progressPercentText.setText((completedCount * 100 / totalCount) + "%");
		taskProgressBar.setMax(totalCount);
		taskProgressBar.setProgress(completedCount);
	}
	
	/**
	 * 加载课程推荐
	 */
	final void loadCourseRecommend() {
		String categoryInfo = null;
		try {
			// Defaults to 6 when no id is saved. Non-numeric text throws NumberFormatException,
			// which the catch turns into a hidden card. Ids other than 4, 5 and 6 leave
			// categoryInfo null, which also hides it.
			int categoryId = Integer.parseInt(PersistentUtil.getGlobalValue(
					"SHAREDPREF_CATEGORY_ID", // 获取当前登录用户主界面类目。
					"6"));
			switch (categoryId) {
			case 4:
				//研究生英语
				categoryInfo = PersistentUtil.getGlobalValue("courseRecommendMST", null);
				break;
			// Ids 5 and 6 try one stored recommendation first and fall back to the other when the
			// first is empty.
			case 5:
				//六级优先
				categoryInfo = PersistentUtil.getGlobalValue("courseRecommendCET6", null);
				if (StringUtils.isEmpty(categoryInfo)) {
					categoryInfo = PersistentUtil.getGlobalValue("courseRecommendCET4", null);
				}
				break;
			case 6:
				//四级优先
				categoryInfo = PersistentUtil.getGlobalValue("courseRecommendCET4", null);
				if (StringUtils.isEmpty(categoryInfo)) {
					categoryInfo = PersistentUtil.getGlobalValue("courseRecommendCET6", null);
				}
				break;
			}
			if (! StringUtils.isEmpty(categoryInfo)) {
				courseRecommendView.setVisibility(View.VISIBLE);
				// A missing key throws, and the catch hides the card even though it was just made
				// visible; courseId may already hold the new value by then.
				JSONObject jObject = new JSONObject(categoryInfo);
				courseId = jObject.getString("courseId");
				courseNameText.setText(jObject.getString("courseName"));
				coursePartNameText.setText(jObject.getString("coursePartName"));
				courseDateText.setText(jObject.getString("coursePartStrDate"));
				
				ImageLoaderUtil.loadImg(jObject.getJSONObject("teacher").getString("icon"), teacherIcon);
			} else {
				courseRecommendView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			courseRecommendView.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}
	
	/**
	 * 签到
	 */
	void signIn(final boolean fromShare) {
		ShowProgressDialog("签到中...");
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		
		// No request parameters; fromShare is only handed to the listener.
		httpUtil.send(HttpMethod.GET, AppConfig.URL_SIGN, null, new DailySignLoadListener(this, fromShare));
	}
	
	/**
	 * 更新用户广告列表
	 */
	private void updateUserAdvs() {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		
		// A null or empty list hides both the ad list and its title.
		if (userAdvsList != null && userAdvsList.size() != 0) {
			userAdvsListView.setVisibility(View.VISIBLE);
			getViewById(R.id.user_advs_title_textview).setVisibility(View.VISIBLE);
			// This local adapter shadows the taskAdapter field, which stays unchanged.
			UserAdvsAdapter taskAdapter = new UserAdvsAdapter(getActivity(), userAdvsList);
			userAdvsListView.setAdapter(taskAdapter);
			userAdvsListView.setOnItemClickListener(new UserAdvsItemClickListener(this));
		} else {
			userAdvsListView.setVisibility(View.GONE);
			getViewById(R.id.user_advs_title_textview).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 更新任务列表
	 */
	private void updateTasks() {
		visibleTasks = new ArrayList<StudyTaskInfo>();
		StudyTaskInfo mokaoTask = null;
		StudyTaskInfo todayTask = null;
		
		// Splits the response into adapter rows and up to two footer tasks. When several tasks
		// share type 9 or 11, the last one in the list is used.
		for (int i=0;i<tasks.size();i++) {
			StudyTaskInfo info = tasks.get(i);
			if (info.getType() == 11) {//今日活动
				todayTask = info;
				continue;
			}
			if (info.getType() == 9) {//模考
				mokaoTask = info;
				continue;
			}
			visibleTasks.add(info);
		}

		// The adapter and footers are built only on the first call with an activity. Later calls
		// only pass new rows to setData, so the footer rows keep the titles and images from that
		// first list.
		if (taskAdapter == null && getActivity() != null) {
			taskAdapter = new TaskAdapter(getActivity(), visibleTasks);
			taskListView.setAdapter(taskAdapter);
			
			// The mock-exam footer is added before the today's-activity footer; getFooterTask uses
			// the same order to turn a footer index into a task.
			if (mokaoTask != null) {
				//添加模考数据
				View footerView = View.inflate(getActivity(), R.layout.fragment_study_plan_task_item, null);
				ThemeManager.getInstance().addSkinViews(footerView);
				TextView typeText = (TextView) ViewHolder.get(footerView, R.id.task_type_textview);
				TextView titleText = (TextView) ViewHolder.get(footerView, R.id.task_title_textview);
				ImageView picImageView = (ImageView) ViewHolder.get(footerView, R.id.task_img);
				
				typeText.setText("模考");
				titleText.setText(mokaoTask.getTitle());
				ImageLoaderUtil.loadBigImg(mokaoTask.getPic(), picImageView, null);
				taskListView.addFooterView(footerView);
			}
			
			if (todayTask != null) {
				View footerView = View.inflate(getActivity(), R.layout.fragment_study_plan_task_item, null);
				ThemeManager.getInstance().addSkinViews(footerView);
				TextView typeText = (TextView) ViewHolder.get(footerView, R.id.task_type_textview);
				TextView titleText = (TextView) ViewHolder.get(footerView, R.id.task_title_textview);
				ImageView picImageView = (ImageView) ViewHolder.get(footerView, R.id.task_img);
				
				typeText.setText("今日活动");
				titleText.setText(todayTask.getTitle());
				ImageLoaderUtil.loadBigImg(todayTask.getPic(), picImageView, null);
				taskListView.addFooterView(footerView);
			}
		} else if (taskAdapter != null) {
			taskAdapter.setData(visibleTasks);
		}
		// Runs on every call, including when only setData refreshed the adapter.
		updateWordProgress();
		dismissProgressDialog();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Cleared on each resume; word progress is refreshed only once an adapter exists, that is,
		// after a first non-empty task list.
		lastEnterPosition = -1;
		if (taskAdapter != null) {
			updateWordProgress();
		}
	}
	
	/**
	 * 打开任务完成的界面
	 */
	final void openTaskCompleted() {
		Bundle bundle = new Bundle();
		// Example with countCanSign 5 and not signed: 3 completed gives type 1 with
		// canSignTaskLeft 2, while 5 completed gives type 2. Signed always gives type 3.
		if (signedToday) {//如果今天已经签到过，就跳转到签到已完成的界面
			bundle.putInt("type", 3);
		} else if (completedCount >= countCanSign && ! signedToday) {
			//如果可签到的任务都完成了，但是还没有签到，则跳转到签到界面
			bundle.putInt("type", 2);
		} else if (completedCount < countCanSign) {//可签到的任务未完成
			bundle.putInt("type", 1);
			bundle.putInt("canSignTaskLeft", (countCanSign - completedCount));
		} else {
			bundle.putInt("type", 3);
		}
		// The title is read from the visible task list at the position recorded on entry. The
		// position is reset afterwards so a later completion does not reuse it.
		if (lastEnterPosition != -1 && lastEnterPosition < visibleTasks.size()) {
			bundle.putString("title", visibleTasks.get(lastEnterPosition).getSubInfo());
			bundle.putBoolean("isWord", false);
		}
		bundle.putString("summary", summary);
		openActivity(StudyTaskCompleted.class, bundle);
		lastEnterPosition = -1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
		//判断当前点击的是否是用户任务列表
		StudyTaskInfo info = position < taskAdapter.getCount() ? visibleTasks.get(position)
				: getFooterTask(position - taskAdapter.getCount());
		// Positions at or past the adapter's count fall on footer rows. The gap between the full
		// task list and the adapter's count picks the branch: a gap of 2 opens the URL as is, and
		// a gap of 1 also passes the MoKao flag when the footer is the mock exam (type 9).
		if (position >= taskAdapter.getCount()) {//点击脚部的任务
			if (tasks.size() - taskAdapter.getCount() == 2) {
				Bundle bundle = new Bundle();
				bundle.putString("URL", info.getUrl());
				openActivity(WebViewActivity.class, bundle);
			} else if (tasks.size() - taskAdapter.getCount() == 1) {
				Bundle bundle = new Bundle();
				bundle.putString("URL", info.getUrl());
				bundle.putBoolean("MoKao", info.getType() == 9);
				openActivity(WebViewActivity.class, bundle);
			}
		} else {
			// Remembered so openTaskCompleted can title the completion screen with this task's
			// sub-info.
			lastEnterPosition = position;
			Bundle bundle = new Bundle();
			bundle.putInt("id", info.getId());
			bundle.putInt("type", info.getType());
			bundle.putInt("state", info.getStatus());
			// The limit time is passed for every status except 2.
			if (info.getStatus() != 2) {
				bundle.putString("time", info.getLimitTime());
			}
			openActivity(StudyExerciseActivity.class, bundle);
		}
	}
	
	/**
	 * Scans the full list the same way updateTasks does, keeping the last task of each footer
	 * type. Example: with both present, index 0 is the mock exam and index 1 is today's activity.
	 */
	private StudyTaskInfo getFooterTask(int index) {
		StudyTaskInfo mokaoTask = null;
		StudyTaskInfo todayTask = null;
		for (StudyTaskInfo task : tasks) {
			if (task.getType() == 9) {
				mokaoTask = task;
			} else if (task.getType() == 11) {
				todayTask = task;
			}
		}
		List<StudyTaskInfo> footers = new ArrayList<StudyTaskInfo>();
		if (mokaoTask != null) {
			footers.add(mokaoTask);
		}
		if (todayTask != null) {
			footers.add(todayTask);
		}
		return footers.get(index);
	}
	
	/**
	 * 更新记单词数据
	 */
	private void updateWordProgress() {
		// Defaults to -1, so without a saved degree, or without saved word data, the counters keep
		// what they showed before.
		wordDegree = PersistentUtil.getGlobalValue("currentWordDegree", -1);
		int wordTotal, wordRmbed, partTotal , partRmbed;
		//如果用户选择了单词难度，则获取记单词的数据
		if (wordDegree > 0) {
			String wordDatas = PersistentUtil.getGlobalValue("wordTypeData", null);
			if (wordDatas != null) {
				try {
					JSONObject jsonObject = new JSONObject(wordDatas);
					if (jsonObject.getBoolean("success")) {
						wordTotal = jsonObject.getJSONObject("data").getInt("cWordTotal");
						wordRmbed = jsonObject.getJSONObject("data").getInt("cWordRmbed");
						partTotal = jsonObject.getJSONObject("data").getInt("cPartTotal");
						partRmbed = jsonObject.getJSONObject("data").getInt("cPartRmbed");
						// Percent rounded down, with a zero total shown as 0. Example: 30 of 120
						// words remembered gives 25.
						wordProgressBar.setProgress(wordTotal == 0 ? 0 : wordRmbed * 100 / wordTotal);
						partProgressBar.setProgress(partTotal == 0 ? 0 : partRmbed * 100 / partTotal);
						wordDoneText.setText(wordRmbed + "");
						wordTotalText.setText("单词 " + wordTotal);
						partDoneText.setText(partRmbed + "");
						partTotalText.setText("词组 " + partTotal);
					} else {
						showToast(jsonObject.getString("messages"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 刷新每日一句
	 */
	public void refreshDailySentense() {
		// Re-reads the cached daily sentence the way initView does, but never hides the knowledge
		// entry views.
		String result = PersistentUtil.getGlobalValue("todayGanhuo");
		if (!StringUtils.isEmpty(result)) {
			OnlineQuestionInfo info = JSON.parseObject(result, OnlineQuestionInfo.class);
			if (!StringUtils.isEmpty(info.getTitle())) {
				sentenceTitleText.setText(info.getTitle());
			} else {
				sentenceTitleText.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(info.getContent())) {
				sentenceContentText.setText(info.getContent());
			} else {
				sentenceContentText.setVisibility(View.GONE);
			}
		}
	}
}
