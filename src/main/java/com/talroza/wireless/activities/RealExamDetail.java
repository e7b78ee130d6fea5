/*
 * Shows a set of exam or practice questions in a swipeable pager, either handed over in the
 * launching Intent (tag 5) or fetched from a server address chosen by the tag extra. A JSON reply
 * is turned into QuestionInfo pages by parseQuestions, which can keep only commented questions,
 * resume a course practice at its first unanswered question, and build questionIndexes.
 * questionIndexes is a flat list of (page, sub-question) pairs that drives the "n/total" counter,
 * the index screens, the error-report screen and the jump back from an index screen. Tip overlays
 * appear one at a time, and each is switched off for good once tapped. Back handling and the
 * result returned depend on tag, AppConfig.isCompleteAnswer and quesDidIds.
 */
package com.talroza.wireless.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.RealExamPagerAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.QuestionIndexInfo;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.AudioPlayHelperWithoutView;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.AffirmDialog;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.caseview.ShowcaseView.ConfigOptions;
import com.talroza.wireless.views.caseview.ShowcaseViews;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 练习详情
 */
public class RealExamDetail extends BaseActivity implements OnPageChangeListener
{

	/**
	 * Holds one page per top-level QuestionInfo; sub-questions of a group are reached through
	 * pagerAdapter.setCurrentPage rather than separate pager items.
	 */
	private ViewPager viewPager;
	private RealExamPagerAdapter pagerAdapter;

	TextView hintText;

	private Dialog listDialog;
	private AffirmDialog exitDialog;
	private View indexLayout;
	private TextView indexText;
	/**
	 * Each entry has index1, the position in questionInfos, and index2, the position inside that
	 * question's groups or -1. For example, [plain, group of 3] gives (0,-1),(1,0),(1,1),(1,2),
	 * and the counter reads "1/4".
	 */
	private ArrayList<QuestionIndexInfo> questionIndexes;

	public String examTestId;
	public String id;
	/**
	 * 模拟考试/练习选项 默认模拟考试
	 */
	public int tag = 1;
	/**
	 * Overwritten in initView from the "wrongtype" extra and sent only for tag 6; exercisetype is
	 * sent only for tag 2. Both become null when the extra is absent.
	 */
	public String type = "1";
	public String exercisetype = "1";

	/**
	 * 提示遮罩层
	 */
	ShowcaseViews showcaseViews;

	ConfigOptions tipConfigOptions = new ConfigOptions();

	public List<QuestionInfo> questionInfos;

	private View tipSwipeView;
	private View tipSwipeBackground;

	private View tipWordCheckView;
	private View tipWordCheckBackground;

	private View tipOptionView;
	private View tipOptionBackground;

	private View tipAudioRepeatView;
	private View tipAudioRepeatBackground;

	private View tipGroupsView;
	private View tipGroupsBackground;

	/**
	 * Read from the int extra "type". With tag 3, the value 2 selects the labelled index and the
	 * QuestionIndex screen.
	 */
	private int courseMode = 1;
	/**
	 * 课程学习中 已做题目的ID集合
	 */
	public List<Integer> quesDidIds = new ArrayList<Integer>();

	/**
	 * 标识是否做完作业
	 */
	public boolean isDoneCourseWork = false;

	/**
	 * 所在课程的状态
	 */
	private int courseTestState = 1;

	/**
	 * 批改模式，只显示有批注的题目
	 */
	private boolean isCorrectMode = false;

	int tempIndex = 0;

	EmptyLayout emptyLayout;
	/**
	 * Messages with what 0 are removed in both finish and onDestroy.
	 */
	Handler handler = new ExamDetailHandler(this);
	


	public int getCourseTestState() {
		return courseTestState;
	}

	public void setCourseTestState(int state) {
		this.courseTestState = state;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_detail);
		
