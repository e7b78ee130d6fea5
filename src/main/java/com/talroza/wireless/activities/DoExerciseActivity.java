/*
 * Shows a set of exercise pages parsed from the "examTestQuestions" JSON extra in a ViewPager, one
 * page per question or instruction, and lets the user report an error on the current question.
 * While answering (static AppConfig.isCompleteAnswer false) swiping is blocked, the pager jumps to
 * the first unanswered question, the guide is shown and leaving needs confirmation. Otherwise the
 * answer hint is hidden and back exits at once. A flattened index list maps pages and group
 * sub-questions to the "n/total" counter. Tips are shown one at a time and turned off for good
 * through persisted global flags.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.RealExamPagerAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.QuestionIndexInfo;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.AffirmDialog;
import com.talroza.wireless.views.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 做练习题
 */
public class DoExerciseActivity extends BaseActivity implements OnPageChangeListener{

    private TextView indexText;
    private TextView errorCheckText;
    private EmptyLayout emptyLayout;
    private ViewPager viewPager;
    /**
     * Pages parsed from questionsJson; rebuilt on each setupQuestions call.
     */
    private List<QuestionInfo> questions;
    /**
     * One entry per numbered item: one per plain page or instruction page, and one per
     * sub-question of a group page. Used for the "n/total" counter.
     */
    private List<QuestionIndexInfo> questionIndexes;
    private String questionsJson;
    public String id;
    public String examTestId;
    private int type;
    public int cid;
    public boolean isHomework;
    private AffirmDialog exitDialog;
    public int submitCount = 0;
    //提示layout
    private View wordCheckTip;
    private View wordCheckTipClose;
    private View optionTip;
    private View optionTipClose;
    private View audioRepeatTip;
    private View audioRepeatTipClose;
    private View groupsTip;
    private View groupsTipClose;
    /**
     * Pending-tip flags read by showTipViews. Each is cleared once its tip is shown. The swipe
     * flag only decides whether another tip's close button turns red.
     */
    public boolean isShowTipSwipe = false;
    public boolean isShowTipWordCheck = false;
    public boolean isShowTipOption = false;
    public boolean isShowTipAudioRepeat = false;
    public boolean isShowTipGroups = false;
    
