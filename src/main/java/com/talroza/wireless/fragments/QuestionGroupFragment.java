/*
 * Shows one question on a page, collects the user's answer and submits it, then switches the same
 * page to a review of the result. The answer can be a choice option, a set of grammar judgments,
 * typed text, a voice recording or a photo. setupQuestion inflates the answer stub once and works
 * out the starting state, and updateViewState redraws the page for answerState. When the state is
 * submitted, updateViewState also inflates the result stub through showAnswerResult. submitAnswer
 * and submitGrammarAnswer send the answer through QuestionSubmitUtil, choosing the call by the
 * host activity, and the results return through onQuesSubmitSuccess and onQuesSubmitFailure. Other
 * users' answers load page by page as the scroll view reaches its bottom.
 */
package com.talroza.wireless.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.DoExerciseActivity;
import com.talroza.wireless.activities.EditQuestionActivity;
import com.talroza.wireless.activities.MediaPlayerActivity;
import com.talroza.wireless.activities.QuestionSubmitLoadingActivity;
import com.talroza.wireless.activities.RealExamDetail;
import com.talroza.wireless.activities.ShowBigImageList;
import com.talroza.wireless.activities.StudyExerciseActivity;
import com.talroza.wireless.adapters.GrammarOptionAdapter;
import com.talroza.wireless.adapters.OptionCommonAdapter2;
import com.talroza.wireless.adapters.TopicVideoAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.beans.OptionsT2;
import com.talroza.wireless.beans.OtherUserAnswerInfo;
import com.talroza.wireless.beans.QuestionCorrectInfo;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.beans.WorkOption;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.photocropper.CropHandler;
import com.talroza.wireless.photocropper.CropHelper;
import com.talroza.wireless.photocropper.CropParams;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.AudioPlayHelper;
import com.talroza.wireless.utils.AudioPlayHelperWithoutView;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.QuestionSubmitUtil;
import com.talroza.wireless.utils.QuestionSubmitUtil.HttpRequestListener;
import com.talroza.wireless.utils.ReadWordUtil;
import com.talroza.wireless.utils.RecordDialog;
import com.talroza.wireless.utils.RecordDialog.OnRecordCompleteListener;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.TextClick;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.AisenTextView;
import com.talroza.wireless.views.AudioPlayLayout;
import com.talroza.wireless.views.BottomScrollView;
import com.talroza.wireless.views.BottomScrollView.OnScrollToBottomListener;
import com.talroza.wireless.views.CircleImageView;
import com.talroza.wireless.views.CollapsibleTextView;
import com.talroza.wireless.views.GridViewExtend;
import com.talroza.wireless.views.ListViewExtend;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单道题目的作答与回顾答案页面
 */