		//设置主题
		ThemeManager.getInstance().apply(this);
		// initView looks up views, so it must run after setContentView.
		initView();
	}

	@Override
	protected void initView()
	{
		// When true, parseQuestions keeps only questions that report a comment.
		isCorrectMode = getIntent().getBooleanExtra("isPiGai", false);
		examTestId = getIntent().getStringExtra("examTestId");
		id = getIntent().getStringExtra("id");
		// 默认tag值是1 1:模拟考试 其他为各种练习 2:同步练习 3：课程练习 4：历史与报告 5:课程/测评预览
		tag = getIntent().getIntExtra("tag", 1);
		type = getIntent().getStringExtra("wrongtype");
		exercisetype = getIntent().getStringExtra("exercisetype");
		courseMode = getIntent().getIntExtra("type", 1);
		courseTestState = getIntent().getIntExtra("state", 1);
		// Returning here leaves every view field unbound and nothing loaded, even for tag 5, which
		// does not use id.
		if (StringUtils.isEmpty(id))
		{
			return;
		}

		// Views fetched with the true flag are the ones onClick switches on; tv_index gets its
		// listener in the index builders instead.
		getViewById(R.id.iv_correct,true);
		indexText = (TextView) getViewById(R.id.tv_index);
		hintText = (TextView) getViewById(R.id.tv_hint);
		
		viewPager = (ViewPager) getViewById(R.id.pager);
		tipSwipeView = getViewById(R.id.layTipSwipe);
		tipSwipeBackground = getViewById(R.id.viewSwipe,true);

		tipWordCheckView = getViewById(R.id.layTipWordCheck);
		tipWordCheckBackground = getViewById(R.id.viewWordCheck,true);

		tipOptionView = getViewById(R.id.layTipOption);
		tipOptionBackground = getViewById(R.id.viewOption,true);

		tipAudioRepeatView = getViewById(R.id.layTipAudioRepeat);
		tipAudioRepeatBackground = getViewById(R.id.viewAudioRepeat,true);

		tipGroupsView = getViewById(R.id.layTipGroups);
		tipGroupsBackground = getViewById(R.id.viewGroups,true);

		indexLayout = getViewById(R.id.layIndex,true);

		emptyLayout = (EmptyLayout) getViewById(R.id.error_layout,true);

		// Tag 5 takes its questions from the serialized "questions" extra, makes no request and
		// hides the correction bar. It also sets the global AppConfig.sVideoStateFull.
		if (5 == tag )
		{
			showLongToast("该课程有附带的题目，请完成");
			getViewById(R.id.layCorrect).setVisibility(View.GONE);
			emptyLayout.setErrorType(4);
			questionInfos = (List<QuestionInfo>) getIntent().getSerializableExtra(
					"questions");
			buildIndexWithoutLabels();
			indexText.setOnClickListener(this);
			pagerAdapter = new RealExamPagerAdapter(
					getSupportFragmentManager(), questionInfos);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(this);
			//设置全屏播放
			AppConfig.sVideoStateFull=1;
		} else
		{
			// Every other tag starts with an empty list and sets error type 2 before requesting. A
			// failed parse later sets type 3, which onClick uses to allow a retry.
			emptyLayout.setErrorType(2);
			questionInfos = new ArrayList<QuestionInfo>();

			loadQuestions();
		}

		// Keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);

		viewPager.setOnTouchListener(new ExamPagerTouchListener(this) );
		
		// An unfinished course practice locks paging. Each of these calls replaces the touch
		// listener set just above, because a View keeps only one OnTouchListener.
		if (!AppConfig.isCompleteAnswer
				&& tag == 3)
		{
			setViewPagerCantScroll();
		}
	}

	/**
	 * 设置ViewPager禁止滚动
	 */
	public void setViewPagerCantScroll()
	{
		viewPager.setOnTouchListener(new PagerLockTouchListener(this));
	}

	/**
	 * 设置ViewPager允许滚动
	 */
	public void setViewPagerCanScroll()
	{
		viewPager.setOnTouchListener(new PagerUnlockTouchListener(this));
	}

	/**
	 * Picks the URL and query parameters from tag; tag 5 and any unlisted tag return without a
	 * request, and tag 2 returns when no user is logged in.
	 */
	private void loadQuestions()
	{
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		String URL = null;

		if (tag == 1)// real exam，获取真题
		{
			URL = AppConfig.URL_REALEXAM_DETAIL_NEW;
			params.addQueryStringParameter("id", id);
		} else if (tag == 2)// exercise ，获取练习题目
		{
			URL = AppConfig.URL_EXERCISE_DETAIL_NEW;
			User user = UserAccount.getInstance().getUser();
			if (user == null)
			{
				return;
			}
			params.addQueryStringParameter("id",
					user.getCurrentCategoryId() + "");
			params.addQueryStringParameter("sid", id);
			params.addQueryStringParameter("type", exercisetype);
		} else if (tag == 3)// question of course
		{
			URL = AppConfig.URL_COURSE_PRACTICE;
			params.addQueryStringParameter("id", id);
		} else if (tag == 4)
		{
			URL = AppConfig.URL_REPORT_WRONGLIST_NEW;
			params.addQueryStringParameter("cpid", id);
			// Tags 4 and 6 ask for page 1 with up to 100 items, and no further pages are requested
			// here.
			params.addQueryStringParameter("pagesize", String.valueOf(100));
			params.addQueryStringParameter("pageid", String.valueOf(1));
		} else if (tag == 6)// 查看错题解析
		{
			URL = AppConfig.URL_WRONG_QUESTION_CATEGORY;// 获取已分类的错题列表
			params.addQueryStringParameter("type", type);
			params.addQueryStringParameter("id", id);
			params.addQueryStringParameter("pagesize", String.valueOf(100));
			params.addQueryStringParameter("pageid", String.valueOf(1));
		} else if (tag == 7)
		{ // 查看知识点历史解析
			URL = AppConfig.URL_HISTORY_DETAIL;
			params.addQueryStringParameter("cid", UserAccount.getInstance()
					.getUser().getCurrentCategoryId() + "");
			params.addQueryStringParameter("substype2", id);
		} else
			return;
		
		// The callback is built around this activity, so the reply can reach its methods after the
		// request finishes.
		httpUtil.send(HttpMethod.GET, URL, params, new ExamDetailRequestCallback(this));

	}

	/**
	 * Expects an object with a boolean "success" and a "data" field. For tag 3, data is an object
	 * whose "questions" holds the array; for other tags, data is the array itself. Empty input is
	 * ignored and leaves the error layout as it was, while success false or a JSONException sets
	 * error type 3.
	 */
	final void parseQuestions(String json)
	{
		if (!StringUtils.isEmpty(json))
		{
			LogUtils.d(json);
			try
			{
				JSONObject object = new JSONObject(json);
				boolean success = object.getBoolean("success");
				if (success)
				{
					if (tag == 3)
					{
						questionInfos = JSON.parseArray(object.getJSONObject("data").getString("questions"), QuestionInfo.class);
					} else
					{
						questionInfos = JSON.parseArray(object.getString("data"), QuestionInfo.class);
					}
					if (questionInfos == null
							|| questionInfos.size() == 0)
					{
						emptyLayout.setErrorType(3);
					} else
					{

						/**
						 * 多于一题时显示滑动提示
						 */
						if (questionInfos.size() > 1)
						{
							isShowTipSwipe = true;
							showTipViews();
						}

						// Filtering runs after the empty check, so if no question has a comment,
						// the adapter is still built, on an empty list.
						if (isCorrectMode)
						{
							List<QuestionInfo> preinfos = new ArrayList<QuestionInfo>();
							for (int i = 0; i < questionInfos.size(); i++)
							{
								if (questionInfos.get(i).isHasComment())
									preinfos.add((questionInfos.get(i)));
							}
							questionInfos = preinfos;
						}
						pagerAdapter = new RealExamPagerAdapter(getSupportFragmentManager(), questionInfos);
						viewPager.setAdapter(pagerAdapter);
						viewPager.setOnPageChangeListener(this);

						/**
						 * 课程练习 点入 上次做的未做完课程题目
						 */
						if (tag == 3
								&& !AppConfig.isCompleteAnswer)
						{
							int index = 0;

							for (int i = 0; questionInfos.size() > 1 && i < questionInfos
									.size(); i++)
							{
								QuestionInfo info = questionInfos.get(i);
								if(!StringUtils.isEmpty(info.getInstructionLabel())){
									continue;
								}
								if (info.getGroups() != null
										&& info.getGroups().size() > 0)
								{
									// 题组取最后一题判断是否已作答
									info = info.getGroups().get(
											info.getGroups().size()-1);
								}

								// Unanswered means: no chosen option (id 0), no typed answer, and
								// either not schotype 2 or its first OptionsT2 entry is blank;
								// also no recorded audio and no picture, following the choice,
								// fill-in, reading and drawing notes beside each test.
								if ((info.getUserChoicedOptionId() == 0
										&& StringUtils.isEmpty(info.getUserInputAnswer()) && // 选择
										(info.getSchotype() != 2 || 
										(info.getOptionsT2() == null || StringUtils.isEmpty(info.getOptionsT2().get(0).getUserChoicedAnswer())))) 
										// 填空
										&& StringUtils.isEmpty(info.getUserRcdAudio()) // 朗读
										&& StringUtils.isEmpty(info.getUserPic()) // 作图
								)
								{

									index = i;
									break;

								}
							}

							if (index > 0)
							{
								viewPager.setCurrentItem(index);
							}
						}
						// Made visible before the builders run, because for tag 3 each builder
						// hides it again.
						indexLayout.setVisibility(View.VISIBLE);

						// Same condition as onClick uses to open the labelled QuestionIndex
						// screen, so the list built here matches that screen.
						if (tag == 1
								|| ( tag == 3 && courseMode == 2))
						{
							buildIndexWithLabels();
						} else
						{
							buildIndexWithoutLabels();
						}
						if (3 == tag)
						{
							hintText.setVisibility(View.GONE);
						}
					}

				} else
				{
					showToast(object.getString("messages"));
					emptyLayout.setErrorType(3);
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
				emptyLayout.setErrorType(3);
			}
		}
	}

	/**
	 * A question with an instruction label becomes its own entry (index2 -1), and its label is
	 * carried onto the following entries; a group expands into one entry per sub-question. For
	 * example, [label "A", plain, group of 2] gives ("A",0,-1),("A",1,-1),("A",2,0),("A",2,1), so
	 * label entries count toward the total shown.
	 */
	private void buildIndexWithLabels()
	{
		if(tag == 3){
			indexLayout.setVisibility(View.GONE);
		}else{
			indexText.setOnClickListener(this);
		}

		questionIndexes = new ArrayList<QuestionIndexInfo>();

		// Entries before the first label carry this empty label.
		String oldInstructionLabel = "";
		for (int i = 0; questionInfos != null && i < questionInfos.size(); i++)
		{
			QuestionInfo info = questionInfos.get(i);
			if(!StringUtils.isEmpty(info.getInstructionLabel())){
				oldInstructionLabel = info.getInstructionLabel();
				QuestionIndexInfo indexInfo = new QuestionIndexInfo();
				indexInfo.setLabel(oldInstructionLabel);
				indexInfo.setIndex1(i);
				indexInfo.setIndex2(-1);
				questionIndexes.add(indexInfo);
			}else{
				List<QuestionInfo> groups = info.getGroups();
				if (groups != null && groups.size() != 0)
				{
					for (int j = 0; j < groups.size(); j++)
					{
						QuestionIndexInfo indexInfo = new QuestionIndexInfo();
						indexInfo.setLabel(oldInstructionLabel);
						indexInfo.setIndex1(i);
						indexInfo.setIndex2(j);
						questionIndexes.add(indexInfo);

						LogUtils.e(info.getInstructionSort()
								+ "^^^^^^^^^^^^^^^^" + questionIndexes.size());
					}
				} else
				{
					QuestionIndexInfo indexInfo = new QuestionIndexInfo();
					indexInfo.setLabel(oldInstructionLabel);
					indexInfo.setIndex1(i);
					indexInfo.setIndex2(-1);
					questionIndexes.add(indexInfo);
					LogUtils.e(info.getInstructionSort() + "---------------"
							+ questionIndexes.size());
				}
			}
		}

		// The counter always starts at 1, even after a resume jump; later positions are written by
		// setTitleIndex.
		indexText.setText("1/" + questionIndexes.size());
	}

	/**
	 * Same flattening without labels; a label question gets an ordinary entry like any other.
	 */
	private void buildIndexWithoutLabels()
	{
		if(tag == 3){
			indexLayout.setVisibility(View.GONE);
		}else{
			indexText.setOnClickListener(this);
		}

		questionIndexes = new ArrayList<QuestionIndexInfo>();

		for (int i = 0; questionInfos != null && i < questionInfos.size(); i++)
		{
			QuestionInfo info = questionInfos.get(i);
			List<QuestionInfo> groups = info.getGroups();
			if (groups != null && groups.size() != 0)
			{
				for (int j = 0; j < groups.size(); j++)
				{
					QuestionIndexInfo indexInfo = new QuestionIndexInfo();
					indexInfo.setIndex1(i);
					indexInfo.setIndex2(j);
					questionIndexes.add(indexInfo);
				}
			} else
			{
				QuestionIndexInfo indexInfo = new QuestionIndexInfo();
				indexInfo.setIndex1(i);
				indexInfo.setIndex2(-1);
				questionIndexes.add(indexInfo);
			}
		}

		indexText.setText("1/" + questionIndexes.size());
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	/**
	 * 是否显示提示视图，向左滑动切换题目
	 */
	public boolean isShowTipSwipe = false;
	/**
	 * 是否显示提示视图，选择文字释词
	 */
	public boolean isShowTipWordCheck = false;
	/**
	 * 是否显示提示视图，选项为图片的题目
	 */
	public boolean isShowTipOption = false;
	/**
	 * 是否显示提示视图，录音复读
	 */
	public boolean isShowTipAudioRepeat = false;
	/**
	 * 是否显示提示视图，习题新体验
	 */
	public boolean isShowTipGroups = false;
	
	/**
	 * Cleared once showTipViews finds nothing pending, which blocks further tips until
	 * showAudioRepeatTip sets it back.
	 */
	public boolean hasTipViewMore = true;

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Stops parent views from taking over the touch stream while the pager is moving, so a
		// swipe stays with the pager.
		viewPager.getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public void onPageSelected(int position)
	{
	}

	@Override
	public void onClick(View v)
	{

		super.onClick(v);
		switch (v.getId())
		{
		case R.id.tv_index:
		case R.id.layIndex:
			// Labelled lists go to QuestionIndex. Otherwise QuestionIndexNew receives a count: a
			// single top-level group with 5 sub-questions gives 5, while three plain questions
			// give 3.
			if ((tag == 1 || (tag == 3 && courseMode == 2))
					&& questionIndexes != null
					&& questionIndexes.size() > 0)
			{
				Bundle bundle = new Bundle();
				bundle.putSerializable("question_index", questionIndexes);
				openActivity(QuestionIndex.class, bundle);
			} else if (questionInfos != null && questionInfos.size() > 0)
			{
				Bundle bundle = new Bundle();
				if(questionInfos != null && questionInfos.size() == 1 && questionInfos.get(0).getGroups() != null && questionInfos.get(0).getGroups().size() > 0){
					bundle.putInt("count", questionInfos.get(0).getGroups().size());
				}else{
					bundle.putInt("count", questionInfos.size());
				}
				openActivity(QuestionIndexNew.class, bundle);
			}
			break;
		// Maps currentQuestionIndex through questionIndexes to the question or sub-question on
		// screen. An id of 0 gets the "not a question" toast, and nothing happens at all when
		// questionIndexes is null.
		case R.id.iv_correct:
			if (questionInfos == null || questionInfos.size() == 0)
			{
				showToast("这不是题目，不需要纠错噢");
			} else
			{
				if (questionIndexes != null)
				{
					if (currentQuestionIndex >= 0 && currentQuestionIndex < questionIndexes.size())
					{
						int curIndex = questionIndexes.get(currentQuestionIndex)
								.getIndex1();
						int subIndex = questionIndexes.get(currentQuestionIndex)
								.getIndex2();
						QuestionInfo questionInfo = questionInfos.get(curIndex);
						if (subIndex != -1)
						{
							List<QuestionInfo> subQuestions = questionInfo
									.getGroups();
							if (subQuestions != null && subIndex >= 0 && subIndex < subQuestions.size())
							{
								QuestionInfo subInfo = subQuestions.get(subIndex);
								questionInfo = subInfo;
							}
						}
						if (questionInfo.getId() == 0)
						{
							showToast("这不是题目，不需要纠错噢");
						} else
						{
							Bundle bundle = new Bundle();
							bundle.putString("id", "" + questionInfo.getId());
							bundle.putString("image_path",
									TDevice.takeScreenShot(
											this,
											TDevice.dpToPixel(51),
											TDevice.dpToPixel(111) + 1));
							openActivity(ErrorCheckCommit.class, bundle);
						}
					} else
						showToast("这不是题目，不需要纠错噢");
				}
			}
			break;
		case R.id.error_layout:
			// Retries only from error state 3, switching back to 2 before requesting again.
			if (emptyLayout.getErrorState() == 3)
			{
				emptyLayout.setErrorType(2);

				loadQuestions();
			}
			break;

		// Each tip dismissal stores a false flag under its own key, so that tip never shows again.
		// It then calls showTipViews to bring up the next pending tip.
		case R.id.viewSwipe:
			PersistentUtil.setGlobalValue("show_tipview_swipe", false);
			tipSwipeView.setVisibility(View.GONE);
			showTipViews();
			break;
		case R.id.viewWordCheck:
			PersistentUtil.setGlobalValue("show_tipview_word_check", false);
			tipWordCheckView.setVisibility(View.GONE);
			showTipViews();
			break;
		case R.id.viewOption:
			PersistentUtil.setGlobalValue("show_tipview_option", false);
			tipOptionView.setVisibility(View.GONE);
			showTipViews();
			break;
		case R.id.viewAudioRepeat:
			PersistentUtil.setGlobalValue("show_tipview_audio_repeat", false);
			tipAudioRepeatView.setVisibility(View.GONE);
			showTipViews();
			break;
		case R.id.viewGroups:
			PersistentUtil.setGlobalValue("show_tipview_groups", false);
			tipGroupsView.setVisibility(View.GONE);
			showTipViews();
			break;

		// The exit dialog's buttons are wired to this activity: left finishes, right only closes
		// the dialog.
		case R.id.btn_left:
			if (exitDialog != null)
				exitDialog.dismiss();
			finish();
			break;
		case R.id.btn_right:
			if (exitDialog != null)
				exitDialog.dismiss();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Acts only while no tip view is visible. It shows the first pending tip in the order swipe,
	 * word check, option, audio repeat, groups, where pending means its isShow flag is set and its
	 * stored flag is still true (the default). The shown tip's flag is cleared, and its background
	 * switches to bg_right_arrow if another tip is still pending. For example, with swipe and
	 * groups pending, swipe shows with the arrow; tapping it shows groups with no arrow, and the
	 * next call sets hasTipViewMore false.
	 */
	public void showTipViews(){
		if(hasTipViewMore && tipSwipeView.getVisibility() != View.VISIBLE && tipWordCheckView.getVisibility() != View.VISIBLE
				&& tipOptionView.getVisibility() != View.VISIBLE && tipAudioRepeatView.getVisibility() != View.VISIBLE
				&& tipGroupsView.getVisibility() != View.VISIBLE){
			if(isShowTipSwipe && PersistentUtil.getGlobalValue("show_tipview_swipe", true)){
				
				tipSwipeView.setVisibility(View.VISIBLE);
				isShowTipSwipe = false;
				
				if((isShowTipWordCheck && PersistentUtil.getGlobalValue("show_tipview_word_check", true))
						|| (isShowTipOption && PersistentUtil.getGlobalValue("show_tipview_option", true))
						|| (isShowTipAudioRepeat && PersistentUtil.getGlobalValue("show_tipview_audio_repeat", true))
						|| (isShowTipGroups && PersistentUtil.getGlobalValue("show_tipview_groups", true))){
					tipSwipeBackground.setBackgroundResource(R.drawable.bg_right_arrow);
				}
				
			}else if(isShowTipWordCheck && PersistentUtil.getGlobalValue("show_tipview_word_check", true)){
				
				tipWordCheckView.setVisibility(View.VISIBLE);
				isShowTipWordCheck = false;
				if((isShowTipSwipe && PersistentUtil.getGlobalValue("show_tipview_swipe", true))
						|| (isShowTipOption && PersistentUtil.getGlobalValue("show_tipview_option", true))
						|| (isShowTipAudioRepeat && PersistentUtil.getGlobalValue("show_tipview_audio_repeat", true))
						|| (isShowTipGroups && PersistentUtil.getGlobalValue("show_tipview_groups", true))){
					tipWordCheckBackground.setBackgroundResource(R.drawable.bg_right_arrow);
				}
				
			}else if(isShowTipOption && PersistentUtil.getGlobalValue("show_tipview_option", true)){
				
				tipOptionView.setVisibility(View.VISIBLE);
				isShowTipOption = false;
				if((isShowTipWordCheck && PersistentUtil.getGlobalValue("show_tipview_word_check", true))
						|| (isShowTipSwipe && PersistentUtil.getGlobalValue("show_tipview_swipe", true))
						|| (isShowTipAudioRepeat && PersistentUtil.getGlobalValue("show_tipview_audio_repeat", true))
						|| (isShowTipGroups && PersistentUtil.getGlobalValue("show_tipview_groups", true))){
					tipOptionBackground.setBackgroundResource(R.drawable.bg_right_arrow);
				}
				
			}else if(isShowTipAudioRepeat && PersistentUtil.getGlobalValue("show_tipview_audio_repeat", true)){
				
				tipAudioRepeatView.setVisibility(View.VISIBLE);
				isShowTipAudioRepeat = false;
				if((isShowTipWordCheck && PersistentUtil.getGlobalValue("show_tipview_word_check", true))
						|| (isShowTipOption && PersistentUtil.getGlobalValue("show_tipview_option", true))
						|| (isShowTipSwipe && PersistentUtil.getGlobalValue("show_tipview_swipe", true))
						|| (isShowTipGroups && PersistentUtil.getGlobalValue("show_tipview_groups", true))){
					tipAudioRepeatBackground.setBackgroundResource(R.drawable.bg_right_arrow);
				}
				
			}else if(isShowTipGroups && PersistentUtil.getGlobalValue("show_tipview_groups", true)){
				
				tipGroupsView.setVisibility(View.VISIBLE);
				isShowTipGroups = false;
				if((isShowTipWordCheck && PersistentUtil.getGlobalValue("show_tipview_word_check", true))
						|| (isShowTipOption && PersistentUtil.getGlobalValue("show_tipview_option", true))
						|| (isShowTipAudioRepeat && PersistentUtil.getGlobalValue("show_tipview_audio_repeat", true))
						|| (isShowTipSwipe && PersistentUtil.getGlobalValue("show_tipview_swipe", true))){
					tipGroupsBackground.setBackgroundResource(R.drawable.bg_right_arrow);
				}
				
			}
			else{
				hasTipViewMore = false;
			}
			
		}
		
	}

	/**
	 * Re-enables the tip chain, which may have been shut off by an earlier empty pass.
	 */
	public void showAudioRepeatTip(){
		isShowTipAudioRepeat = true;
		hasTipViewMore = true;
		showTipViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The "page" extra is an index into questionIndexes. For another pager item, the adapter's
		// sub-page is set first, then the pager jumps without animation; for the current item,
		// only the sub-page changes. For example, entry (2,1) while on item 0 calls
		// setCurrentPage(1) and then setCurrentItem(2, false).
		if (data != null && resultCode == RESULT_OK)
		{
			int page = data.getIntExtra("page", -1);
			if (page != -1)
			{
				if (viewPager.getCurrentItem() != questionIndexes.get(page)
						.getIndex1())
				{
					if (questionIndexes.get(page).getIndex2() != -1)
					{
						pagerAdapter.setCurrentPage(questionIndexes.get(page)
								.getIndex2());
					}
					viewPager.setCurrentItem(questionIndexes.get(page)
							.getIndex1(), false);
				} else if (questionIndexes.get(page).getIndex2() != -1)
				{
					pagerAdapter.setCurrentPage(questionIndexes.get(page)
							.getIndex2(), true);
				}

			}
		}
	}

	public void lastPage()
	{
		if (viewPager.getCurrentItem() > 0)
		{
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
		}
	}

	/**
	 * For tag 5, once quesDidIds has as many entries as there are questions, this returns
	 * RESULT_OK and closes instead of paging. Only the size of quesDidIds is compared, not which
	 * ids it holds.
	 */
	public void nextPage()
	{
		if (tag == 5
				&& quesDidIds.size() == questionInfos.size())
		{
			setResult(RESULT_OK);
			finish();
		} else if (viewPager.getCurrentItem() < questionInfos
				.size() - 1)
		{
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		super.onItemClick(parent, view, position, id);
		// Moves only when a different item was picked, then closes the list dialog if one exists.
		if (position != viewPager.getCurrentItem())
		{
			viewPager.setCurrentItem(position, true);
		}
		if (listDialog != null)
			listDialog.dismiss();

	}

	@Override
	public void onBack(View v)
	{
		// A completed answer closes at once; otherwise a mock exam or course practice with
		// questions asks for confirmation first. Unlike onBackPressed, this path has no tag 5
		// check.
		if(AppConfig.isCompleteAnswer){
			finish();
		}else{
			if (tag == 1
					|| tag == 3)
			{// 模拟考试或课程练习
				if (questionInfos != null && questionInfos.size() > 0)
				{
					showExitDialog();
				} else
				{
					super.onBack(v);
				}
			} else
			{
				super.onBack(v);
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		if(AppConfig.isCompleteAnswer){
			finish();
		}else{
			if (tag == 1 || tag == 3)
			{// 模拟考试或课程练习
				if (questionInfos != null && questionInfos.size() > 0)
				{
					showExitDialog();
				} else
				{
					super.onBackPressed();
				}
			} else
			{
				// A tag 5 preview cannot be left until every question is done, and it then returns
				// RESULT_OK.
				if (tag == 5
						&& quesDidIds.size() == questionInfos
								.size())
				{
					setResult(RESULT_OK);
					finish();
				} else if (tag == 5)
				{
					showToast("您需要先做完题目才能退出哦");
					return;
				}
				super.onBackPressed();
			}
		}
	}

	private void showExitDialog()
	{
		// The dialog is built once and reused, so its message is fixed by tag at the first show;
		// the tag 3 text says the answers are kept for next time.
		if (exitDialog == null)
		{
			if (3 == tag)
			{
				exitDialog = new AffirmDialog(this,"您确定要退出本次答题吗？下次进入会保留此次的答题记录", "退出","继续做题");
			} else
			{
				exitDialog = new AffirmDialog(this,"您确定要退出本次答题吗？","退出","继续做题");
			}
			exitDialog.setLeftBtnListener(this);
			exitDialog.setRightBtnListener(this);
		}
		exitDialog.show();
	}

	@Override
	public void finish()
	{
		handler.removeMessages(0);
		// setResult must come before super.finish for the result to reach the caller. Tags 4 and
		// finished course work return RESULT_OK here; every finish also broadcasts the refresh
		// action.
		if (tag == 4 || (tag == 3 && isDoneCourseWork))
		{
			setResult(RESULT_OK);
		}
		Intent newIntent = new Intent("com.talroza.wireless.refresh_practice");
		sendBroadcast(newIntent);
		super.finish();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops the shared audio player whenever the screen is paused.
		AudioPlayHelperWithoutView.getInstence().stop();
	}

	@Override
	protected void onDestroy()
	{
		// Clears the global completion flag on exit, except after a course practice, where it
		// outlives this activity.
		if(tag != 3){
		AppConfig.isCompleteAnswer = false;
		}
		
		if (handler != null)
		{
			handler.removeMessages(0);
		}
		super.onDestroy();
	}

	/**
	 * Position in questionIndexes, written by setTitleIndex and read when reporting an error.
	 */
	private int currentQuestionIndex = 0;

	/**
	 * Searches linearly for the entry with both indexes equal, then updates the counter and
	 * currentQuestionIndex. With the list (0,-1),(1,0),(1,1),(1,2), setTitleIndex(1,2) finds i = 3
	 * and shows "4/4"; when nothing matches, both stay unchanged.
	 */
	public void setTitleIndex(int index1, int index2)
	{
		for (int i = 0; questionIndexes != null
				&& i < questionIndexes.size(); i++)
		{
			if (index1 == questionIndexes.get(i).getIndex1()
					&& index2 == questionIndexes.get(i).getIndex2())
			{
				indexText.setText((i + 1) + "/" + questionIndexes.size());
				currentQuestionIndex = i;
				break;
			}
		}
	}
}
