/*
 * Home screen fragment: once its activity exists it finds its views and click targets, then sends
 * one GET for the home data and fills the banner carousel, sign-in days, exam countdown,
 * knowledge-point list and teacher/student carousels from that JSON. Every request hands this
 * fragment to a listener object, and the package-visible methods showHomeData, switchCategory and
 * submitDatetime are the entry points those responses can call back into. Changing the category
 * runs in stages: a tap on the label opens a chooser built from a cached list or a fresh request,
 * and a choice is applied after a 300 ms delay through switchCategory. The user, the
 * categoryLoading flag and bannerAdapter are state shared across these steps.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.ChooseCategoryNew;
import com.talroza.wireless.activities.ExerciseListNew;
import com.talroza.wireless.activities.KnowledgePointDetailActivity;
import com.talroza.wireless.activities.KnowledgePointListActivity;
import com.talroza.wireless.activities.MingshiGaotuActivity;
import com.talroza.wireless.activities.RankingListActivity;
import com.talroza.wireless.activities.RealExamListNew;
import com.talroza.wireless.activities.StudyReportNew;
import com.talroza.wireless.activities.TodayTaskActivity;
import com.talroza.wireless.activities.WebViewActivity;
import com.talroza.wireless.activities.WordHomePage;
import com.talroza.wireless.adapters.BannerAdapter;
import com.talroza.wireless.adapters.GaotuViewPagerAdapter;
import com.talroza.wireless.adapters.HomeKnowledgePointAdapter;
import com.talroza.wireless.adapters.MingshiViewPagerAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.Advs;
import com.talroza.wireless.beans.CategoryInfo;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.beans.XueyuanInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.ChooseCategoryDialog;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.MyDatePicker;
import com.talroza.wireless.views.autoscrollviewpager.AutoScrollViewPager;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the item-click listener for the knowledge list and as the callback target of the
 * category chooser dialog.
 */
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener,ChooseCategoryDialog.CategoryChooseListener{
	private AutoScrollViewPager bannerPager; // 顶部的广告轮播图
	LinearLayout bannerIndicator;
	List<Advs> banners; // 广告轮播图列表
	BannerAdapter bannerAdapter;
	int bannerIndex=0;
	boolean bannerScrollPaused;
	
	private AutoScrollViewPager teacherPager; // 名师轮播ViewPager
	private AutoScrollViewPager gaotuPager; // 高徒轮播ViewPager
	private ListView knowledgeList;
	private List<OnlineQuestionInfo> onlineQuestions;
	EmptyLayout emptyLayout;
	
	TextView examCountdownText;    //距离考试还有xx天
	private TextView signDaysText;      //签到天数
	private ImageButton datePickerButton; //设置考试日期按钮
	private User user;
	
	/**
	 * Set to today's date in initView and used as the date picker's starting value; mMonth follows
	 * Calendar and is zero-based.
	 */
	protected int mYear;
	protected int mMonth;
	protected int mDay;
	
	View rankingView; //排行榜按钮
	View studyReportView; //学习报告按钮
	TextView categoryLabel; //学科标签
	ChooseCategoryDialog categoryDialog;
	/**
	 * Set when a category chooser is requested and cleared on every path in showCategoryChooser,
	 * except while a category list request is still outstanding.
	 */
	boolean categoryLoading = false;
	
	int currentPage = 0;
	/**
	 * onClickBtn posts messages 1 and 2 here; HomeMessageHandler is given this fragment so it can
	 * act on them.
	 */
	Handler handler = new HomeMessageHandler(this);
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, null);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before loadHomeData, because showHomeData writes into the views that
		// initView looks up.
		initView();
		
		loadHomeData();
	}
	
	@Override
	protected void initView() {
		super.initView();
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		emptyLayout = (EmptyLayout) getViewById(R.id.fragment_emptylayout, true);
		emptyLayout.setErrorType(2);
		rankingView = getViewByIdToClick(R.id.ranking_button);
		studyReportView = getViewByIdToClick(R.id.home_top_pad_studyreport);
		categoryLabel = (TextView) getViewById(R.id.home_tag_tv);
		signDaysText = (TextView) getViewById(R.id.sign_in_days_text);
		examCountdownText = (TextView) getViewById(R.id.exam_countdown);
		datePickerButton = (ImageButton) getViewByIdToClick(R.id.exam_date_picker_btn);
		bannerPager = (AutoScrollViewPager) getViewById(R.id.home_banners_pager);
		// The banner height keeps a 750:300 ratio to the screen width, in integer pixels: a 1080
		// px wide screen gives 1080 * 300 / 750 = 432 px.
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, TDevice.getScreenWidth() * 300 / 750);
		bannerPager.setLayoutParams(bannerParams);
		bannerIndicator = (LinearLayout) getViewById(R.id.origin_point);
		
		teacherPager = (AutoScrollViewPager) getViewById(R.id.teacher_pager);
		gaotuPager = (AutoScrollViewPager) getViewById(R.id.gaotu_pager);
		knowledgeList = (ListView) getViewById(R.id.knowledge_list);
		knowledgeList.setOnItemClickListener(this);
		
		// The returned views are not kept; these IDs matter only as click targets that onClick
		// handles.
		getViewByIdToClick(R.id.home_tag_layout);;
		getViewByIdToClick(R.id.signin_button);
		getViewByIdToClick(R.id.today_task_btn);
		getViewByIdToClick(R.id.word_wall_btn);
		getViewByIdToClick(R.id.exercise_btn);
		getViewByIdToClick(R.id.realexam_btn);
		getViewByIdToClick(R.id.more_teacher_text);	
		getViewByIdToClick(R.id.knowledge_point_btn);
		
		// The user is read once here and reused by onClick; when the user has no category label,
		// the label keeps the text it has in the layout.
		user = UserAccount.getInstance().getUser();
		if(!StringUtils.isEmpty(user.getCurrentCategoryLabel())){
			categoryLabel.setText(user.getCurrentCategoryLabel());
		}
		
		// The label takes focus and the list is made unfocusable, so the list does not hold focus
		// when it is filled.
		categoryLabel.requestFocus();
		knowledgeList.setFocusable(false);
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// Shared by every case, but only the category-gated cases and the study report case put
		// extras in it.
		Bundle args = new Bundle();
		switch (v.getId()) {
		case R.id.word_wall_btn: //单词墙
			umengEvent("a_34");
			openActivity(WordHomePage.class);
			break;
		case R.id.exercise_btn: //试题练习
			// Exercises, real exams and today's task all need a chosen category; without one they
			// open ChooseCategoryNew with candismiss set instead of their target screen.
			if(StringUtils.isEmpty(user.getCurrentCategoryLabel())){
				args.putBoolean("candismiss", true);
				openActivity(ChooseCategoryNew.class, args);
			}else{
				umengEvent("a_36");
				openActivity(ExerciseListNew.class);
			}
			break;
		case R.id.realexam_btn: //历年真题
			if(StringUtils.isEmpty(user.getCurrentCategoryLabel())){
				args.putBoolean("candismiss", true);
				openActivity(ChooseCategoryNew.class, args);
			}else{
				umengEvent("a_35");
				openActivity(RealExamListNew.class);
			}
			break;
		case R.id.ranking_button: //排行榜
			umengEvent("a_33");
			openActivity(RankingListActivity.class);
			break;
		case R.id.exam_date_picker_btn:    //设置考试日期
			umengEvent("V441_273");
			// The picker opens on mYear/mMonth/mDay, and the chosen date goes to
			// HomeDateSetListener, which holds this fragment.
			new MyDatePicker(getActivity(), new HomeDateSetListener(this), mYear, mMonth, mDay).show();
			break;
		case R.id.fragment_emptylayout:
			// The error type is reset only when the layout is not already in state 2.
			if (emptyLayout.getErrorState() != 2) {
				emptyLayout.setErrorType(2);
			}
			break;
		case R.id.signin_button:   //签到
			umengEvent("V429_236");
			signIn(false);
			break;
		case R.id.today_task_btn: //今日任务
			if(StringUtils.isEmpty(user.getCurrentCategoryLabel())){
				args.putBoolean("candismiss", true);
				openActivity(ChooseCategoryNew.class, args);
			}else{
				umengEvent("V441_265");
				openActivity(TodayTaskActivity.class);
			}
			break;
		case R.id.more_teacher_text: //更多名师
			umengEvent("V441_266");
			openActivity(MingshiGaotuActivity.class);
			break;
		case R.id.home_top_pad_studyreport: // 学习报告
			umengEvent("V414_177");
			String url = PersistentUtil.getGlobalValue("studyReportH5Url");
			LogUtils.e("studyReportH5Url================"+url);
			// Both an empty value and the literal text "null" fall back to the native
			// StudyReportNew screen; any other value is opened as a URL in WebViewActivity.
			if(StringUtils.isEmpty(url) || url.equals("null")){
				openActivity(StudyReportNew.class);
			}else{
				args.putString("URL", url);
				openActivity(WebViewActivity.class, args);
			}
			break;
		case R.id.home_tag_layout: //学科标签
			// This flag blocks repeated taps from opening several choosers. It is cleared below
			// once the cached list has been handled or no request could be sent.
			if(!categoryLoading){
				categoryLoading = true;
				showCategoryChooser();
			}
			break;
		case R.id.knowledge_point_btn: // 干货秘籍
			umengEvent("V441_269");
			openActivity(KnowledgePointListActivity.class);
			break;
		default:
			break;
		}
	}
	
	/** 加载首页数据
	 */
	final void loadHomeData(){
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		http.send(HttpMethod.GET, AppConfig.URL_PUB_APP_INDEX, params,
				new HomeDataListener(this));
	}
	
	void showHomeData(String result) {
		// Returns without changes for an empty response or when the fragment is detached or its
		// activity is finishing, because the code below touches views and needs the activity.
		if (StringUtils.isEmpty(result) || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		LogUtils.d(result);
		JSONObject json;
		try {
			json = new JSONObject(result);
			// When success is false, nothing on screen is updated and only the server's messages
			// text is shown.
			if (json.getBoolean("success")) {
				banners = JSON.parseArray(json.getString("banners"), Advs.class);
				setupBanners(); //展示banners广告
				
				signDaysText.setText("您已经坚持学习"+json.getString("signCountDay")+"天");     //首页签到天数和距离考试还有多少天
				// A negative value shows "--": for example, -3 gives "距离考试还有--天", while 12 gives
				// "距离考试还有12天".
				int examDays = json.getInt("dxExamDays");
				if(examDays >= 0){
					examCountdownText.setText("距离考试还有"+examDays+"天");
				}else{
					examCountdownText.setText("距离考试还有--天");
				}
				
				onlineQuestions = JSON.parseArray(json.getString("ganhuo"), OnlineQuestionInfo.class);
				// A null or empty list hides both the knowledge-point button and the list;
				// onItemClick indexes this same list.
				if(onlineQuestions!=null && onlineQuestions.size()>0){
					knowledgeList.setAdapter(new HomeKnowledgePointAdapter(getActivity(), onlineQuestions));
				}else{
					getViewById(R.id.knowledge_point_btn).setVisibility(View.GONE);
					knowledgeList.setVisibility(View.GONE);
				}
				
				List<User> bxUsers = JSON.parseArray(json.getString("famousTeacher"), User.class);
				List<XueyuanInfo> gaotuUsers = JSON.parseArray(json.getString("starUser"), XueyuanInfo.class);
				// Both carousels are shown only when both lists are non-empty; if either one is
				// null or empty, the more-teachers link and the whole xueba_ll section are hidden.
				if(bxUsers!=null && bxUsers.size() > 0 && gaotuUsers!=null && gaotuUsers.size()>0){
					MingshiViewPagerAdapter teacherAdavter = new MingshiViewPagerAdapter(getActivity(), bxUsers);
					GaotuViewPagerAdapter gaotuAdavter = new GaotuViewPagerAdapter(getActivity(), gaotuUsers);
					teacherPager.setAdapter(teacherAdavter);
					gaotuPager.setAdapter(gaotuAdavter);
					
					// Each carousel advances every 4000 ms; the factor of 8 is passed to the view
					// pager and sets how long the page transition takes.
					teacherPager.setAutoScrollDurationFactor(8);
					gaotuPager.setAutoScrollDurationFactor(8);
					
					teacherPager.startAutoScroll(4000);
					gaotuPager.startAutoScroll(4000);
					
				}else{
					getViewById(R.id.more_teacher_text).setVisibility(View.GONE);
					getViewById(R.id.xueba_ll).setVisibility(View.GONE);
				}
				
			} else {
				showToast(json.getString("messages"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// With no network, a toast is shown and nothing opens; otherwise the tapped position
		// selects the item in onlineQuestions that is passed to the detail screen.
		if(!isNetworkConnected()){
			showToast(R.string.tip_no_internet);
		}else{
			umengEvent("V441_270");
			OnlineQuestionInfo info = onlineQuestions.get(position);
			Intent intent = new Intent(getActivity(), KnowledgePointDetailActivity.class);
			intent.putExtra("onlineQuestionInfo", info);
			startActivity(intent);
		}
	}
	
	private void setupBanners() {
		// A carousel is built only the first time, with a non-empty list and a live activity. If
		// bannerAdapter already exists, or the list is null or empty, the else branch clears the
		// dots and hides the pager.
		if (bannerAdapter == null && banners != null && banners.size()!=0 && getActivity()!=null && !getActivity().isFinishing()) {
			bannerPager.stopAutoScroll();
			bannerAdapter = new BannerAdapter(getActivity(), banners);
			bannerPager.setAdapter(bannerAdapter);
			bannerIndicator.removeAllViews();
			// A single banner gets no page listener, no indicator dots and no auto-scroll.
			if (banners.size() > 1) {
				bannerPager.setOnPageChangeListener(new HomePageChangeListener(this));

				for (int i = 0; i < banners.size(); i++) {
					ImageView  bannerIcon = new ImageView(getActivity());;
					// Each dot is 15 x 15 px with a 7 px right margin; only the first dot starts
					// enabled, to mark the first page.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
					params.rightMargin = 7;
					bannerIcon.setLayoutParams(params);
					bannerIcon.setImageResource(R.drawable.up_background);

					if (i == 0) {
						bannerIcon.setEnabled(true);
					} else {
						bannerIcon.setEnabled(false);
					}
					bannerIndicator.addView(bannerIcon);
				}
				bannerPager.startAutoScroll(4000);
			}
		} else {   //已有适配器或广告列表数据为空
			bannerIndicator.removeAllViews();
			bannerPager.setVisibility(View.GONE);
		}
	}
	
	private void showCategoryChooser(){
		// The cached category response is tried first, and a request goes out only when nothing is
		// cached or the fragment is detached.
		String result = PersistentUtil.getGlobalValue("category_msg");
		if(!StringUtils.isEmpty(result)&&getActivity()!=null){
			try {
				JSONObject json = new JSONObject(result);
				// success is read with getString and compared with "true", which matches both a
				// JSON boolean and the string "true".
				if (json.getString("success").equals("true")) {
					List<CategoryInfo> categoryList = JSON.parseArray(json.getString("categories"), CategoryInfo.class);
					// Each time a new dialog replaces the previous reference, with this fragment
					// as its choose listener.
					categoryDialog = null;
					categoryDialog = new ChooseCategoryDialog(getActivity(), categoryList);
					categoryDialog.setCategoryChooseLitener(this);
					categoryDialog.show();
					categoryLoading = false;
				}else{
					categoryLoading = false;
					showToast(json.getString("messages"));
				}
			} catch (JSONException e) {
				categoryLoading = false;
				e.printStackTrace();
			}
		}else{
			// The user is read again because the list request signs itself with the user's token;
			// with no user, the flag is cleared straight away and no request is sent.
			user = UserAccount.getInstance().getUser();
			if (user != null) {
				BkzRequestParams params = new BkzRequestParams();
				params.addQueryStringParameter("apikey", "apikey");
				params.addQueryStringParameter("sig", user.getToken());
				HttpUtil httpUtil = new HttpUtil();
				httpUtil.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, AppConfig.URL_CATEGORY, params, new HomeCategoryListener(this));
			}else{
				categoryLoading = false;
			}
		}
	}
	
	@Override
	public void onChoosed(CategoryInfo categoryInfo) {
		// The choice is applied 300 ms later on the calling thread's looper, through
		// CategoryApplyRunnable, which holds this fragment and the chosen category.
		new Handler().postDelayed(new CategoryApplyRunnable(this,categoryInfo), 300);
	}
	
	/**
	 * Shows a progress dialog and sends the chosen category id with memory and disk caching turned
	 * off; the reply goes to CategorySelectListener along with the same categoryInfo.
	 */
	void switchCategory(final CategoryInfo categoryInfo) {
		ShowProgressDialog("切换中...");
		umengEvent("a_70");

		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", categoryInfo.getId() + "");

		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		httpUtil.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, AppConfig.URL_CATEGORY_CHANGE, params, new CategorySelectListener(this, categoryInfo));
	}
	
	@Override
	public void onClickBtn(int id) {
		// The dialog's cancel button posts message 2 and its confirm button posts message 1 to
		// handler, each after 300 ms; any other id is ignored.
		switch (id) {
		case R.id.cancle_btn: // 取消
			handler.sendEmptyMessageDelayed(2, 300);
			break;
		case R.id.confirm_btn: // 确定
			handler.sendEmptyMessageDelayed(1, 300);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 签到
	 */
	private void signIn(final boolean isShare) {
		// A progress dialog is shown, and the request is sent without parameters and with caching
		// off; isShare is passed only to DailySignListener. The click handler always passes false.
		ShowProgressDialog("签到中...");
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(false);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_SIGN, null, new DailySignListener(this, isShare));
	}
	
	/**
	 * 提交考试时间
	 */
	final void submitDatetime(String createdTime) {
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity mpe = new MultipartEntity();
		try {
			mpe.addPart("datetime", new StringBody(createdTime));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(mpe);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.URL_PUB_SET_BYU, params, new ExamDaysListener(this));
	}
}