public class QuestionGroupFragment extends BaseFragment implements 
	TextWatcher, AdapterView.OnItemClickListener, CropHandler, HttpRequestListener, OnRecordCompleteListener, OnScrollToBottomListener {

	

	/**
	 * answerState only ever holds one of these two values. STATE_NEW shows the submit and next
	 * controls, and STATE_SUBMITTED inflates the result panel and locks the input.
	 */
	private final static int STATE_NEW = 1;           //作答状态_新作答
	private final static int STATE_SUBMITTED = 2;     //作答状态_回顾答案
	
	/**
	 * Read back from the saved key "state_answer". setupQuestion raises it to STATE_SUBMITTED when
	 * questionInfo already carries an answer, and the shown code never sets it back to STATE_NEW.
	 */
	private int answerState = STATE_NEW;             //作答状态， 1新作答，2回顾答案
	/**
	 * Also forced to true in bindButtonViews for the first and last page in complete mode when
	 * AppConfig.isCompleteAnswer is set. When true, setupQuestion hides the option and bottom
	 * panels.
	 */
	private boolean onlyDisplay = false;			 //是否仅仅回顾答案（不能重新作答），默认false
	/**
	 * Taken only from the "user" argument and left out of the saved state, so it is null after a
	 * restore. It is read only when onlyDisplay is set, to label the shown answer with that user's
	 * alias.
	 */
	private User otherUser = null;
	
	/**
	 * Zero means no option is chosen; validation, review and the restore loop in setupQuestion all
	 * treat 0 as unanswered.
	 */
	private int selectedOptionId = 0;   			//用户选中的选项id
	/**
	 * Filled once in setupOptions from the options whose isAnswer is 1. For example, correct
	 * options at indexes 0 and 2 give the letters "A,C".
	 */
	private List<Integer> correctOptionIds = new ArrayList<Integer>();	//正确答案选项id集合
	private String correctLetters = "";				//正确答案选项字母（ABCD）
	
	/**
	 * viewCreated and dataLoaded together decide whether a visibility change must set the question
	 * up or only redraw it.
	 */
	private boolean viewCreated = false;//布局是否创建完毕
	private boolean dataLoaded = false;//数据是否加载完毕
	
	
	/***************		私有&内部变量		********************/
	private int canChoicedOptionNum = 1;					//可选答案个数（单选=1,多选>1）

	/**
	 * Must be present in the arguments or the saved state; almost every method dereferences it
	 * without a null check.
	 */
	QuestionInfo questionInfo;					//题目信息，一定要传入
	/**
	 * isLastPage hides the next button and, in complete mode, makes a successful submit also call
	 * submitPaper.
	 */
	private boolean isLastPage = false; 
	/**
	 * Set in bindButtonViews when the host is DoExerciseActivity, or RealExamDetail with tag 3. In
	 * that mode answers can be changed and are submitted when the user moves on.
	 */
	private boolean completeMode = false;
	/**
	 * Both indexes default to -1 when the arguments lack them. They are passed to the host's
	 * setTitleIndex, and pageIndex also decides whether the previous button appears.
	 */
	private int pageIndex;
	private int pageGroupIndex;

	/**
	 * Receives message 11111 with the score in arg1, or 11112 with no score, each posted 3000 ms
	 * after a submit result.
	 */
	Handler handler = new ScoreMessageHandler(this);

	/***************			页面控件		********************/
	//第一层级，可答完答案与回顾答案切换
	View contentView;
	/**
	 * The answer and result panels stay as ViewStubs until first needed. A null answerView or
	 * resultView is how setupOptions and showAnswerResult know they must still inflate.
	 */
	private ViewStub answerStub;    		//用户作答视图
	private View answerView;
	private ViewStub resultStub;			//作答结果视图
	private View resultView;
	
	private View optionsPanel;				//作答选项区
	private View bottomPanel;				//底部面板
	private TextView submitButton;			//提交按钮
	private TextView nextButton;			//下一题按钮
	private TextView doneButton;			//完成按钮

	private TextView lastButton;			//上一页
	TextView editButton;				//编辑按钮
	
	/**
	 * Only one adapter exists for a given question: grammarAdapter when schotype is 2,
	 * optionAdapter for a choice question, and neither for text, recording or photo answers.
	 */
	private OptionCommonAdapter2 optionAdapter;    //选择题适配器
	private GrammarOptionAdapter grammarAdapter;    //语法适配器（判断题视图）
	
	//第二层级，控件不完全加载       涉及到二次网络请求
	private TextView correctPercentLabel;
	private TextView answersLabel;
	private AisenTextView answersView;
	private TextView checkpointsLabel;
	private AisenTextView checkpointsView;
	private TextView toggleLabel;
	private AisenTextView listenWordsView;
	private TextView videosLabel;
	private GridViewExtend videoGrid;
	
	/**
	 * Rows for other users' answers are appended here one page at a time and never removed.
	 */
	private LinearLayout otherAnswersContainer;
	private TextView otherAnswersTitle;
	
	ProgressBar loadingBar;
	TextView emptyHint;
	LinearLayout moreContainer;
	
	/**
	 * onItemClick indexes into this list by grid position, so it must match the list given to
	 * TopicVideoAdapter.
	 */
	private List<QuestionVideo> videos;
	private List<OtherUserAnswerInfo> otherAnswers;
	
	private BottomScrollView scrollView;
	private View rootView;
	
	private TextView scoreHint; //智能评分提示
	private AisenTextView contentText;
	private ImageView titleImage;  //题干大图
	private ListViewExtend optionList;	 //选择题选项列表
	EditText answerInput;    //问答或填空内容输入框
	private TextView wordCountText; //单词输入统计框
	private View answerLayout;  //问答或填空内容布局
	//语音输入和拍照输入
	private View gradingContainer;
	private TextView recordHint;
	private AudioPlayLayout audioLayout;
	private TextView answerHint;
	private ImageView audioDeleteButton;
	private View imageAnswerHint;
	private View imagePanel;
	private ImageView userPicView;
	//做题正确答案展示容器控件
	private View correctPanel;
	private TextView correctLabel;
	private AisenTextView correctAnswerView; 
	
	TextView scoreLabel; //回顾答案--分数小标题
    
	TextView scoreText; //分数情况(作文)
	
	private TextView commentsLabel;  //总评内容区域--总评
	private TextView commentsText;  //总评
	private TextView correctPercentText;  //本题正确率
	
	
	/**
	 * rootView is cached across view re-creation, so the widgets bound from it keep their state
	 * when the pager rebuilds the page.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Only the first call inflates the layout; bindButtonViews still runs every time so its
		// listeners and complete-mode flags are set again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_question_all9, null, false);			
		}
		//绑定有的控件
		bindButtonViews(rootView);
		
		// Set before setUserVisibleHint can use it, because that callback can arrive before or
		// after the view exists.
		viewCreated = true;
		
		// A cached view may still be attached to the container of an earlier onCreateView. Android
		// throws if a view with a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A fresh start reads the fragment arguments, and a restore reads the keys written by
		// onSaveInstanceState. Only the restore path sets answerState; a fresh start keeps
		// STATE_NEW until setupQuestion checks the stored answers.
		if (savedInstanceState == null) {
			questionInfo = (QuestionInfo) getArguments().get("questionInfo");
			otherUser = (User) getArguments().get("user");
			onlyDisplay = getArguments().getBoolean("isOnlyDisplay", false);
			blackboardId = getArguments().getString("blackboardId");
			isLastPage = getArguments().getBoolean("isLastPage", false);
			// The default of -1 for a missing page index is not 0, so bindButtonViews still shows
			// the previous button in complete mode.
			pageIndex = getArguments().getInt("page", -1);
			pageGroupIndex = getArguments().getInt("page_group", -1);
		} else {
			questionInfo = (QuestionInfo) savedInstanceState.get("questionInfo");
			onlyDisplay = savedInstanceState.getBoolean("isOnlyDisplay", false);
			answerState = savedInstanceState.getInt("state_answer");
			blackboardId = savedInstanceState.getString("blackboardId");
			isLastPage = savedInstanceState.getBoolean("isLastPage", false);
			pageIndex = savedInstanceState.getInt("page");
			pageGroupIndex = savedInstanceState.getInt("page_group");
		}
		
	}
	
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// An invisible page defers setup until setUserVisibleHint(true) arrives after the view is
		// created.
		if (getUserVisibleHint()) {
			setupQuestion();
		}
		
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones onCreate reads back; otherUser is not saved.
		outState.putSerializable("questionInfo", questionInfo);
		outState.putBoolean("isOnlyDisplay", onlyDisplay);
		outState.putBoolean("isLastPage", isLastPage);
		outState.putInt("state_answer", answerState);
		outState.putString("blackboardId", blackboardId);
		outState.putInt("canChoicedOptionNum", canChoicedOptionNum);
		outState.putInt("page", pageIndex);
		outState.putInt("page_group", pageGroupIndex);
	}
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// The first time the page becomes visible with a view, the question is set up. After that,
		// each visit only redraws it from the current answerState.
		if (isVisibleToUser) {
			if (viewCreated && !dataLoaded) {
				setupQuestion();
			} else if(viewCreated){
				updateViewState();
			}

            // Refreshes the option rows when the page comes back into view.
            if(optionAdapter != null) {
                optionAdapter.notifyDataSetChanged();
            }

			if(optionList != null && optionList.getVisibility() == View.VISIBLE){
				optionList.setFocusable(false);
			}

			// When every question of a RealExamDetail host is in its quesDidIds list, the next
			// button is relabelled "返回视频" (back to video). This runs after updateViewState, which
			// would otherwise reset the button's visibility.
			if (this.getActivity() != null && this.getActivity() instanceof RealExamDetail
					&& ((RealExamDetail) this.getActivity()).quesDidIds.size() == ((RealExamDetail) this.getActivity()).questionInfos.size()) {
				if(nextButton != null){
					nextButton.setVisibility(View.VISIBLE);
					nextButton.setText("返回视频");
				}
			}
			// The host's title shows this page's position from pageIndex and pageGroupIndex.
			if (this.getActivity() != null && this.getActivity() instanceof RealExamDetail) {
				((RealExamDetail) this.getActivity()).setTitleIndex(pageIndex, pageGroupIndex);
			} else if (this.getActivity() != null && this.getActivity() instanceof DoExerciseActivity) {
				((DoExerciseActivity) this.getActivity()).setTitleIndex(pageIndex, pageGroupIndex);
			}
		} else {
			// A page going out of view stops all three shared players, so audio from a hidden page
			// does not keep playing.
			AudioPlayHelperWithoutView.getInstence().stop();
			AudioPlayHelper.getInstence().stop();
			ReadWordUtil.getInstence().stopRead();
		}
	}
	
	/**
	 * Binds the controls that live outside the stubs. onCreate has already run, so questionInfo
	 * and pageIndex are known here.
	 */
	private void bindButtonViews(View rootView) {
		contentView = ViewHolder.get(rootView, R.id.group_content);
		
		answerStub = (ViewStub) ViewHolder.get(rootView, R.id.answer_stub);
		resultStub = (ViewStub) ViewHolder.get(rootView, R.id.result_stub);
		
		scrollView = (BottomScrollView) ViewHolder.get(rootView, R.id.scrollview);
		scrollView.setOnScrollToBottomLintener(this);
		
		optionsPanel = ViewHolder.get(rootView, R.id.group_option_panel);
		bottomPanel = ViewHolder.get(rootView, R.id.group_bottom_layout);
		submitButton = (TextView) ViewHolder.get(rootView, R.id.btn_submit);
		doneButton = (TextView) ViewHolder.get(rootView, R.id.btn_done);
		nextButton = (TextView) ViewHolder.get(rootView, R.id.btn_next);
		lastButton = (TextView) ViewHolder.get(rootView, R.id.btn_last);
		editButton = (TextView) ViewHolder.get(rootView, R.id.btn_edit);
		
		// Listeners and mode flags are set only when both the question and the activity are
		// present; otherwise the buttons stay inert.
		if (questionInfo != null && getActivity() != null) {
			submitButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);
			lastButton.setOnClickListener(this);
			doneButton.setOnClickListener(this);
			editButton.setOnClickListener(this);
			// Complete mode hides the submit and done buttons, because answers go in through the
			// next button instead.
			if(getActivity() instanceof DoExerciseActivity || (getActivity() instanceof RealExamDetail && ((RealExamDetail)getActivity()).tag == 3)){
				completeMode = true;
				if(pageIndex != 0){
					lastButton.setVisibility(View.VISIBLE);
				}
				doneButton.setVisibility(View.GONE);
				submitButton.setVisibility(View.GONE);
			}
			if(completeMode && AppConfig.isCompleteAnswer && pageIndex == 0 && isLastPage){//是最后一页，并且是答案模式，默认加载过了
				onlyDisplay = true;
			}
		}
	}
	
	/**
	 * Binds the review widgets. It may only be called with the inflated result stub, because these
	 * ids exist only there.
	 */
	private void bindAnswerViews(View resultView) {
		correctPanel = ViewHolder.get(resultView, R.id.panel_correct_answer);
		correctLabel = (TextView) ViewHolder.get(resultView, R.id.label_correct);
		correctAnswerView = (AisenTextView) ViewHolder.get(resultView, R.id.text_correct);
		
		scoreLabel = (TextView) ViewHolder.get(resultView, R.id.label_score);
		scoreText = (TextView) ViewHolder.get(resultView, R.id.text_score);
		
		commentsLabel = (TextView) ViewHolder.get(resultView, R.id.label_comments);
		commentsText = (TextView) ViewHolder.get(resultView, R.id.text_comments);
		correctPercentLabel = (TextView) ViewHolder.get(resultView, R.id.label_correct_percent);
		correctPercentText = (TextView) ViewHolder.get(resultView, R.id.text_correct_percent);
		
		answersLabel = (TextView) ViewHolder.get(resultView, R.id.label_answers);
		answersView = (AisenTextView) ViewHolder.get(resultView, R.id.text_answers);
		checkpointsLabel = (TextView) ViewHolder.get(resultView, R.id.label_check_points);
		checkpointsView = (AisenTextView) ViewHolder.get(resultView, R.id.text_check_points);
		toggleLabel = (TextView) ViewHolder.get(resultView, R.id.label_toggle);
		listenWordsView = (AisenTextView) ViewHolder.get(resultView, R.id.text_listen_words);
		videosLabel = (TextView) ViewHolder.get(resultView, R.id.label_videos);
		videoGrid = (GridViewExtend) ViewHolder.get(resultView, R.id.grid_videos);
		otherAnswersContainer = (LinearLayout) ViewHolder.get(resultView, R.id.container_other_answers);
		otherAnswersTitle = (TextView) ViewHolder.get(resultView, R.id.label_other_answers);
		
		
		loadingBar = (ProgressBar) ViewHolder.get(resultView, R.id.loadingBar);
		emptyHint = (TextView) ViewHolder.get(resultView, R.id.hint_empty);
		moreContainer = (LinearLayout) ViewHolder.get(resultView, R.id.panel_more);
		
	}
	
	/**
	 * Binds the answer widgets from the inflated answer stub and attaches this fragment as click
	 * and text listener.
	 */
	private void bindQuestionViews(View answerView) {
		
		//作文类型专属
		scoreHint = (TextView) ViewHolder.get(answerView, R.id.score_hint);
		// The HTML sets the "smart auto-scoring" words in a highlight colour; the hint stays
		// hidden unless setupOptions or updateViewState shows it.
		scoreHint.setText(Html.fromHtml("示例学堂会对你的作答文本进行<font color='#ff5a60'>智能自动评分</font>"));
		
		contentText = (AisenTextView) ViewHolder.get(answerView, R.id.content_text);
		titleImage = (ImageView) ViewHolder.get(answerView, R.id.image_title);
		titleImage.setOnClickListener(this);
		optionList = (ListViewExtend) ViewHolder.get(answerView, R.id.option_list);
		wordCountText = (TextView) ViewHolder.get(answerView, R.id.wordcount);
		answerInput = (EditText) ViewHolder.get(answerView, R.id.edit_answer);
		answerInput.addTextChangedListener(this);
		answerLayout = ViewHolder.get(answerView, R.id.answer_layout);
		// The option list is kept non-focusable here, and again each time the page becomes
		// visible.
		optionList.setFocusable(false);

		//语音输入和拍照输入
		gradingContainer = ViewHolder.get(answerView, R.id.grading_container);
		recordHint = (TextView) ViewHolder.get(answerView, R.id.hint_sound);
		recordHint.setOnClickListener(this);
		
		answerHint = (TextView) ViewHolder.get(answerView, R.id.answer_hint);
		audioLayout = (AudioPlayLayout) ViewHolder.get(answerView, R.id.audio_layout);
		audioLayout.setOnClickListener(this);
		audioDeleteButton = (ImageView) ViewHolder.get(answerView, R.id.audio_delete);
		audioDeleteButton.setOnClickListener(this);
		audioLayout.setVisibility(View.GONE);
		audioDeleteButton.setVisibility(View.GONE);
		imageAnswerHint = ViewHolder.get(answerView, R.id.answer_hint_image);
		imagePanel = ViewHolder.get(answerView, R.id.panel_image);
		// The camera panel and the user picture get the three-argument ViewHolder.get so onClick
		// can handle their ids.
		ViewHolder.get(answerView, R.id.panel_camera, this);
		userPicView = (ImageView) ViewHolder.get(answerView, R.id.image_user, this);
	}
	
	
	/**
	 * 加载答题界面
	 */
	private void setupQuestion() {
		// Marked first, so any later visibility change goes to updateViewState instead of setting
		// the page up a second time.
		dataLoaded = true;
		
		//根据用户是否已选答案，设置作答状态
		if((this.getActivity() instanceof RealExamDetail && (((RealExamDetail)this.getActivity()).tag == 5 || ((RealExamDetail)this.getActivity()).tag == 1 || ((RealExamDetail)this.getActivity()).tag == 2 || ((RealExamDetail)this.getActivity()).tag == 4 || ((RealExamDetail)this.getActivity()).tag == 6))){
			
		}else{
			// Any stored answer marks the question as submitted: a chosen option id, typed text, a
			// grammar choice, a recording or a picture. For grammar questions only the first
			// OptionsT2 entry is checked.
			if(questionInfo.getUserChoicedOptionId() != 0 || !StringUtils.isEmpty(questionInfo.getUserInputAnswer())) answerState = STATE_SUBMITTED;
			if(questionInfo.getSchotype() == 2 && questionInfo.getOptionsT2() != null && !StringUtils.isEmpty(questionInfo.getOptionsT2().get(0).getUserChoicedAnswer())) answerState = STATE_SUBMITTED;
			if(!StringUtils.isEmpty(questionInfo.getUserRcdAudio())) answerState = STATE_SUBMITTED;
			if(!StringUtils.isEmpty(questionInfo.getUserPic())) answerState = STATE_SUBMITTED;
		}
		//处理选项
		List<WorkOption> options = questionInfo.getOptions();
		
		//选项处理（分2种情况，语法判断，和选项比较）
		setupOptions(options);
		
		//如果要求仅仅回顾答案(不可重新回答)
		if (onlyDisplay) {
			// Display-only pages are always reviewed, with both the input panels and the bottom
			// buttons hidden.
			answerState = STATE_SUBMITTED;
			optionsPanel.setVisibility(View.GONE);
			bottomPanel.setVisibility(View.GONE);
		}
		
		//如果是已做完了的语法填空
		if(answerState == STATE_SUBMITTED && questionInfo.getSchotype() == 2){
			// Grammar answers are locked for review except in complete mode without
			// isCompleteAnswer, where they stay editable.
			if(!completeMode || (completeMode && AppConfig.isCompleteAnswer)){
				grammarAdapter.setAnswered(true);
			}
		}else if (answerState == STATE_SUBMITTED && options != null && options.size() >= 0) { //如果已提交过，选中被选中的选项

			// Restores selectedOptionId by matching the stored option id against each option, so
			// the review can show the user's letter.
			for (int i = 0; options != null && i < options.size(); i++) {
				if((questionInfo.getUserChoicedOptionId() != 0 && questionInfo.getUserChoicedOptionId() == options.get(i).getId())){
					selectedOptionId = options.get(i).getId();
				}
			}
		}
		
		// Posted 100 ms later on contentView's queue, so it runs after this setup and the
		// updateViewState call below.
		contentView.postDelayed(new HideGroupViewRunnable(this), 100);
		
		updateViewState();
		
	}
	
	/**
	 * Inflates the answer stub on the first call and configures it by question type. Later calls
	 * only make it visible again, so correctLetters is built only once.
	 */
	private void setupOptions(List<WorkOption> options) {
		if(answerView == null){
			answerView = answerStub.inflate();
			bindQuestionViews(answerView);
			optionList.setEnabled(false);
			// Types 61 and 83 use the grading container, which onClick drives as a voice recorder.
			// The text box and option list are hidden for them.
			if(questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83){
				answerInput.setVisibility(View.GONE);
				optionList.setVisibility(View.GONE);
				gradingContainer.setVisibility(View.VISIBLE);
			}else{
				// Schotype 2 shows a list of grammar judgments, backed by questionInfo's OptionsT2
				// entries.
				if(questionInfo.getSchotype() == 2){//判断题
					answerInput.setVisibility(View.GONE);
					grammarAdapter = new GrammarOptionAdapter(getActivity(), questionInfo.getOptionsT2());
					optionList.setVisibility(View.VISIBLE);
					optionList.setAdapter(grammarAdapter);
					optionList.setSelector(R.drawable.selector_optionneedclick_transparent);

				}else if (options != null && options.size() > 0) {			//选择题
					// Each correct option adds its letter and a comma, taken from its index. For
					// example, indexes 1 and 3 give "B,D,", which the next block trims to "B,D".
					for (int i = 0; i < options.size() ; i++) {
						if (options.get(i).getIsAnswer() == 1) {
							correctOptionIds.add(options.get(i).getId());
							correctLetters += (char)('A' + i); //数字转字母
							correctLetters += ",";
						}
					}

					// Removes the trailing comma. It is skipped when no option is correct, and
					// correctLetters stays empty.
					if(!StringUtils.isEmpty(correctLetters) && correctLetters.length() > 1){
						correctLetters = correctLetters.substring(0, correctLetters.length() - 1);
					}
				
					answerInput.setVisibility(View.GONE);
					optionList.setVisibility(View.VISIBLE);
					optionAdapter = new OptionCommonAdapter2(getActivity(), options, this);
					optionList.setAdapter(optionAdapter);
					// Tells the host to show its tip views for choice questions; only
					// RealExamDetail and StudyExerciseActivity hosts are notified.
					if(this.getActivity() != null && this.getActivity() instanceof RealExamDetail){  //提示选项View控制
						((RealExamDetail)this.getActivity()).isShowTipOption = true;
						((RealExamDetail)this.getActivity()).hasTipViewMore = true;
						((RealExamDetail)this.getActivity()).showTipViews();
					}else if(this.getActivity() != null && this.getActivity() instanceof StudyExerciseActivity){
						((StudyExerciseActivity)this.getActivity()).isShowTipOption = true;
						((StudyExerciseActivity)this.getActivity()).hasTipViewMore = true;
						((StudyExerciseActivity)this.getActivity()).showTipViews();
					}
				}else {							//答案是文本框的问答题
					// Big type 8 with subtype 81 or 82 is a photo answer, so it shows the image
					// hint instead of a text box.
					if(questionInfo.getBigType() == 8 && (questionInfo.getSubsBtype1() == 81 ||
							questionInfo.getSubsBtype1() == 82)){
						this.imageAnswerHint.setVisibility(View.VISIBLE);
					}else{
						// Text answers fill the viewport with MATCH_PARENT and margins of 15, 15,
						// 15 and 20 dp. updateViewState sets WRAP_CONTENT back once the answer is
						// reviewed.
						optionList.setVisibility(View.GONE);
						answerInput.setVisibility(View.VISIBLE);
						scrollView.setFillViewport(true); //文字输入状态全屏
						LinearLayout.LayoutParams rP = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						answerLayout.setLayoutParams(rP);
						LinearLayout.LayoutParams eP = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						eP.leftMargin = TDevice.dpToPixel(15);
						eP.rightMargin = TDevice.dpToPixel(15);
						eP.topMargin = TDevice.dpToPixel(15);
						eP.bottomMargin = TDevice.dpToPixel(20);
						answerInput.setLayoutParams(eP);					
					}
				}
			}
			//题干展示逻辑
			if(questionInfo.getScore() > 0 && (questionInfo.getSubsBtype1() == 5 || questionInfo.getSubsBtype1() == 7)){
				scoreHint.setVisibility(View.VISIBLE);
			}
			
			// The stem is shown only when reading material exists and, for types other than 3 to
			// 5, the content is non-empty. Types 3, 4 and 5 use setText; the others use
			// setContent.
			if(questionInfo.getSubsBtype1() != 61 && questionInfo.getSubsBtype1() != 83){
				if(questionInfo.getBigType() == 3 || questionInfo.getBigType() == 4 || questionInfo.getBigType() == 5){
					if(StringUtils.isEmpty(questionInfo.getReadingMaterial())) {
						contentText.setVisibility(View.GONE);
					} else {
						contentText.setVisibility(View.VISIBLE);
						contentText.setText(questionInfo.getContent());
					}
				}else{
					// Both branches below give the same result, so the posInp check does not
					// change what is shown.
					if(!StringUtils.isEmpty(questionInfo.getPosInp()) && !StringUtils.isEmpty(questionInfo.getReadingMaterial())){
						if(!StringUtils.isEmpty(questionInfo.getContent())){
							contentText.setContent(questionInfo.getContent());
							contentText.setVisibility(View.VISIBLE);
						}else{
							contentText.setVisibility(View.GONE);
						}
					}else if(!StringUtils.isEmpty(questionInfo.getReadingMaterial())){
						if(!StringUtils.isEmpty(questionInfo.getContent())){
							contentText.setContent(questionInfo.getContent());
							contentText.setVisibility(View.VISIBLE);
						}else{
							contentText.setVisibility(View.GONE);
						}
					}else{
						contentText.setVisibility(View.GONE);
					}
				}
			}
			
			// A title picture loads into titleImage, and tapping it opens the full-size viewer
			// through onClick.
			if(!StringUtils.isEmpty(questionInfo.getTitlePic())){
				titleImage.setVisibility(View.VISIBLE);
				ImageLoaderUtil.loadImg(questionInfo.getTitlePic(), titleImage);
			}else{
				titleImage.setVisibility(View.GONE);
			}
		}else{
			answerView.setVisibility(View.VISIBLE);
		}
	}
	
    /**
	 * 显示回顾答案的结果，及已绑定数据的控件
	 */
	private void showAnswerResult() {

		// The result panel is inflated and filled once; later reviews only make it visible again,
		// so a change in questionInfo after that is not shown.
		if(resultView == null){
			resultView = resultStub.inflate();
			//初始化其他答案和解析控件
			bindAnswerViews(resultView);
			
			//加载数据
			if(!StringUtils.isEmpty(questionInfo.getCorrectPercent()))
				correctPercentText.setText("本题正确率"+ questionInfo.getCorrectPercent());
			else{
				correctPercentText.setVisibility(View.GONE);
				correctPercentLabel.setVisibility(View.GONE);
			}
		
			List<String> words = questionInfo.getWordsCheckpointsList();
			List<String> sentences = questionInfo.getSentenceCheckpointsList();
			// Joins the word and grammar checkpoints with ", " under their own headings. For
			// example, words ["a","b"] and sentences ["x"] give "单词考点: a, b\n语法考点: x".
			if ((words == null || words.size() == 0) && (sentences == null || sentences.size() == 0)) {
				checkpointsView.setVisibility(View.GONE);
				checkpointsLabel.setVisibility(View.GONE);
			} else {
				String wordStr = "";
				String sentenceStr = "";
				for (int i = 0 ; words != null && i < words.size() ; i ++) {
					wordStr += words.get(i) + (i == words.size() - 1 ? "" : ", ");
				}
				for (int i = 0; sentences != null && i < sentences.size(); i++) {
					sentenceStr += sentences.get(i) + (i == sentences.size() - 1 ? "" : ", ");
				}
				
				if (!StringUtils.isEmpty(wordStr)) {
					wordStr = "单词考点: " + wordStr;
					wordStr += "\n";
				}
				
				if (!StringUtils.isEmpty(sentenceStr)) {
					sentenceStr = "语法考点: " + sentenceStr;
				}
				
				
				checkpointsView.setContent(wordStr + sentenceStr);
			}

			
			// Without overall comments, the label and text keep whatever visibility the layout
			// gives them.
			if(!StringUtils.isEmpty(questionInfo.getCommentsWhole())){
				commentsLabel.setVisibility(View.VISIBLE);
				commentsText.setVisibility(View.VISIBLE);
				commentsText.setText(questionInfo.getCommentsWhole());
			}
			//正负两方列表
			if(!StringUtils.isEmpty(questionInfo.getAnswers())){
				answersView.setContent(questionInfo.getAnswers());
			}else{
				answersView.setVisibility(View.GONE);
				answersLabel.setVisibility(View.GONE);
			}
			//听力原文或译文
			if(StringUtils.isEmpty(questionInfo.getAudio()))
				toggleLabel.setText("译文");
			else
				toggleLabel.setText("原文");
			
			if(!StringUtils.isEmpty(questionInfo.getListenWords()))
				listenWordsView.setContent(questionInfo.getListenWords());
			else{
				if (!StringUtils.isEmpty(questionInfo.getReadingMaterialTrs())) {
					listenWordsView.setContent(questionInfo.getReadingMaterialTrs());
				} else {
					toggleLabel.setVisibility(View.GONE);
					listenWordsView.setVisibility(View.GONE);
				}
			}
			//视频列表
			videos = questionInfo.getVideos();
			// The grid and its click listener are set only when there are videos; otherwise both
			// the label and the grid are hidden.
			if(videos != null && videos.size() != 0){
				videoGrid.setAdapter(new TopicVideoAdapter(getActivity(), videos));
				videoGrid.setOnItemClickListener(this);
			}else{
				videosLabel.setVisibility(View.GONE);
				videoGrid.setVisibility(View.GONE);
			}
			
			//其他人的答案
			if(questionInfo.getSubsBtype1() == 5 || questionInfo.getSubsBtype1() == 7){  //加载更多答案
				otherAnswers = new ArrayList<OtherUserAnswerInfo>();
				loadOtherAnswers();
			}else{
				otherAnswersTitle.setVisibility(View.GONE);
				otherAnswersContainer.setVisibility(View.GONE);
			}
			
			// The related-questions request is sent every time the result panel is first built.
			loadSameQuestions();
		} else {
			resultView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Incremented before each request, so the first request asks for page 1. otherAnswersEnded
	 * stops further scroll-triggered loads once a page comes back empty.
	 */
	int otherAnswerPage = 0;
	private boolean otherAnswersEnded = false;
	


	/**
	 * 根据状态刷新控件
	 */
	final void updateViewState() {

		if(this.getActivity() != null)//应用主题
		{
			ThemeManager.getInstance().apply(this.getActivity());
		}

		// For a new answer, complete mode shows next instead of submit. The isLastPage block below
		// has the final say on the next button.
		if (answerState == STATE_NEW) { //新作答状态
			//控件显示与交互
			if(questionInfo.getSubsBtype1() == 5 || questionInfo.getSubsBtype1() == 7)
				wordCountText.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.GONE);
			if(correctPanel != null) correctPanel.setVisibility(View.GONE);
			if(completeMode){
				nextButton.setVisibility(View.VISIBLE);
				submitButton.setVisibility(View.GONE);
			}else{
				nextButton.setVisibility(View.GONE);
				submitButton.setVisibility(View.VISIBLE);
			}
			// On the last page, next is hidden. In complete mode without isCompleteAnswer, the
			// edit button takes its place as the way to submit.
			if(!isLastPage){
				nextButton.setVisibility(View.VISIBLE);
			}else{
				nextButton.setVisibility(View.GONE);
				if(completeMode && !AppConfig.isCompleteAnswer)
					editButton.setVisibility(View.VISIBLE);
			}
		} else { //已提交回顾状态
			
			// Submitted state: submit is hidden and next is shown, and outside complete mode so is
			// the done button.
			submitButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
			if(!completeMode) doneButton.setVisibility(View.VISIBLE);
			
			// Must run before any result widget is touched, because it inflates the result stub
			// and binds correctPanel, scoreText and the other result fields.
			showAnswerResult();
			
			answerInput.setEnabled(false);

			// A visible text box is shrunk back to WRAP_CONTENT so the result panel below it can
			// be seen.
			if(answerInput.getVisibility() == View.VISIBLE){
				//回顾答案恢复正常的布局配置
				LinearLayout.LayoutParams rP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				answerLayout.setLayoutParams(rP);
				LinearLayout.LayoutParams eP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				eP.leftMargin = TDevice.dpToPixel(15);
				eP.rightMargin = TDevice.dpToPixel(15);
				eP.topMargin = TDevice.dpToPixel(15);
				eP.bottomMargin = TDevice.dpToPixel(20);
				answerInput.setLayoutParams(eP);
			}
			// In complete mode without isCompleteAnswer the correct answer stays hidden, because
			// the user may still change the answer.
			if(completeMode && !AppConfig.isCompleteAnswer){
				correctPanel.setVisibility(View.GONE);
			}else{
				correctPanel.setVisibility(View.VISIBLE);
			}
		
			
			/**
			 * 回顾答案结果，配置逻辑
			 */
			
			if(questionInfo.getScore() > 0 && (questionInfo.getSubsBtype1() == 5 || questionInfo.getSubsBtype1() == 7)
					&& answerInput.getVisibility() == View.VISIBLE){ //显示分数
				scoreText.setVisibility(View.VISIBLE);
				scoreLabel.setVisibility(View.VISIBLE);
				String textContent = "本题总<font color='#36b9b9'>" + questionInfo.getScore() + "</font>分，你获得<font color='#ff5a60'>" + questionInfo.getUserScore() + "</font>分";
				scoreText.setText(Html.fromHtml(textContent)); //设置分数
				scoreHint.setVisibility(View.VISIBLE);
			}
			else{
				scoreText.setVisibility(View.GONE);
				scoreLabel.setVisibility(View.GONE);
			}
		
			
			// Recording answers are reviewed as a playable clip with its duration; deleting it is
			// offered only while answers are still editable.
			if(questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83){  //以播放的方式展现用户录音作答
				doneButton.setText("完成");
				answerHint.setText("我的作答");
				correctAnswerView.setVisibility(View.GONE);
				correctLabel.setVisibility(View.GONE);
				recordHint.setVisibility(View.GONE);
				audioLayout.setVisibility(View.VISIBLE);
				if(completeMode && !AppConfig.isCompleteAnswer)
					audioDeleteButton.setVisibility(View.VISIBLE);
				else
					audioDeleteButton.setVisibility(View.GONE);
				audioLayout.setAudioTime(questionInfo.getUserRcdAudioDuration());
			}else if(questionInfo.getSubsBtype1() == 81 || 
					questionInfo.getSubsBtype1() == 82){
				
				ImageLoaderUtil.loadBigImg(questionInfo.getUserPic(), userPicView, null);
				if(AppConfig.isCompleteAnswer)
					imagePanel.setVisibility(View.GONE);
				else
					imagePanel.setVisibility(View.VISIBLE);
			}else if(questionInfo.getSchotype() == 2){
				String correctContent = "";
				List<OptionsT2> list = questionInfo.getOptionsT2();
				for (int i = 0; i < list.size(); i++){
					correctContent += list.get(i).getTag();
					
					correctContent += " = ";
						
					correctContent += list.get(i).getAnswer();
					
					if(i < list.size() - 1)
						correctContent += "\n";
				}
				
				correctAnswerView.setText(correctContent);
				
				// The adapter is refreshed with the list, which now holds the user's choices from
				// submitGrammarAnswer.
				if(!completeMode || (completeMode && AppConfig.isCompleteAnswer))	grammarAdapter.setAnswered(true);
				grammarAdapter.setData(list);
			}else if(questionInfo.getOptions() != null && questionInfo.getOptions().size() != 0){
				//回顾含有选项的答案结果
				List<WorkOption> options = questionInfo.getOptions();
				String userOption = "";
				// Finds the user's letter from the index of the chosen option. For example, if the
				// chosen id belongs to the third option, the letter is "C".
				for (int j = 0; j < options.size(); j++) {
					if (selectedOptionId == options.get(j).getId()) {
						userOption = "" + (char)('A' + j);
						break;
					}
				}
				// With no choice, only the correct letters are shown.
				if(selectedOptionId == 0)
					correctAnswerView.setText("正确答案"+ correctLetters);
				else{
					// The other user's alias replaces "我的" (my) only when the page is display-only
					// and that user is not the logged-in one.
					if(onlyDisplay && otherUser != null && otherUser.getId() != UserAccount.getInstance().getUser().getId()){
						correctAnswerView.setText("正确答案" + correctLetters + "  " + otherUser.getAlias() + "的答案" + userOption);
					}else{
						correctAnswerView.setText("正确答案" + correctLetters + "  我的答案" + userOption);
					}
				}
				
				// Big types 3 to 5 with subtype 412 or 413 add a sound icon to each option.
				if((questionInfo.getBigType() == 3 || questionInfo.getBigType() == 4 || questionInfo.getBigType() == 5)
					&& (questionInfo.getSubsBtype2() == 412 || questionInfo.getSubsBtype2() == 413)){
					if(optionAdapter != null){
						optionAdapter.showSoundIcon();
					}
				}
				if(optionAdapter != null) {
					// The condition is true exactly in complete mode without isCompleteAnswer.
					// There the selection is redrawn as still changeable; otherwise it is shown as
					// final.
					if(completeMode &&(!completeMode || !AppConfig.isCompleteAnswer)){
						optionAdapter.clickOption(false, selectedOptionId);//重新回答
					}else{
						optionAdapter.clickOption(true, selectedOptionId);
					}
				}
			}else{			//回顾纯问答题
				
				// Comment items are parsed from JSON into spans over the user's text.
				// LinkMovementMethod is what lets the spans receive taps. Each start and end must
				// lie inside the answer text, or setSpan throws.
				if(questionInfo.isHasComment() && (!completeMode || (completeMode && AppConfig.isCompleteAnswer))){
					List<QuestionCorrectInfo> infos = JSON.parseArray(questionInfo.getCommentsItems(), QuestionCorrectInfo.class);
					if(infos != null && infos.size() > 0){
						answerInput.setMovementMethod(LinkMovementMethod.getInstance());
						
						SpannableStringBuilder ssbuilder = new SpannableStringBuilder(questionInfo.getUserInputAnswer());
						for(QuestionCorrectInfo info : infos){
							ssbuilder.setSpan(new TextClick(getActivity(), info), info.getStart(), info.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}						
						answerInput.setText(ssbuilder);
					}else{
						answerInput.setText(questionInfo.getUserInputAnswer());
					}
				}else{
					answerInput.setText(questionInfo.getUserInputAnswer());
				}
				// The text stays focusable, and so editable, only in complete mode without
				// isCompleteAnswer.
				if(!completeMode || (completeMode && AppConfig.isCompleteAnswer)) answerInput.setFocusable(false);
				
				// Without a stored correct answer, the label and the text are both hidden.
				if(StringUtils.isEmpty(questionInfo.getCorrectAnswer())){
					correctLabel.setVisibility(View.GONE);
					correctAnswerView.setVisibility(View.GONE);
				}else{
					correctAnswerView.setText(questionInfo.getCorrectAnswer());
				}
				
			}
			
			// Repeats the last-page rule so the next and edit buttons match the new-answer state.
			if(!isLastPage){
				nextButton.setVisibility(View.VISIBLE);
			}else{
				nextButton.setVisibility(View.GONE);
				if(completeMode && !AppConfig.isCompleteAnswer)
					editButton.setVisibility(View.VISIBLE);
			}
			
		}
	}
	

	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_next://下一题
			// In editable complete mode, moving on first validates, then turns the page, then
			// submits. A failed check keeps the user on this page.
			if(completeMode && !AppConfig.isCompleteAnswer){
				if(validateAnswer()){
					((QuestionCommonFragment2)this.getParentFragment()).nextPage();
					
					if(questionInfo.getSchotype() == 2)
						submitGrammarAnswer();
					else
						submitAnswer();
				}
			}else
				((QuestionCommonFragment2)this.getParentFragment()).nextPage();
			
			break;
		case R.id.btn_last://上一题
			((QuestionCommonFragment2)this.getParentFragment()).lastPage();
			break;
		case R.id.btn_submit://SUBMIT
			if(questionInfo.getSchotype() == 2)
				submitGrammarAnswer();
			else
				submitAnswer();
			break;
		// Copies the current choice or typed text into questionInfo, then opens
		// EditQuestionActivity with the whole question.
		case R.id.btn_done://完成
			
			umengEvent("a_109");
			
			if(optionList.getVisibility() == View.VISIBLE && selectedOptionId != 0){
				questionInfo.setUserChoicedOptionId(selectedOptionId);
			}else{
				String answer = answerInput.getText().toString();
				if(!StringUtils.isEmpty(answer))
					questionInfo.setAnswer(answer);
				
			}
			Intent intent = new Intent(getActivity(), EditQuestionActivity.class);
			intent.putExtra("QuestionInfo", questionInfo);
			getActivity().startActivity(intent);
			
			break;
		// The edit button, shown on the last page, submits exactly as the submit button does.
		case R.id.btn_edit:
			if(questionInfo.getSchotype() == 2)
				submitGrammarAnswer();
			else
				submitAnswer();
			break;
		case R.id.image_title: //查看大图
			if(!StringUtils.isEmpty(questionInfo.getTitlePic())){
				Intent intent1 = new Intent(getActivity(), ShowBigImageList.class);
				ArrayList<String> list = new ArrayList<String>();
				list.add(questionInfo.getTitlePic());
				intent1.putStringArrayListExtra("PICS", list);
				startActivity(intent1);
			}
			break;
		case R.id.panel_camera:
			showPhotoDialog();
			break;
		case R.id.image_user:
			if(!StringUtils.isEmpty(questionInfo.getUserPic())){
				Intent intent2 = new Intent(getActivity(), ShowBigImageList.class);
				ArrayList<String> list = new ArrayList<String>();
				list.add(questionInfo.getUserPic());
				intent2.putStringArrayListExtra("PICS", list);
				startActivity(intent2);
			}
			break;
		// Any audio playing without a view is stopped before the recorder dialog opens;
		// OnRecordComplete then receives the recording.
		case R.id.hint_sound://点击"点击录音"
			AudioPlayHelperWithoutView.getInstence().stop();
			RecordDialog rDialog = new RecordDialog(this.getActivity(), 60, this);
			rDialog.show();

			break;
		case R.id.audio_layout: //播放录音
			if(!StringUtils.isEmpty(questionInfo.getUserRcdAudio())){
				AudioPlayHelper.getInstence().play(audioLayout, questionInfo.getUserRcdAudio(), questionInfo.getId());
			}
			break;
		// Clearing the recording path and duration makes validateAnswer and submitAnswer treat the
		// question as unanswered again.
		case R.id.audio_delete: //删除录音及UI显示	
			AudioPlayHelper.getInstence().stop();
			
			questionInfo.setUserRcdAudio("");
			questionInfo.setUserRcdAudioDuration(0);
			
			audioDeleteButton.setVisibility(View.GONE);
			audioLayout.setVisibility(View.GONE);
			recordHint.setVisibility(View.VISIBLE);
			answerHint.setText("请语音作答");
			break;
		case R.id.btn_photo:
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			break;
		// The camera and gallery intents are started on the host activity with request codes 128
		// and 127, built from the mCropParams that showPhotoDialog just created.
		case R.id.btn_camera:
			
			Intent cameraIntent = CropHelper.buildCameraIntent(mCropParams);
			getActivity().startActivityForResult(cameraIntent, 128);
			
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			break;
		case R.id.btn_gallery:
			
			Intent intent3 = CropHelper.buildGalleryIntent(mCropParams);
			getActivity().startActivityForResult(intent3, 127);
			
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * The dialog is built once and reused; mCropParams is replaced on each showPhotoDialog call
	 * and returned by getCropParams.
	 */
	private Dialog dialog;
    public CropParams mCropParams;
    
	/**
	 * Requests a compressed 400 by 400 picture with cropping turned off, then shows the bottom
	 * sheet with the camera, gallery and photo buttons.
	 */
	private void showPhotoDialog() {
		mCropParams = new CropParams(getActivity());
		mCropParams.enable = false;
		mCropParams.compress = true;
		mCropParams.aspectX = 400;
		mCropParams.aspectY = 400;
		mCropParams.outputX = 400;
		mCropParams.outputY = 400;
		if (dialog == null) {
			dialog = new Dialog(getActivity(), R.style.draw_dialog);
			View customView = View.inflate(getActivity(), R.layout.popup_sendphoto, null);
			dialog.setContentView(customView);
			ThemeManager.getInstance().addSkinViews(customView);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.dialogWindowAnim);
			window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			Button cameraButton = (Button) customView.findViewById(R.id.btn_camera);
			Button galleryButton = (Button) customView.findViewById(R.id.btn_gallery);
			Button photoButton = (Button) customView.findViewById(R.id.btn_photo);
			cameraButton.setOnClickListener(this);
			galleryButton.setOnClickListener(this);
			photoButton.setOnClickListener(this);
		}
		
		dialog.show();
	}

	/**
	 * 选项点击（网络回顾答案除外）
	 */
	public void optionClick(int currOptionIndex) {
		// 非提交状态下，才能重新选择选项
		if((!completeMode || (completeMode && AppConfig.isCompleteAnswer)) && answerState == STATE_SUBMITTED) return;
		if(questionInfo.getSchotype() == 2) return; 

		int selectedId = questionInfo.getOptions().get(currOptionIndex).getId();

		if (selectedOptionId != selectedId) {
			selectedOptionId = selectedId;
			
	        //刷新UI
			optionAdapter.clickOption(false, selectedOptionId);
		}
		
	}
	
	/**
	 * 验证答案,会通过Toast提示
	 * @return
	 */
	private boolean validateAnswer(){
		if(questionInfo.getSchotype() == 2){
			List<Integer> answerIds = grammarAdapter.getUserChooseId();
			for (int i = 0; i < answerIds.size(); i++) {
				// The grammar adapter reports -1 for an item the user has not judged, so any -1
				// blocks the check.
				if(answerIds.get(i) == -1){
					showToast("请全部选择完再提交");
					return false;
				}
			}
		}else{
			List<WorkOption> options = questionInfo.getOptions();
			if(questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83){
				if(StringUtils.isEmpty(questionInfo.getUserRcdAudio())){
					showToast("您还没录入答案");
					return false;
				}
			}else if(questionInfo.getSubsBtype1() == 81 || 
					questionInfo.getSubsBtype1() == 82){
				if(StringUtils.isEmpty(questionInfo.getUserPic())){
					showToast("您还没添加图片");
					return false;
				}
			}else if(options == null || options.size() == 0){  //作答方式为填空的情况
				
				String answerContent = answerInput.getText().toString();
				if(StringUtils.isEmpty(answerContent)){
					showToast("您还没有输入答案");
					return false;
				}else{
					answerInput.setEnabled(false);
					questionInfo.setUserInputAnswer(answerContent);
				}
			}else if(selectedOptionId == 0){   //普通选择题
				showToast("您还没有选择答案");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Validates the answer for its type, sends it by the route that fits the host, then marks the
	 * question submitted.
	 */
	private void submitAnswer(){
		List<WorkOption> options = questionInfo.getOptions();
		if(questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83){
			if(StringUtils.isEmpty(questionInfo.getUserRcdAudio())){
				showToast("您还没录入答案");
				return;
			}
		}else if(questionInfo.getSubsBtype1() == 81 || 
				questionInfo.getSubsBtype1() == 82){
			if(StringUtils.isEmpty(questionInfo.getUserPic())){
				showToast("您还没添加图片");
				return;
			}
		}else if(options == null || options.size() == 0){  //作答方式为填空的情况
			
			String answerContent = answerInput.getText().toString();
			if(StringUtils.isEmpty(answerContent)){
				showToast("您还没有输入答案");
				return;
			}else{
				answerInput.setEnabled(false);
				questionInfo.setUserInputAnswer(answerContent);
			}
		}else if(selectedOptionId == 0){   //普通选择题
			showToast("您还没有选择答案");
			return;
		}
		
		// Scored essays of subtype 5 or 7 open the loading screen, and for that case only the
		// updateViewState call at the end is skipped.
		if(questionInfo.getScore() > 0 && (questionInfo.getSubsBtype1() == 5 || questionInfo.getSubsBtype1() == 7) && (options == null || options.size() == 0))
			this.openActivity(QuestionSubmitLoadingActivity.class);
		
		//提交用户答案至网络
		if(this.getActivity() != null && !StringUtils.isEmpty(blackboardId)){

			if(questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83)
				QuestionSubmitUtil.checkCoursePracticeAnswer(((RealExamDetail)getActivity()).id, questionInfo.getId(), questionInfo.getUserRcdAudio(), questionInfo.getUserRcdAudioDuration(), questionInfo.getVirtualType(), this);
			else if(questionInfo.getSubsBtype1() == 81 || 
					questionInfo.getSubsBtype1() == 82)
				QuestionSubmitUtil.checkHomeworkImageAnswer(((RealExamDetail)getActivity()).id, questionInfo.getId(), questionInfo.getUserPic(), this);
			else if(options != null && options.size() != 0){
				questionInfo.setUserChoicedOptionId(selectedOptionId);

				QuestionSubmitUtil.checkCoursePracticeAnswer(((RealExamDetail)getActivity()).id,questionInfo.getId(), selectedOptionId, null, this);
			}else{
				String answerContent = answerInput.getText().toString();
				questionInfo.setUserInputAnswer(answerContent);
				QuestionSubmitUtil.checkCoursePracticeAnswer(((RealExamDetail)getActivity()).id, questionInfo.getId(), 0, answerContent, this);
			}
		}else if(this.getActivity() != null && this.getActivity() instanceof StudyExerciseActivity){
			if(questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83)
				QuestionSubmitUtil.checkStudyTaskAnswer("" + ((StudyExerciseActivity)getActivity()).getId(), questionInfo.getId(), questionInfo.getUserRcdAudio(), questionInfo.getUserRcdAudioDuration(), questionInfo.getVirtualType(),this);
			else if(questionInfo.getSubsBtype1() == 81 || 
					questionInfo.getSubsBtype1() == 82)
				QuestionSubmitUtil.checkStudyTaskImageAnswer("" + ((StudyExerciseActivity)getActivity()).getId(), questionInfo.getId(), questionInfo.getUserPic(), this);
			else if(options != null && options.size() != 0){
				questionInfo.setUserChoicedOptionId(selectedOptionId);

				QuestionSubmitUtil.checkStudyTaskAnswer("" + ((StudyExerciseActivity)getActivity()).getId(),questionInfo.getId(), selectedOptionId, null, null, this);
			}else{
				String answerContent = answerInput.getText().toString();
				questionInfo.setUserInputAnswer(answerContent);

				QuestionSubmitUtil.checkStudyTaskAnswer("" + ((StudyExerciseActivity)getActivity()).getId(),questionInfo.getId(), 0, answerContent, null, this);
			}
		}else if(this.getActivity() != null && this.getActivity() instanceof RealExamDetail && ((RealExamDetail)this.getActivity()).tag == 3 && ((RealExamDetail)this.getActivity()).examTestId != null){
			if(questionInfo.getSubsBtype1() == 81 ||
					questionInfo.getSubsBtype1() == 82)
				QuestionSubmitUtil.checkH5QuestionH5Answer(((RealExamDetail) getActivity()).id,((RealExamDetail) getActivity()).examTestId, questionInfo.getId(), questionInfo.getUserPic(), this);
			else if(options != null && options.size() != 0){  //选择答案
				questionInfo.setUserChoicedOptionId(selectedOptionId);

				QuestionSubmitUtil.checkH5QuestionH5Answer(((RealExamDetail) getActivity()).id, ((RealExamDetail) getActivity()).examTestId,questionInfo.getId(), selectedOptionId, (String)null, (String)null, this);

			}else{
				String answerContent = answerInput.getText().toString();
				questionInfo.setUserInputAnswer(answerContent);
				QuestionSubmitUtil.checkH5QuestionH5Answer(((RealExamDetail) getActivity()).id,((RealExamDetail) getActivity()).examTestId,questionInfo.getId(), 0, answerContent, (String)null, this);


			}
		}else if(this.getActivity() != null && this.getActivity() instanceof DoExerciseActivity){
			if(questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83)
				QuestionSubmitUtil.checkH5QuestionH5Answer(((DoExerciseActivity) getActivity()).id,((DoExerciseActivity) getActivity()).examTestId,questionInfo.getId(), questionInfo.getUserRcdAudio(), questionInfo.getUserRcdAudioDuration(), questionInfo.getVirtualType(), this);
			else if(questionInfo.getSubsBtype1() == 81 ||
					questionInfo.getSubsBtype1() == 82)
				QuestionSubmitUtil.checkH5QuestionH5Answer(((DoExerciseActivity) getActivity()).id,((DoExerciseActivity) getActivity()).examTestId ,questionInfo.getId(), questionInfo.getUserPic(), this);
			else if(options != null && options.size() != 0){  //选择答案
				questionInfo.setUserChoicedOptionId(selectedOptionId);
				QuestionSubmitUtil.checkH5QuestionH5Answer(((DoExerciseActivity) getActivity()).id, ((DoExerciseActivity) getActivity()).examTestId, questionInfo.getId(), selectedOptionId, null, null, this);

			}else{
				String answerContent = answerInput.getText().toString();
				questionInfo.setUserInputAnswer(answerContent);

				QuestionSubmitUtil.checkH5QuestionH5Answer(((DoExerciseActivity) getActivity()).id,((DoExerciseActivity) getActivity()).examTestId, questionInfo.getId(), 0, answerContent, null, this);

			}
		}else if(this.getActivity() != null && this.getActivity() instanceof RealExamDetail && ((RealExamDetail)this.getActivity()).tag == 3){
			if(questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83)
				QuestionSubmitUtil.checkCoursePracticeAnswer(((RealExamDetail)getActivity()).id, questionInfo.getId(), questionInfo.getUserRcdAudio(), questionInfo.getUserRcdAudioDuration(), questionInfo.getVirtualType(), this);
			else if(questionInfo.getSubsBtype1() == 81 || 
					questionInfo.getSubsBtype1() == 82)
				QuestionSubmitUtil.checkHomeworkImageAnswer(((RealExamDetail)getActivity()).id, questionInfo.getId(), questionInfo.getUserPic(), this);
			else if(options != null && options.size() != 0){
				questionInfo.setUserChoicedOptionId(selectedOptionId);

				QuestionSubmitUtil.checkCoursePracticeAnswer(((RealExamDetail)getActivity()).id,questionInfo.getId(), selectedOptionId, null, this);
			}else{
				String answerContent = answerInput.getText().toString();
				questionInfo.setUserInputAnswer(answerContent);

				QuestionSubmitUtil.checkCoursePracticeAnswer(((RealExamDetail)getActivity()).id, questionInfo.getId(), 0, answerContent, this);
			}
		}else if(this.getActivity() != null){
			if(questionInfo.getSubsBtype1() == 61 || questionInfo.getSubsBtype1() == 83)
				QuestionSubmitUtil.checkExamAnswer(2, questionInfo.getId(), questionInfo.getUserRcdAudio(), questionInfo.getUserRcdAudioDuration());
			else if(questionInfo.getSubsBtype1() == 81 || 
					questionInfo.getSubsBtype1() == 82)
				QuestionSubmitUtil.checkExamAnswer(2, questionInfo.getId(), questionInfo.getUserPic(), this);
			else if(options != null && options.size() != 0){

                questionInfo.setUserChoicedOptionId(selectedOptionId);

				QuestionSubmitUtil.checkExamAnswer(2, questionInfo.getId(), selectedOptionId);
			}else{
				String answerContent = answerInput.getText().toString();
				questionInfo.setUserInputAnswer(answerContent);

				QuestionSubmitUtil.checkExamAnswer(2, questionInfo.getId(), answerContent, questionInfo.getVirtualType(), this);
			}
		}
		// The state changes at once, without waiting for the network reply, so the review shows
		// whether or not the request later succeeds.
		answerState = STATE_SUBMITTED;
		
		if(questionInfo.getScore() <= 0 || (questionInfo.getSubsBtype1() != 5 && questionInfo.getSubsBtype1() != 7) || (options != null && options.size() != 0))
			updateViewState();
	}

	/**
	 * Requires every grammar item to be judged. It then encodes the answer as "id#choice" pairs
	 * joined by "#", stores each choice on its entry, and submits.
	 */
	private void submitGrammarAnswer() {

		List<Integer> answerIds = grammarAdapter.getUserChooseId();
		List<String> answers = grammarAdapter.getAnswers();
		for (int i = 0; i < answerIds.size(); i++) {
			if(answerIds.get(i) == -1){
				showToast("请全部选择完再提交");
				return;
			}
			
		}
		
		//保存用户答案
		String answer = "";
		List<OptionsT2> options2 = questionInfo.getOptionsT2();
		for (int i = 0; i < options2.size(); i++) {
			OptionsT2 info = options2.get(i);
			// For example, entries with ids 5 and 6 and chosen ids 5 and 9 give "5#5#6#9". The
			// first entry is marked correct and the second wrong, because correctness means the
			// chosen id equals the entry's own id.
			answer += info.getId();
			answer += "#";
			answer += answerIds.get(i);
			if(i < options2.size() - 1)
				answer += "#";
			info.setUserChoicedAnswer(answers.get(i));
			info.setUserChoicedId(answerIds.get(i));
			info.setUserChoicedCorrect(answerIds.get(i) == info.getId());
		}
		// Writes the updated entries back so that reviews and restored state show the choices.
		questionInfo.setOptionsT2(options2);
		//网络提交给后台
		if(this.getActivity() != null && this.getActivity() instanceof StudyExerciseActivity){
			QuestionSubmitUtil.checkStudyTaskAnswer("" + ((StudyExerciseActivity)getActivity()).getId(), questionInfo.getId(), 0, null, answer, this);
		}else{
			QuestionSubmitUtil.checkGrammarAnswer(questionInfo.getId(), answer, this);
		}
		answerState = STATE_SUBMITTED;
		updateViewState();
		
	}

	/**
	 * 提交结果返回
	 */
	@Override
	public void onQuesSubmitSuccess(String jsonResult) {
		if(this.getActivity() != null && this.getActivity() instanceof RealExamDetail){
			try {
				JSONObject object = new JSONObject(jsonResult); 
				boolean success = object.getBoolean("success");
				if (success) {
					((RealExamDetail)this.getActivity()).isDoneCourseWork = true;
					// The score message is delayed by 3000 ms; a reply without a score posts 11112
					// instead.
					if(object.has("score")){ //给出分数
						int score = object.getInt("score");
						Message msg = Message.obtain();
						msg.what = 11111;
						msg.arg1 = score;
						handler.sendMessageDelayed(msg, 3000);
					}else{
						handler.sendEmptyMessageDelayed(11112, 3000);
					}
					//课程全部练习完成，发送标志位
					int status = object.getInt("status");
					// A status of 2 means the course practice is complete. The broadcast is sent
					// only once, because the host's state is set to 2 right after.
					if(status == 2 && ((RealExamDetail)this.getActivity()).getCourseTestState() != 2){
						Intent intent = new Intent();
						intent.setAction("com.talroza.wireless.update_practice_state");  //发送广播，变更练习状态为已完成
						intent.putExtra("status", 2);
						this.getActivity().sendBroadcast(intent);
						((RealExamDetail)this.getActivity()).setCourseTestState(2);
					}
				}else{
                    LogUtils.d(object.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}else if(this.getActivity() != null && this.getActivity() instanceof StudyExerciseActivity){
			try {
				JSONObject object = new JSONObject(jsonResult); 
				boolean success = object.getBoolean("success");
				if (success) {
					int status = object.getInt("status");
					if(object.has("score")){ //给出分数
						int score = object.getInt("score");
						Message msg = Message.obtain();
						msg.what = 11111;
						msg.arg1 = score;
						handler.sendMessageDelayed(msg, 3000);
					}else{
						handler.sendEmptyMessageDelayed(11112, 3000);
					}
					//任务全部完成，发送标志位
					if(status == 2 && ((StudyExerciseActivity)this.getActivity()).getTaskOrCourseTestState() != 2){
						Toast.makeText(this.getActivity(), "您的此项计划已经完成", Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						intent.setAction("com.talroza.wireless.study_task_completed");  //发送广播，通知任务已完成
						if(object.has("summary")){
							String summary = object.getString("summary");
							if(!StringUtils.isEmpty(summary))
								intent.putExtra("summary", summary);
						}
						this.getActivity().sendBroadcast(intent);
						((StudyExerciseActivity)this.getActivity()).setTaskOrCourseTestState(2);
						((StudyExerciseActivity)this.getActivity()).stopTimeCounter();//stop time counter
						return;
					}
				}else{
                    LogUtils.d(object.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// In complete mode, a successful reply for the last page also hands in the whole paper.
		if(completeMode && isLastPage)
			submitPaper();
	}
	
	@Override
	public void onQuesSubmitFailure() {
		// On failure a message is posted only while the loading screen is open, again after 3000
		// ms.
		if(AppManager.getAppManager().findActivity(QuestionSubmitLoadingActivity.class)){
			handler.sendEmptyMessageDelayed(11112, 3000);
		}
	}
	
	//get other users results
	private void loadOtherAnswers(){
		// The page number is advanced before the request, so a repeated call asks for the next
		// page even if the previous request failed.
		otherAnswerPage ++;
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("qid",questionInfo.getId()+"");
		params.addQueryStringParameter("pageid", otherAnswerPage+"");
		httpUtil.send(HttpMethod.GET, AppConfig.URL_USERS_ANSWER_LIST, params, new QuestionGroupLoadListener(this));
	}
	//处理其他人答案返回集合
	void handleOtherAnswersResponse(String jsonResult) {
		if(StringUtils.isEmpty(jsonResult)){
			otherAnswersTitle.setVisibility(View.GONE);
			otherAnswersContainer.setVisibility(View.GONE);
			otherAnswersEnded = true;
		}else{
			LogUtils.d(jsonResult);
			try {
				JSONObject object = new JSONObject(jsonResult); 
				boolean success = object.getBoolean("success");
				if (success) {
					List<OtherUserAnswerInfo> infos = JSON.parseArray(object.getString("data"), OtherUserAnswerInfo.class);
					if(infos != null && infos.size() > 0){
						appendOtherAnswers(infos);
					}else{
						otherAnswersEnded = true;
						if(otherAnswerPage == 1){
							otherAnswersTitle.setVisibility(View.GONE);
							otherAnswersContainer.setVisibility(View.GONE);
						}else if(otherAnswerPage > 1){
							showToast("没有更多数据");
						}
					}
				}else{
					// A server-side failure is shown as a toast only on pages after the first.
					if(otherAnswerPage > 1)
						showToast(object.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				loadingBar.setVisibility(View.GONE);
			}
		}
	}

	//将其他人的答案逐条添加到列表
	private void appendOtherAnswers(List<OtherUserAnswerInfo> infos) {
		// Each answer gets its own inflated row with avatar, alias, formatted score and
		// collapsible text. The divider of the last row in each page is hidden.
		for (int i = 0; infos != null && i < infos.size(); i++) {
			OtherUserAnswerInfo info = infos.get(i);
			View itemView = View.inflate(getActivity(), 2130903201, null);
			ThemeManager.getInstance().addSkinViews(itemView);
			CircleImageView avatarView = (CircleImageView) ViewHolder.get(itemView, 2131165867);
			TextView aliasText = (TextView) ViewHolder.get(itemView, 2131165868);
			TextView userScoreText = (TextView) ViewHolder.get(itemView, 2131165869);
			CollapsibleTextView userAnswerText = (CollapsibleTextView) ViewHolder.get(itemView, 2131165870);
			View divider = ViewHolder.get(itemView, 2131165872);
			if (i == infos.size() - 1) {
				divider.setVisibility(View.GONE);
			}
			ImageLoaderUtil.loadImg(info.getIcon(), avatarView, ImageLoaderUtil.IMG_HEAD);
			aliasText.setText(info.getAlias());
			if (!StringUtils.isEmpty(info.getUserInputAnswer())) {
				userAnswerText.setDesc(info.getUserInputAnswer(), TextView.BufferType.NORMAL);
			}
			userScoreText.setText("得分：" + StringUtils.numberFormat(info.getScore()));
			otherAnswersContainer.addView(itemView);
		}
	}

	/**
	 * Read from the arguments and saved with the state. When non-empty, submitAnswer uses the
	 * RealExamDetail course-practice route.
	 */
	private String blackboardId;

	/**
	 * Swaps the record hint for the playable clip and stores the file path and duration that
	 * validation and submission read.
	 */
	@Override
	public void OnRecordComplete(String filePath, int duration) {
		recordHint.setVisibility(View.GONE);
		audioLayout.setVisibility(View.VISIBLE);
		audioDeleteButton.setVisibility(View.VISIBLE);
		audioLayout.setAudioTime(duration);
		questionInfo.setUserRcdAudio(filePath);
		questionInfo.setUserRcdAudioDuration(duration);

	}

	@Override
	public void onScrollBottomListener(boolean isBottom) {
		// Paging runs only on the review of a subtype 5 or 7 question, and stops once
		// otherAnswersEnded is set.
		if(isBottom && answerState == STATE_SUBMITTED && !otherAnswersEnded && (questionInfo.getSubsBtype1() == 5 || questionInfo.getSubsBtype1() == 7)){
			loadingBar.setVisibility(View.VISIBLE);
			loadOtherAnswers();
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		switch(parent.getId()){
		case R.id.grid_videos:
            // A video with no URL shows a toast instead of opening the player.
            if(!StringUtils.isEmpty(videos.get(position).getUrl())){
				Bundle bundle = new Bundle();
				bundle.putSerializable("MediaUrl", videos.get(position).getUrl());
				bundle.putSerializable("MediaTitle", videos.get(position).getName());
				openActivity(MediaPlayerActivity.class,bundle);
			}else{
				showToast("无视频链接");
			}
			break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
        // Clears the support Fragment's private child manager field by reflection, so a later
        // attach creates a new one. If the field is absent, the error is thrown as a
        // RuntimeException.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The count updates only while the counter is visible, which updateViewState allows for
		// subtypes 5 and 7.
		if(wordCountText.getVisibility() == View.VISIBLE){
			String content = answerInput.getText().toString();
			wordCountText.setText("已输入" + StringUtils.formatWordCount(content) + "个单词");
		}
	}

	/**
	 * Posts the hand-in request with data_id and type parts taken from the host.
	 */
	private void submitPaper(){
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			// The three checks are independent. A DoExerciseActivity that has an id and is not
			// homework gets both the type 1 and the type 2 pairs of parts.
			if(this.getActivity() instanceof RealExamDetail && ((RealExamDetail)this.getActivity()).tag == 3 && ((RealExamDetail)this.getActivity()).id != null){
				entity.addPart("data_id", new StringBody(((RealExamDetail) this.getActivity()).id));
				entity.addPart("type", new StringBody("1"));

			}

			if(this.getActivity() instanceof DoExerciseActivity && ((DoExerciseActivity)this.getActivity()).id != null){
				entity.addPart("data_id", new StringBody(((DoExerciseActivity) this.getActivity()).id));
				entity.addPart("type", new StringBody("1"));

			}

			if(this.getActivity() instanceof DoExerciseActivity && !((DoExerciseActivity)this.getActivity()).isHomework){
				entity.addPart("data_id", new StringBody(((DoExerciseActivity) this.getActivity()).examTestId));
				entity.addPart("type", new StringBody("2"));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.send(HttpMethod.POST, AppConfig.URL_JIAOJUAN, params, new SubmitHomeworkListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// CropHelper sees the result before the base class, so that photo results reach
		// onCompressed.
		CropHelper.handleResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPhotoCropped(Uri uri) {
		
	}

	@Override
	public void onCompressed(Uri uri) {
		// The compressed file's path becomes the user picture that validation and photo submission
		// check.
		if(uri != null && uri.getPath() != null){
			ImageLoaderUtil.loadImg(uri.getPath(), userPicView, ImageLoaderUtil.IMG_DEFAULT);
			questionInfo.setUserPic(uri.getPath());
		}
		
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onFailed(String message) {
		LogUtils.w(message);
	}

	/**
	 * Launches from the fragment, so the result comes back to this fragment's onActivityResult.
	 */
	@Override
	public void handleIntent(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}

	/**
	 * Requests up to 30 questions related to this one, with disk caching turned off.
	 */
	private void loadSameQuestions() {
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("pagesize", String.valueOf(30));
		params.addQueryStringParameter("id", questionInfo.getId()+"");
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheOnDisc(false);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_QLIBSAME, params, new QuestionListLoadListener(this));
	}

}