    /**
     * Becomes false once showTipViews finds nothing left to show, so later calls return at once.
     */
    public boolean hasTipViewMore = true;
    View guideView;//滑动引导
    ImageView guideImage;
    /**
     * Read by finish to decide the result and the refresh broadcast.
     */
    public boolean isDoneCourseWork = false;//做题是否完成
    int counter = 0;
    int tipLimit = 3;
    /**未完成答题时显示的提示*/
    TextView answerHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_exercise);
        ThemeManager.getInstance().apply(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        
        // isHomework defaults to true and type/cid to -1 when the extra is missing.
        isHomework = getIntent().getBooleanExtra("isHomework", true);
        id = getIntent().getStringExtra("id");
        examTestId = getIntent().getStringExtra("examTestId");
        questionsJson = getIntent().getStringExtra("examTestQuestions");
        type = getIntent().getIntExtra("type", -1);
        cid = getIntent().getIntExtra("cid",-1);
        viewPager = (ViewPager) getViewById(R.id.vp_exercise_topic);
        indexText = (TextView) getViewById(R.id.tv_exercise_index,true);
        errorCheckText = (TextView) getViewById(R.id.tv_exercise_error_check,true);
        errorCheckText.setVisibility(View.GONE) ;
        answerHint = (TextView) getViewById(R.id.tv_exercise_activity_answer_hint);
        emptyLayout = (EmptyLayout) getViewById(R.id.empty_layout,true);
        emptyLayout.setErrorType(4);
        wordCheckTip = getViewById(R.id.tip_layout_word_check);
        wordCheckTipClose = getViewById(R.id.close_tip_layout_word_check,true);
        optionTip = getViewById(R.id.tip_layout_option);
        optionTipClose = getViewById(R.id.close_tip_layout_option,true);
        audioRepeatTip = getViewById(R.id.tip_layout_audio_repeat);
        audioRepeatTipClose = getViewById(R.id.close_tip_layout_audio_repeat,true);
        groupsTip = getViewById(R.id.tip_layout_groups);
        groupsTipClose = getViewById(R.id.close_tip_layout_groups,true);
        
        guideView = getViewById(R.id.layout_do_exercise_guide);
        guideImage = (ImageView) getViewById(R.id.iv_do_exercise_guide);
        
        // Must run after all views are looked up, because setupQuestions writes to the index text,
        // guide, hint and pager.
        setupQuestions();
        if(!AppConfig.isCompleteAnswer){
            setViewPagerCantScroll();
        }
    }

    /**
     * Shows at most one tip per call, in the order word check, option, audio repeat, groups. A tip
     * is shown only if its pending flag is set and its persisted "show_tipview_*" value is still
     * true. When another tip is still pending after this one, its close button gets the red cross.
     * Closing a tip calls this again, so the tips chain one after another.
     */
    public void showTipViews(){//顺次展示拿到提示
    	if(!hasTipViewMore){
    		return;
    	}
    	// Only one tip may be visible at a time; wait until the current one is closed.
    	if(wordCheckTip.getVisibility() == View.VISIBLE || optionTip.getVisibility() == View.VISIBLE
				|| audioRepeatTip.getVisibility() == View.VISIBLE || groupsTip.getVisibility() == View.VISIBLE){
    		return;
    	}
    	if(isShowTipWordCheck && PersistentUtil.getGlobalValue("show_tipview_word_check", true)){
    		wordCheckTip.setVisibility(View.VISIBLE);
    		isShowTipWordCheck = false;
    		if((isShowTipSwipe && PersistentUtil.getGlobalValue("show_tipview_swipe", true))
    				|| (isShowTipOption && PersistentUtil.getGlobalValue("show_tipview_option", true))
    				|| (isShowTipAudioRepeat && PersistentUtil.getGlobalValue("show_tipview_audio_repeat", true))
    				|| (isShowTipGroups && PersistentUtil.getGlobalValue("show_tipview_groups", true))){
    			wordCheckTipClose.setBackgroundResource(R.drawable.cross_red);
    		}
    	} else if(isShowTipOption && PersistentUtil.getGlobalValue("show_tipview_option", true)){
    		optionTip.setVisibility(View.VISIBLE);
    		isShowTipOption = false;
    		if((isShowTipWordCheck && PersistentUtil.getGlobalValue("show_tipview_word_check", true))
    				|| (isShowTipSwipe && PersistentUtil.getGlobalValue("show_tipview_swipe", true))
    				|| (isShowTipAudioRepeat && PersistentUtil.getGlobalValue("show_tipview_audio_repeat", true))
    				|| (isShowTipGroups && PersistentUtil.getGlobalValue("show_tipview_groups", true))){
    			optionTipClose.setBackgroundResource(R.drawable.cross_red);
    		}
    	} else if(isShowTipAudioRepeat && PersistentUtil.getGlobalValue("show_tipview_audio_repeat", true)){
    		audioRepeatTip.setVisibility(View.VISIBLE);
    		isShowTipAudioRepeat = false;
    		if((isShowTipWordCheck && PersistentUtil.getGlobalValue("show_tipview_word_check", true))
    				|| (isShowTipOption && PersistentUtil.getGlobalValue("show_tipview_option", true))
    				|| (isShowTipSwipe && PersistentUtil.getGlobalValue("show_tipview_swipe", true))
    				|| (isShowTipGroups && PersistentUtil.getGlobalValue("show_tipview_groups", true))){
    			audioRepeatTipClose.setBackgroundResource(R.drawable.cross_red);
    		}
    	} else if((isShowTipGroups) && PersistentUtil.getGlobalValue("show_tipview_groups", true)){
    		groupsTip.setVisibility(View.VISIBLE);
    		isShowTipGroups = false;
    		if(((isShowTipWordCheck) && PersistentUtil.getGlobalValue("show_tipview_word_check", true))
    				|| ((isShowTipOption) && PersistentUtil.getGlobalValue("show_tipview_option", true))
    				|| ((isShowTipAudioRepeat) && PersistentUtil.getGlobalValue("show_tipview_audio_repeat", true))
    				|| ((isShowTipSwipe) && PersistentUtil.getGlobalValue("show_tipview_swipe", true))){
    			groupsTipClose.setBackgroundResource(R.drawable.cross_red);
    		}
    	} else{
    		hasTipViewMore = false;
    	}
    }
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.empty_layout:
			// Retries loading only when the layout is not already in state 2. It sets that state
			// first, so repeated taps do not reparse the JSON.
			if (emptyLayout.getErrorState() != 2) {
				emptyLayout.setErrorType(2);
				setupQuestions();
			}
			break;
		case R.id.tv_exercise_error_check:
			if(questions == null || questions.size() == 0){
				showToast("这不是题目，不需要纠错噢");
				return;
			}
			//提交纠错
			QuestionInfo info = questions.get(viewPager.getCurrentItem());
			if(info.getId() == 0){
				showToast("这不是题目，不需要纠错噢");
				return ;
			}
			int id = info.getId();
			Bundle bundle = new Bundle();
			bundle.putString("id", id +"");
			// The screenshot path goes to ErrorCheckCommit along with the question id as a string.
			bundle.putString("image_path", TDevice.takeScreenShot(this,TDevice.dpToPixel(51f),TDevice.dpToPixel(111f)+1));
			openActivity(ErrorCheckCommit.class, bundle);
			break;
		case R.id.close_tip_layout_word_check:
			// Persisting false means this tip never shows again in any session. showTipViews then
			// moves on to the next pending tip.
			PersistentUtil.setGlobalValue("show_tipview_word_check", false);
			wordCheckTip.setVisibility(View.GONE);
			showTipViews();
			break;
		case R.id.close_tip_layout_option:
			optionTip.setVisibility(View.GONE);
			PersistentUtil.setGlobalValue("show_tipview_option", false);
			showTipViews();
			break;
		case R.id.close_tip_layout_audio_repeat:
			audioRepeatTip.setVisibility(View.GONE);
			PersistentUtil.setGlobalValue("show_tipview_audio_repeat", false);
			showTipViews();
			break;
		case R.id.close_tip_layout_groups:
			groupsTip.setVisibility(View.GONE);
			PersistentUtil.setGlobalValue("show_tipview_groups", false);
			showTipViews();
			break;
		// Left and right are the exit dialog's buttons, since showExitDialog registers this
		// activity as their listener. Left means quit, right means keep answering.
		case R.id.btn_left:
			if(exitDialog != null){
				exitDialog.dismiss();
			}
			finish();
			break;
		case R.id.btn_right:
			if(exitDialog != null){
				exitDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	private void setupQuestions() {
		errorCheckText.setVisibility(View.VISIBLE);
		// An empty or unparsable-to-list result falls through to the error layout instead of the
		// adapter.
		questions = JSON.parseArray(questionsJson,QuestionInfo.class);
		if(questions != null && questions.size() != 0){
			viewPager.setAdapter(new RealExamPagerAdapter(getSupportFragmentManager(),questions));
			// A temporary counter; buildQuestionIndex overwrites it with the flattened total.
			indexText.setText("1/"+questions.size());
			if(!AppConfig.isCompleteAnswer){
			    timeHandler.sendEmptyMessageDelayed(1, 1300);
			    guideView.setVisibility(View.VISIBLE);
			    //自动跳到第一个未答题处
	            int index = 0;
	            // The size check skips the search for a single page, leaving it on page 0.
	            // Example: pages [instruction, answered, unanswered] skips index 0 as an
	            // instruction, skips 1 as answered, and picks 2.
	            for(int i=0;(questions.size()>1)&&i<questions.size();i++){
	                QuestionInfo temp = questions.get(i);
	                if(!StringUtils.isEmpty(temp.getInstructionLabel())){
	                    continue;
	                }
	                // For a group page, only its last sub-question is tested to decide whether the
	                // group counts as answered.
	                if(temp.getGroups() != null && temp.getGroups().size() > 0){//聚合题
	                    temp = temp.getGroups().get(temp.getGroups().size() - 1);
	                }
	                // A question counts as answered if it has a chosen option id, typed text, a
	                // first option answer (schotype 2), recorded audio or a picture.
	                if(temp.getUserChoicedOptionId() != 0 || !StringUtils.isEmpty(temp.getUserInputAnswer()) || (temp.getSchotype() == 2
	                        && temp.getOptionsT2() != null && !StringUtils.isEmpty(temp.getOptionsT2().get(0).getUserChoicedAnswer())) 
	                        || !StringUtils.isEmpty(temp.getUserRcdAudio()) || !StringUtils.isEmpty(temp.getUserPic())){
	                    continue;
	                }else{
	                    index = i;
	                    break;
	                }
	            }
	            // An index of 0 means the first page was unanswered or none was found; in both
	            // cases the pager stays where the adapter put it.
	            if(index > 0){
	                viewPager.setCurrentItem(index);
	            }
			}else{
			    answerHint.setVisibility(View.GONE);
			}
			buildQuestionIndex();
		}else{
			emptyLayout.setErrorType(3);
		}
		// Registered even when loading failed, so onPageScrolled runs for any later adapter.
		viewPager.setOnPageChangeListener(this);
	}
	/**
	 * An instruction page sets the label carried by every entry after it. Example: [instruction
	 * "A", single, group of 3] gives (0,-1), (1,-1), (2,0), (2,1), (2,2), all labelled "A", and
	 * the counter shows "1/5".
	 */
	private void buildQuestionIndex() {
		questionIndexes = new ArrayList<QuestionIndexInfo>();
		//构建题号导航数据
		QuestionIndexInfo indexInfo; 
		String label = "";
		for(int i=0;questions != null && i<questions.size();i++){
			QuestionInfo info = questions.get(i);
			if(!StringUtils.isEmpty(info.getInstructionLabel())){
				label = info.getInstructionLabel();
				indexInfo = new QuestionIndexInfo();
				indexInfo.setLabel(label);
				indexInfo.setIndex1(i);
				indexInfo.setIndex2(-1);
				questionIndexes.add(indexInfo);
			} else{
				List<QuestionInfo> groups = info.getGroups();
				if(groups != null && groups.size() != 0){
					for(int j=0;j<groups.size();j++){
						indexInfo = new QuestionIndexInfo();
						indexInfo.setLabel(label);
						indexInfo.setIndex1(i);
						indexInfo.setIndex2(j);
						questionIndexes.add(indexInfo);
					}
				}else{
					indexInfo = new QuestionIndexInfo();
					indexInfo.setLabel(label);
					indexInfo.setIndex1(i);
					indexInfo.setIndex2(-1);
					questionIndexes.add(indexInfo);
				}
			}
		}
		indexText.setText("1/"+questionIndexes.size());
	}
	public void setViewPagerCantScroll(){//禁止手动滑动
		// Returning true consumes every touch, so pages change only through lastPage/nextPage.
		viewPager.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	public void setViewPagerCanScroll(){//允许手动滑动
		// Returning false hands touches back to the ViewPager so it can swipe again.
		viewPager.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}
	public void lastPage(){//上一页
		if(viewPager.getCurrentItem() > 0){
			viewPager.setCurrentItem(viewPager.getCurrentItem()-1,true);
		}
	}
	public void nextPage(){//下一页
		int currentItem=viewPager.getCurrentItem();
		if(currentItem >=0){
			viewPager.setCurrentItem(currentItem+1,true);
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Keeps the parent from taking over touch events while a page is being dragged or
		// animated.
		viewPager.getParent().requestDisallowInterceptTouchEvent(true); 
	}

	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * Finds the flattened position of page index1 and sub-question index2 (-1 for a non-group
	 * page). Using the example above, (2,1) gives "4/5". If nothing matches, the text is left
	 * unchanged.
	 */
	public void setTitleIndex(int index1, int index2) {
		for(int i=0;questionIndexes != null && i<questionIndexes.size();i++){
			if(index1 == questionIndexes.get(i).getIndex1() && index2 == questionIndexes.get(i).getIndex2()){
				indexText.setText((i+1)+"/"+questionIndexes.size());
				break;
			}
		}
	}

	@Override
	public void finish() {
		// RESULT_OK and the refresh broadcast are sent only for type 100 once the coursework is
		// done. Type 100 that is not done sets no result here.
		if(isDoneCourseWork && type == 100){
			setResult(RESULT_OK);
			sendBroadcast(new Intent("com.talroza.wireless.refresh_practice"));
		}else if(type != 100){
			setResult(10010);
		}
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
	    // Resets the shared static flag so the next screen starts in answering mode unless it is
	    // set again.
	    AppConfig.isCompleteAnswer = false;
	    if(timeHandler != null){
	        timeHandler.removeMessages(0);
	    }
	    super.onDestroy();
	}
	
	/**
	 * Created when the field is initialised, so it already exists when setupQuestions posts
	 * message 1 with a 1300 ms delay.
	 */
	Handler timeHandler = new DoExerciseTimerHandler(this);
	/**关闭定时器*/
	public void stopTimeCounter(){
	    if(timeHandler != null){
            timeHandler.removeMessages(0);
        }
	}
	/**隐藏纠错按钮*/
	public void hideErrorCheck(){
        if(errorCheckText != null){
            errorCheckText.setVisibility(View.GONE);
        }
    }
	public boolean isWordTestComplete(){
		submitCount++;
		return false;
	}
	@Override
	public void onBack(View v) {
	    // In review mode there is nothing to lose, so leave at once; otherwise ask first.
	    // onBackPressed follows the same rule.
	    if(AppConfig.isCompleteAnswer){
	        finish();
	    }else{
	        showExitDialog();
	    }
	}
	
	@Override
	public void onBackPressed() {
	    if(AppConfig.isCompleteAnswer){
            finish();
        }else{
            showExitDialog();
        }
	}
	/**退出答题提示*/
	private void showExitDialog() {
	    // The dialog is built once and reused, so its message follows isHomework at first
	    // creation. The homework text adds that the answers are kept for the next visit.
	    if(exitDialog == null){
	        if(isHomework){
	            exitDialog = new AffirmDialog(this, "您确定要退出本次答题吗？下次进入会保留此次的答题记录","退出","继续做题"); 
	        }else{
	            exitDialog = new AffirmDialog(this, "您确定要退出本次答题吗？","退出","继续做题");
	        }
	        exitDialog.setLeftBtnListener(this);
	        exitDialog.setRightBtnListener(this);
	    }
	    exitDialog.show();
    }
}
