/*
 * Loads one exercise set from the server and pages through it in a ViewPager. The integer "type"
 * extra chooses the request URL, the JSON path and the pager adapter: 2 for grouped word tasks,
 * 100 for course word practice, 101 for a word test, and any other value for exam questions.
 * initView reads the intent extras, binds the views and calls loadData, which sends a GET request
 * with a StudyExerciseLoadListener built on this activity. setData parses a response body into
 * words or questions, sets the adapter and page counter, and may start a countdown through
 * timerHandler. Guide overlays appear one at a time through showTipViews, and each close click in
 * onClick calls it again for the next one.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.RealExamPagerAdapter;
import com.talroza.wireless.adapters.WordTaskPagerAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.beans.WordBaseInfo;
import com.talroza.wireless.beans.WordTaskInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.DialogUtil;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.AffirmDialog;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyExerciseActivity extends BaseActivity implements OnPageChangeListener{
	private int id;																//练习ID
	private int type;															//练习类型
	/**
	 * Query values for type 101: wordType is sent as "type" and wordPart as "part", then degree is
	 * sent when wordType is 1 and cid otherwise.
	 */
	public int wordType,wordPart,cid,degree;									//单词任务参数
	/**
	 * For type 2 only, selects the group whose part equals this value, read from the lowercase
	 * "groupindex" extra.
	 */
	private int groupIndex;
	/**
	 * Starts at 1, is replaced by the "state" extra (default 1), and can be changed later through
	 * setTaskOrCourseTestState.
	 */
	private int taskOrCourseTestState=1;										//任务或者微课练习状态
	private int groupState=0;
	private List<QuestionInfo> questions;										//真题练习数据
	private List<WordBaseInfo> words;											//单词练习数据
	public int hwid;
	
	private List<WordTaskInfo> wordTaskGroups;									//单词练习数据
	private String time;														//学习完成需要的时间 单位分钟
	private ViewPager viewPager;
	private TextView pageCountText;												//显示当前是第几题
	private TextView rankingText;												//错题检查
	TextView timeText;														//计时器
	/**
	 * Countdown length in seconds, derived in setData from time in minutes times 60.
	 */
	int totalSeconds=0;
	/**
	 * Message 0 drives the timer; onDestroy and stopTimeCounter remove pending 0 messages to stop
	 * it.
	 */
	Handler timerHandler=new ExerciseTimerHandler(this);
	EmptyLayout emptyLayout;
	
	//引导层
	private View tipWordCheckView;
	private View tipWordCheckClose;
	private View tipOptionView;
	private View tipOptionClose;
	private View tipAudioRepeatView;
	private View tipAudioRepeatClose;
	private View tipGroupsView;
	private View tipGroupsClose;
	/**
	 * Each isShowTip flag marks one guide as wanted for this session, and showTipViews clears a
	 * flag once its view is shown; hasTipViewMore becomes false when no wanted guide is still
	 * enabled.
	 */
	public boolean isShowTipSwipe=false;
	public boolean isShowTipWordCheck=false;
	public boolean isShowTipOption=false;
	public boolean isShowTipAudioRepeat=false;
	public boolean isShowTipGroups=false;
	public boolean hasTipViewMore=true;
	
	public boolean isDoneCourseWork=false;//是否是已完成的课后作业
	private String ranks;											//代表用于排名列表的数据
	private String myPercent;										//代表我的正确率百分比
	private String rankText;										//我的排名，格式如：第xxx名
	
	private AffirmDialog exitDialog;//单词测试退出对话框
	public String finishCountKey=null;//判断测试是否完成的key
	public int submitCount=0;//提交一次答案，加一； 当count=list.size时。弹出排名框
	/**
	 * wordRightCount is read from "didCorrectCount" only for finished course work; wordTotalCount
	 * is set to the word count in showWords.
	 */
	public int wordRightCount;
	public int wordTotalCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise);
		ThemeManager.getInstance().apply(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		isDoneCourseWork=getIntent().getBooleanExtra("isDoneCourseWork",false);
		id=getIntent().getIntExtra("id", -1);
		type=getIntent().getIntExtra("type", -1);
		wordType=getIntent().getIntExtra("wordType", -1);
		wordPart=getIntent().getIntExtra("wordPart",-1);
		cid=getIntent().getIntExtra("cid", -1);
		degree=getIntent().getIntExtra("degree", -1);
		groupIndex=getIntent().getIntExtra("groupindex", -1);
		time=getIntent().getStringExtra("time");
		taskOrCourseTestState=getIntent().getIntExtra("state", 1);
		groupState=getIntent().getIntExtra("groupstate", 0);
		time=getIntent().getStringExtra("time");
		finishCountKey = getIntent().getStringExtra("finishCountKey");
		hwid=getIntent().getIntExtra("hwid", -1);
		
		viewPager=(ViewPager) getViewById(R.id.viewpager);
		pageCountText=(TextView) getViewById(R.id.page_count,true);
		rankingText=(TextView) getViewById(R.id.error_check,true);
		rankingText.setVisibility(View.GONE);
		timeText=(TextView) getViewById(R.id.time);
		emptyLayout=(EmptyLayout) getViewById(R.id.error_layout, true);
		// State 2 is the one onClick treats as loading: a tap on the layout reloads only when the
		// layout is not already in state 2.
		emptyLayout.setErrorType(2);
		tipWordCheckView=getViewById(R.id.tip_word_check);
		tipWordCheckClose=getViewById(R.id.tip_word_check_close,true);
		tipOptionView=getViewById(R.id.tip_option);
		tipOptionClose=getViewById(R.id.tip_option_close,true);
		tipAudioRepeatView=getViewById(R.id.tip_audio_repeat);
		tipAudioRepeatClose=getViewById(R.id.tip_audio_repeat_close,true);
		tipGroupsView=getViewById(R.id.tip_groups);
		tipGroupsClose=getViewById(R.id.tip_groups_close,true);
		// setData makes the timer visible again if a non-empty time extra was given.
		if(type==100 || type==101){//课后作业和单词测试先隐藏计时器
			timeText.setVisibility(View.GONE);
		}
		if(type==100 && isDoneCourseWork){//是已完成的课后作业
			rankingText.setVisibility(View.VISIBLE);
			rankingText.setText("测试排名");
		}
		loadData();
	}
	
	public int getId(){
		return id;
	}
	
	public int getType(){
		return type;
	}
	
	public int getTaskOrCourseTestState(){
		return taskOrCourseTestState;
	}
	
	public void setTaskOrCourseTestState(int state){
		taskOrCourseTestState=state;
	}
	
	
	public int getGroupstate(){
		return groupState;
	}
	
	/**
	 * Pages through the loaded words, offering the swipe tip when there is more than one; with no
	 * words the empty state shows.
	 */
	private void showWords(){
		if(words==null || words.size()==0){
			emptyLayout.setErrorType(3);
		}else{
			// Records the total for other code to compare against wordRightCount.
			wordTotalCount=words.size();
			viewPager.setAdapter(new WordTaskPagerAdapter(getSupportFragmentManager(), words));
			pageCountText.setText("1/"+ words.size());
			if(words.size()>1){
				this.isShowTipSwipe=true;
				showTipViews();
			}
		}
	}

	/**
	 * Shows at most one guide per call, and only while hasTipViewMore is true and no guide view is
	 * visible. The order of preference is word check, option, audio repeat, then groups, and a
	 * guide needs both its flag and its stored "show_tipview_*" preference (default true). Its
	 * close button gets the "next" icon when any other guide would still qualify.
	 */
	public void showTipViews(){
		if(this.hasTipViewMore
				&& tipWordCheckView.getVisibility()!=View.VISIBLE
				&& tipOptionView.getVisibility()!=View.VISIBLE
				&& tipAudioRepeatView.getVisibility()!=View.VISIBLE
				&& tipGroupsView.getVisibility()!=View.VISIBLE
				){
			if(isShowTipWordCheck && PersistentUtil.getGlobalValue("show_tipview_word_check",true)){
				tipWordCheckView.setVisibility(View.VISIBLE);
				isShowTipWordCheck=false;
				if((isShowTipSwipe && PersistentUtil.getGlobalValue("show_tipview_swipe", true))
						|| (isShowTipOption && PersistentUtil.getGlobalValue("show_tipview_option", true))
						|| (isShowTipAudioRepeat && PersistentUtil.getGlobalValue("show_tipview_audio_repeat", true))
						|| (isShowTipGroups && PersistentUtil.getGlobalValue("show_tipview_groups", true))
						){
					tipWordCheckClose.setBackgroundResource(R.drawable.icon_tip_next);
				}
			}else if(isShowTipOption && PersistentUtil.getGlobalValue("show_tipview_option", true)){
				tipOptionView.setVisibility(View.VISIBLE);
				isShowTipOption=false;
				if((isShowTipWordCheck && PersistentUtil.getGlobalValue("show_tipview_word_check",true))
						|| (isShowTipSwipe && PersistentUtil.getGlobalValue("show_tipview_swipe", true))
						|| (isShowTipAudioRepeat && PersistentUtil.getGlobalValue("show_tipview_audio_repeat", true))
						|| (isShowTipGroups && PersistentUtil.getGlobalValue("show_tipview_groups", true))
						){
					tipOptionClose.setBackgroundResource(R.drawable.icon_tip_next);
				}
			}else if(isShowTipAudioRepeat && PersistentUtil.getGlobalValue("show_tipview_audio_repeat", true)){
				tipAudioRepeatView.setVisibility(View.VISIBLE);
				isShowTipAudioRepeat=false;
				if((isShowTipWordCheck && PersistentUtil.getGlobalValue("show_tipview_word_check",true))
						|| (isShowTipOption && PersistentUtil.getGlobalValue("show_tipview_option", true))
						|| (isShowTipSwipe && PersistentUtil.getGlobalValue("show_tipview_swipe", true))
						|| (isShowTipGroups && PersistentUtil.getGlobalValue("show_tipview_groups", true))
						){
					tipAudioRepeatClose.setBackgroundResource(R.drawable.icon_tip_next);
				}
			}else if(isShowTipGroups && PersistentUtil.getGlobalValue("show_tipview_groups", true)){
				tipGroupsView.setVisibility(View.VISIBLE);
				isShowTipGroups=false;
				if((isShowTipWordCheck && PersistentUtil.getGlobalValue("show_tipview_word_check",true))
						|| (isShowTipOption && PersistentUtil.getGlobalValue("show_tipview_option", true))
						|| (isShowTipAudioRepeat && PersistentUtil.getGlobalValue("show_tipview_audio_repeat", true))
						|| (isShowTipSwipe && PersistentUtil.getGlobalValue("show_tipview_swipe", true))
						){
					tipGroupsClose.setBackgroundResource(R.drawable.icon_tip_next);
				}
			}else{
				// Once this is false, every later call returns at once, even if flags are set
				// again.
				this.hasTipViewMore=false;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.error_layout:
			// Skips a second request while one is already marked as loading.
			if(emptyLayout.getErrorState() != 2){
				emptyLayout.setErrorType(2);
				loadData();
			}
			break;
		case R.id.error_check://错题检查按钮
			// For finished course work this button is the ranking entry, so it opens the ranking
			// list with the data stored by setData or showRankingBtn.
			if(type==100 && isDoneCourseWork){//是课后作业 且是已完成的作业  点击跳转到排名列表
				umengEvent("V435_255");
				Bundle data=new Bundle();
				data.putString("ranks", ranks);
				data.putString("percent", myPercent);
				data.putString("rank", rankText);
				openActivity(WordTestRankingActivity.class, data);
				return;
			}
			int id;
			// Types 2 and 100 map the current page to the words list, while every other type maps
			// it to questions. An item id of 0 marks a page that is not a question.
			if(type==2 || type==100){
				if(words==null||words.size()==0){
					showToast("这不是题目，不需要纠错噢");
					return;
				}
				WordBaseInfo word=words.get(viewPager.getCurrentItem());
				if(word.getId()==0){
					showToast("这不是题目，不需要纠错噢");
					return;
				}
				id=word.getId();
			}else{
				if(questions==null||questions.size()==0){
					showToast("这不是题目，不需要纠错噢");
					return;
				}
				QuestionInfo question=questions.get(viewPager.getCurrentItem());
				if(question.getId()==0){
					showToast("这不是题目，不需要纠错噢");
					return;
				}
				id=question.getId();
			}
			Bundle data=new Bundle();
			data.putString("id", id+"");
			String str=TDevice.takeScreenShot(this, TDevice.dpToPixel(51), TDevice.dpToPixel(111)+1);//截屏的时候，不把状态栏显示进去
			data.putString("image_path", str);
			openActivity(ErrorCheckCommit.class,data);
			break;
		case R.id.tip_word_check_close:
			// Persisting false hides this guide on later launches, and showTipViews then moves on
			// to the next wanted guide.
			PersistentUtil.setGlobalValue("show_tipview_word_check", false);
			tipWordCheckView.setVisibility(View.GONE);
			showTipViews();
			break;
		case R.id.tip_option_close:
			PersistentUtil.setGlobalValue("show_tipview_option", false);
			tipOptionView.setVisibility(View.GONE);
			showTipViews();
			break;
		case R.id.tip_audio_repeat_close:
			PersistentUtil.setGlobalValue("show_tipview_audio_repeat", false);
			tipAudioRepeatView.setVisibility(View.GONE);
			showTipViews();
			break;
		case R.id.tip_groups_close:
			PersistentUtil.setGlobalValue("show_tipview_groups", false);
			tipGroupsView.setVisibility(View.GONE);
			showTipViews();
			break;
			
		//返回弹出框
		case R.id.btn_left://弹出框退出
			if(exitDialog!=null){
				exitDialog.dismiss();
			}
			// Exits through this activity's finish, so the result code and broadcast below still
			// apply.
			finish();
			break;
		case R.id.btn_right://弹出框继续做题
			if(exitDialog!=null){
				exitDialog.dismiss();
			}
		break;

		default:
			break;
		}
	}
	
	/**
	 * Moves to the next page unless the current one is the last. For example, with 5 words, item 3
	 * moves to 4, while item 4 stays. Types 100 and 101 install a StudyExerciseTouchBlocker as the
	 * pager's touch listener on every call.
	 */
	public void nextPage(){
		if(type==100 || type==101){//课后作业或者单词测试
			viewPager.setOnTouchListener(new StudyExerciseTouchBlocker(this));
		}
		final int currentItem=viewPager.getCurrentItem();
		if(currentItem<0){
			return;
		}
		// The words size is checked when words is non-null, otherwise the questions size.
		if((words!=null&&currentItem<words.size()-1)||(questions!=null&&currentItem<questions.size()-1)){
			viewPager.setCurrentItem(currentItem+1, true);
		}
	}
	
	private void loadData(){
		HttpUtil http=new HttpUtil();
		BkzRequestParams params=new BkzRequestParams();
		String url;//作业或微课或模考信息的url
		if(type==100){//单词课程的练习
			params.addQueryStringParameter("id", id+"");
			url=AppConfig.URL_COURSE_PRACTICE;
		}else if(type==101){//单词测试
			url=AppConfig.URL_WORD_TEST_AFTER_MEMIORIZE;
			params.addQueryStringParameter("hwid", hwid+"");
			params.addQueryStringParameter("type", wordType+"");
			params.addQueryStringParameter("part", wordPart+"");
			// The word test sends either degree or cid, never both.
			if(wordType==1){
				params.addQueryStringParameter("degree", degree+"");
			}else{
				params.addQueryStringParameter("cid", cid+"");
			}
		}else{
			params.addQueryStringParameter("id", id+"");
			url=AppConfig.URL_GET_STUDY_PLAN_DETAIL;
		}
		http.send(HttpMethod.GET, url, params,new StudyExerciseLoadListener(this));
	}
	
	/**
	 * An empty response changes nothing, so the empty layout keeps its current state. A body with
	 * success false shows state 1 and toasts the server's "messages". A JSONException from any
	 * missing key also ends in state 1.
	 */
	protected void setData(String response){
		if(!StringUtils.isEmpty(response)){
			LogUtils.d(response);
			try {
				JSONObject jo=new JSONObject(response);
				if(jo.getBoolean("success")){//判断是否调用接口成功
					if(type==2){//单词任务
						// Only the group whose part equals groupIndex fills the pager, and the
						// loop stops at the first match. If no group matches, no adapter is set
						// and words stays null.
						wordTaskGroups=JSON.parseArray(jo.getJSONObject("data").getString("wordsTestGroup"),WordTaskInfo.class);
						for(int i=0;wordTaskGroups!=null && i<wordTaskGroups.size();i++){
							if(wordTaskGroups.get(i).getPart()==groupIndex){
								words=wordTaskGroups.get(i).getWords();
								viewPager.setAdapter(new WordTaskPagerAdapter(getSupportFragmentManager(), words));
								pageCountText.setText("1/"+ words.size());
								break;
							}
						}
						if(wordTaskGroups==null || wordTaskGroups.size()==0){
							emptyLayout.setErrorType(3);
						}else if(wordTaskGroups.size()>1){
							this.isShowTipSwipe=true;
							showTipViews();
						}
					}else if(type==100){//课后作业的单词练习
						// "ranks" is read for every type 100 response, so a body without it goes
						// to the catch block.
						ranks=jo.getString("ranks");
						if(isDoneCourseWork){//是已做过的课后作业 	取排名的一堆数据
							myPercent=jo.getJSONObject("rankMy").getString("percent");
							rankText=jo.getJSONObject("rankMy").getString("rank");
							wordRightCount=jo.getJSONObject("data").getInt("didCorrectCount");
						}
						words=JSON.parseArray(jo.getJSONObject("data").getString("wordsV2"),WordBaseInfo.class);
						showWords();
					}else{
						if(type==101){//单词测试
							words=JSON.parseArray(jo.getJSONObject("data").getString("words"),WordBaseInfo.class);
							int count;
							showWords();
							
							// The prompt is shown on at most two loads across launches, counted
							// under "show_word_test", and never while the activity is finishing.
							count=PersistentUtil.getGlobalValue("show_word_test", 0);
							if(count<2 && !isFinishing()){
								DialogUtil.showPromptDialog(this, 9);
								PersistentUtil.setGlobalValue("show_word_test", ++count);
							}
						}else{//真实考试
							// Exams always show the error-check button.
							rankingText.setVisibility(View.VISIBLE);
							questions=JSON.parseArray(jo.getJSONObject("data").getString("questions"),QuestionInfo.class);
							if(questions==null || questions.size()==0){
								emptyLayout.setErrorType(3);
							}else{
								viewPager.setAdapter(new RealExamPagerAdapter(getSupportFragmentManager(),questions));
								pageCountText.setText("1/"+questions.size());
							}
						}
					}
					// Registered after the adapter so page changes update the counter.
					viewPager.setOnPageChangeListener(this);
					
					// time is in minutes, and type 2 splits it evenly across groups. For example,
					// "30" with 3 groups gives 10 minutes, so totalSeconds is 600. The cast
					// truncates, so "0.25" gives 15.
					if(!StringUtils.isEmpty(time)){//如果有完成时间，则要计时器计时
						timeText.setVisibility(View.VISIBLE);
						float tempTime=Float.parseFloat(time);
						//单词任务的时间按组数平分
						if(type==2 && wordTaskGroups!=null && wordTaskGroups.size()!=0){
							tempTime/=wordTaskGroups.size();
						}
						totalSeconds=(int)(tempTime*60);
						// Sends the first tick straight away.
						timerHandler.sendEmptyMessage(0);
					}
				}else{
					emptyLayout.setErrorType(1);
					showToast(jo.getString("messages"));
				}
			} catch (JSONException e) {
				emptyLayout.setErrorType(1);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * viewpager不可以滚动
	 */
	public void setViewPagerCantScroll(){
		viewPager.setOnTouchListener(new StudyExerciseTouchPassthrough(this));
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * Uses words when the list is non-empty, otherwise questions; for example, index 2 of 10 shows
	 * "3/10".
	 */
	@Override
	public void onPageSelected(int index){
		if(words!=null && words.size()>0){
			pageCountText.setText((index+1)+"/"+words.size());
		}else{
			pageCountText.setText((index+1)+"/"+questions.size());
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void finish() {
		if(isDoneCourseWork && type==100){//已做过的课后作业
			setResult(RESULT_OK);
			sendBroadcast(new Intent("com.talroza.wireless.refresh_practice"));//发广播，去更新练习
		}else if(type!=100){
			setResult(10010);//设置返回码
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending tick so the handler does not run after the activity is gone.
		if(timerHandler!=null){
			timerHandler.removeMessages(0);
		}
		super.onDestroy();
	}
	
	/**
	 * Cancels only the pending tick and leaves totalSeconds as it is.
	 */
	public void stopTimeCounter(){
		if(timerHandler!=null){
			timerHandler.removeMessages(0);
		}
	}

	public void hideErrorCheck() {
		if(rankingText!=null){
			rankingText.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Has a side effect: each call counts one submission, so call it exactly once per answer. With
	 * 10 words, only the 10th call returns true, and the 11th returns false.
	 */
	public boolean isWordTestComplete(){
		submitCount++;
		if(words!=null && submitCount==words.size()){
			return true;
		}
		return false;
	}
	
	
	@Override
	public void onBack(View view) {
		// Unfinished course practice and word tests ask before leaving, and the toolbar back and
		// system back behave the same way.
		if((type==100 || type==101)&& !isDoneCourseWork){//点击退出时，显示对话框
			showExitDialog();
		}else{
			super.onBack(view);
		}
	}
	
	@Override
	public void onBackPressed() {
		if((type==100 || type==101)&& !isDoneCourseWork){
			showExitDialog();
		}else{
			super.onBackPressed();
		}
	}
	
	/**
	 * 显示退出时的对话框
	 */
	private void showExitDialog() {
		if (exitDialog==null) {
			exitDialog=new AffirmDialog(StudyExerciseActivity.this, "测试还未完成，您确定要退出吗？", "退出", "继续做题");
			exitDialog.setLeftBtnListener(this);
			exitDialog.setRightBtnListener(this);
		}
		exitDialog.show();
	}

	/**
	 * Stores the ranking data for onClick. onClick opens the ranking screen only when type is 100
	 * and isDoneCourseWork is true; otherwise the button still takes the error-check path.
	 */
	public void showRankingBtn(String ranks2, String percent, String rank) {
		rankingText.setVisibility(View.VISIBLE);
		rankingText.setText("测试排名");
		this.ranks=ranks2;
		this.myPercent=percent;
		this.rankText=rank;
	}
}
