/*
 * Shows one word-test question in a StudyExerciseActivity pager, takes the learner's answer, sends
 * it to the server through QuestionSubmitUtil and draws the result. The question arrives as a
 * WordBaseInfo in the arguments. initViews lays out the page by the question's type and restores
 * an earlier answer from the option flags or the stored input text. submitAnswer starts the
 * request. onQuesSubmitSuccess marks the page answered, calls showResult and handles the server's
 * completion status, while onQuesSubmitFailure only closes the dialog. The right and total word
 * counts, the test mode (100 or 101) and the completion flags live on the host activity, and
 * several methods read or write them.
 */
package com.talroza.wireless.fragments;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.StudyExerciseActivity;
import com.talroza.wireless.activities.WordTestCompleted;
import com.talroza.wireless.activities.WordTestRankingActivity;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.adapters.WordOptionAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.WordBaseInfo;
import com.talroza.wireless.beans.WordBaseOptionInfo;
import com.talroza.wireless.beans.WordDao;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.persistence.TkDataProvider;
import com.talroza.wireless.utils.AudioPlayHelperWithoutView;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.QuestionSubmitUtil;
import com.talroza.wireless.utils.QuestionSubmitUtil.HttpRequestListener;
import com.talroza.wireless.utils.ReadWordUtil;
import com.talroza.wireless.utils.SDCardDBHelper;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.AisenTextView;
import com.talroza.wireless.views.CircleProgressBar3;
import com.talroza.wireless.views.ListViewExtend;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单词测试任务页Fragment
 * 
 */
public class WordTestTaskFragment extends BaseFragment implements HttpRequestListener {
	/**
	 * answerState moves to answered in two places: in initViews when the question data already
	 * holds an answer, and in onQuesSubmitSuccess after the server accepts a submission. Nothing
	 * here moves it back.
	 */
	private final static int STATE_UNANSWERED = 1;//未作答的状态
	private final static int STATE_ANSWERED = 2;//已作答的状态

	private int answerState = STATE_UNANSWERED;
	private WordBaseInfo wordInfo;

	/**
	 * 显示圆弧正确率
	 */
	private CircleProgressBar3 progressView;
	private TextView wordText;// 单词
	private TextView guideText;// 题目提示
	private ListViewExtend optionList;// 选项列表
	private WordOptionAdapter optionAdapter;//选项列表Adapter

	/**
	 * submitButton is hidden once the page is answered. nextButton stays hidden until then and
	 * never appears on the last page.
	 */
	private View submitButton, nextButton;
	/**
	 * 做题结果布局(显示正确率和翻译)
	 */
	private View resultLayout;
	private TextView resultText, sampleLabel, sampleText;
	/**
	 * When the last page is answered, showResult hides this row and secondActionView together.
	 */
	private View firstActionView;
	/**
	 * 朗读和测试者英文翻译的View
	 */
	private View secondActionView;
	/**
	 * 语法题目提示View
	 */
	private View promptView;
	private AisenTextView sentenceView;
	private View readButton;
	
	/**
	 * 输入答案的输入框view
	 */
	private EditText answerInput;

	/**
	 * dbPath, dbHelper and libUrl are set only in recordWordStatus. libUrl is chosen there from
	 * the stored word degree.
	 */
	private String dbPath;// 数据路径
	private SDCardDBHelper dbHelper;
	private String libUrl;

	/**
	 * True for the final page. It keeps the next button hidden, hides both action rows once the
	 * page is answered, and in mode 101 marks the course work done after a successful submission.
	 */
	private boolean lastPage = false;
    /**
     * Indices of the learner's choice and of the correct option in wordInfo.getGroups(), or -1
     * until found. showResult turns each into a letter by adding 65, so index 0 shows as A and
     * index 2 as C.
     */
    private int selectedIndex=-1;
    private int correctIndex=-1;
    /**
     * true while initViews redraws an earlier result, so it is not counted again.
     */
    private boolean restoringView = false;
    
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.word_test_task_fragment, null);
		initViews(view);
		return view;
	}

	/**
	 * On a first start, the question and the last-page flag come from the arguments and
	 * answerState keeps its unanswered default, which initViews may then change from the data.
	 * After the process was killed, all three come from the saved bundle.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			wordInfo = (WordBaseInfo) getArguments().getSerializable("wordBaseInfo");
			lastPage = getArguments().getBoolean("isLastPage");
		} else {// 处理程序被干掉的情况
			wordInfo = (WordBaseInfo) savedInstanceState.getSerializable("wordBaseInfo");
			answerState = savedInstanceState.getInt("state_answer");
			lastPage = savedInstanceState.getBoolean("isLastPage");
		}
	}

	/**
	 * wordInfo is saved whole. The chosen option and typed answer it carries let initViews redraw
	 * an answered page after a restart.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("wordBaseInfo", wordInfo);
		outState.putInt("state_answer", answerState);
		outState.putBoolean("isLastPage", lastPage);
	}
	

	/**
	 * Binds the views, fills them for the question type and, if the question was answered before,
	 * redraws the result without reporting it again. Types 1, 3 and 4 use the option list; type 2
	 * uses the text input.
	 */
	private void initViews(View view) {
		LogUtils.e(!((StudyExerciseActivity) getActivity()).isDoneCourseWork + "=================================");
		progressView = ViewHolder.get(view, R.id.progress_view);
		// The progress circle is a square of screen width divided by 3.5. A 1080-pixel-wide screen
		// gives 1080 / 3.5 = 308 pixels per side.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (TDevice.getScreenWidth() / 3.5f), (int) (TDevice.getScreenWidth() / 3.5f));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		progressView.setLayoutParams(params);
		progressView.setColorScheme(getResources().getColor(R.color.blue_second), getResources().getColor(R.color.cpb_grey));
		progressView.setmCpbStrokeWidth(TDevice.dpToPixel(3f));
		progressView.setWordCount(((StudyExerciseActivity) getActivity()).wordTotalCount + "个单词");
		progressView.setRightWord(((StudyExerciseActivity) getActivity()).wordRightCount);
		if (((StudyExerciseActivity) getActivity()).wordTotalCount > 0) {
			// Integer percentage of right words: 7 right out of 20 gives 7 * 100 / 20 = 35. The
			// check above keeps a zero total from dividing by zero.
			progressView.setProgress(((StudyExerciseActivity) getActivity()).wordRightCount * 100 / ((StudyExerciseActivity) getActivity()).wordTotalCount);
		}
		// Only mode 100 shows the progress circle and the right-word grid.
		if(((StudyExerciseActivity) getActivity()).getType() == 100){
			progressView.setVisibility(View.VISIBLE);
			ViewHolder.get(view,R.id.gridRightView).setVisibility(View.VISIBLE);
		}
		wordText = ViewHolder.get(view, R.id.wordText);
		guideText = ViewHolder.get(view, R.id.guide_text);
		optionList = ViewHolder.get(view, R.id.optionListView);
		submitButton = ViewHolder.get(view, R.id.submitButton);
		nextButton = ViewHolder.get(view, R.id.nextButton);
		resultText = ViewHolder.get(view, R.id.result_text);
		sampleLabel = ViewHolder.get(view, R.id.sample_label);
		sampleText = ViewHolder.get(view, R.id.sample_text);
		resultLayout = ViewHolder.get(view, R.id.result_layout);
		firstActionView = ViewHolder.get(view, R.id.first_action_layout);
		secondActionView = ViewHolder.get(view, R.id.second_action_layout);
		promptView = ViewHolder.get(view, R.id.prompt_layout);
		sentenceView = ViewHolder.get(view, R.id.sentence_text);
		readButton = ViewHolder.get(view, R.id.read_article_btn);
		answerInput = ViewHolder.get(view, R.id.answer_input);
		readButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		if (wordInfo != null) {
			switch (wordInfo.getType()) {
			case 1:
				if (StringUtils.isEmpty(wordInfo.getGuide())) {
					guideText.setText("请选出下列选项中该单词的正确意思");
				} else {
					guideText.setText(wordInfo.getGuide());
				}
				sentenceView.setVisibility(View.GONE);
				answerInput.setVisibility(View.GONE);
				wordText.setText(wordInfo.getWords());
				optionList.setFocusable(false);
				optionAdapter=new WordOptionAdapter(getActivity(), wordInfo.getGroups());
				optionList.setAdapter(optionAdapter);
				// An option flagged as chosen means this page was answered before, so its index is
				// kept and highlighted in the adapter. The option flagged correct gives
				// correctIndex. If several options are flagged, the last one wins.
				List<WordBaseOptionInfo> list=wordInfo.getGroups();
	            if (list != null){
	                for (int i = 0; i < list.size(); i++) {
	                   if(list.get(i).isUserChoiced()==true){
	                	   answerState=STATE_ANSWERED;
	                       selectedIndex=i;
	                       optionAdapter.update(true,i);
	                   }
	                   if(list.get(i).isCorrect()==true){
	                	   correctIndex=i;
	                   }
	                }
	            }
				break;
			// Type 2 asks for a typed translation of the marked words in a sentence, so the option
			// list and prompt are hidden. A non-empty stored input answer means the page was
			// already answered.
			case 2:
				if (StringUtils.isEmpty(wordInfo.getGuide())) {
					guideText.setText("请翻译下列句子中标红的单词或词组");
				} else {
					guideText.setText(wordInfo.getGuide());
				}
				optionList.setVisibility(View.GONE);
				promptView.setVisibility(View.GONE);
				sentenceView.setContent(wordInfo.getEnglish());
				if (!StringUtils.isEmpty(wordInfo.getInputAnswer())) {
					answerState = STATE_ANSWERED;
					answerInput.setText(wordInfo.getInputAnswer());
				}
				break;
			// Type 3 is a listening question. The word text is hidden here and revealed only by
			// showResult after answering.
			case 3:
				if (StringUtils.isEmpty(wordInfo.getGuide())) {
					guideText.setText("根据听到的单词发音，选出下列选项中该单词的正确解释");
				} else {
					guideText.setText(wordInfo.getGuide());
				}
				sentenceView.setVisibility(View.GONE);
				answerInput.setVisibility(View.GONE);
				wordText.setVisibility(View.GONE);
				wordText.setText(wordInfo.getWords());
				optionList.setFocusable(false);
				optionAdapter=new WordOptionAdapter(getActivity(), wordInfo.getGroups());
				optionList.setAdapter(optionAdapter);
				List<WordBaseOptionInfo> list1=wordInfo.getGroups();
	            if (list1 != null){
	                for (int i = 0; i < list1.size(); i++) {
	                   if(list1.get(i).isUserChoiced()==true){
	                	   answerState=STATE_ANSWERED;
	                       selectedIndex=i;
	                       optionAdapter.update(true,i);
	                   }
	                   if(list1.get(i).isCorrect()==true){
	                	   correctIndex=i;
	                   }
	                }
	            }
				break;
			// Type 4 completes a sentence by picking one of the options.
			case 4:
				if (StringUtils.isEmpty(wordInfo.getGuide())) {
					guideText.setText("选出合适的单词，完成句子");
				} else {
					guideText.setText(wordInfo.getGuide());
				}
				promptView.setVisibility(View.GONE);
				answerInput.setVisibility(View.GONE);
				sentenceView.setContent(wordInfo.getEnglish());
				optionList.setFocusable(false);
				optionAdapter=new WordOptionAdapter(getActivity(), wordInfo.getGroups());
				optionList.setAdapter(optionAdapter);
				List<WordBaseOptionInfo> list2=wordInfo.getGroups();
	            if (list2 != null){
	                for (int i = 0; i < list2.size(); i++) {
	                   if(list2.get(i).isUserChoiced()==true){
	                	   answerState=STATE_ANSWERED;
	                       selectedIndex=i;
	                       optionAdapter.update(true,i);
	                   }
	                   if(list2.get(i).isCorrect()==true){
	                	   correctIndex=i;
	                   }
	                }
	            }
				break;
			}
			// With no sample translation, both its label and its text are hidden.
			if (StringUtils.isEmpty(wordInfo.getSampleTrans())) {
				sampleLabel.setVisibility(View.GONE);
				sampleText.setVisibility(View.GONE);
			} else {
				sampleText.setText(wordInfo.getSampleTrans());
			}
			// Next stays hidden while the page is unanswered and on the last page. An unanswered
			// page also stops swiping in the pager, so the learner cannot skip it.
			if((lastPage || answerState==STATE_UNANSWERED)){
				nextButton.setVisibility(View.GONE);
			}
			if(answerState==STATE_UNANSWERED){
				((StudyExerciseActivity) getActivity()).setViewPagerCantScroll();
			}
			// restoringView wraps this call so showResult only redraws the page. It keeps the
			// mode-101 thread and the mode-100 right-word count from firing again for an answer
			// already handled.
			restoringView = true;
			showResult(wordInfo.isCorrect());
			restoringView = false;
		}
	}
	
	/**
	 * When answered, this locks input, hides submit, fills the result text for the question type
	 * and, unless restoring, reports the result for the current mode. When unanswered, it only
	 * hides the result layout. result is the correctness flag stored in or returned for the
	 * question.
	 */
	private void showResult(boolean result) {
		if (answerState == STATE_ANSWERED) {
			answerInput.setFocusable(false);
			submitButton.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);
			switch (wordInfo.getType()) {
			case 1:
				// Indices become letters: correctIndex 1 and selectedIndex 3 give the text with B
				// as the right answer and D as the learner's answer.
				resultText.setText("正确答案是"+(char)(correctIndex + 65)+", 您的答案是"+(char)(selectedIndex+65));
				optionAdapter.update(true);
				// Flagging the chosen option in the question data lets initViews find it again
				// when the page is rebuilt.
				wordInfo.getGroups().get(selectedIndex).setUserChoiced(true);//记录用户的选择
				break;
			case 2:
				answerInput.setFocusable(false);
				// Type 2 has no options, so the result is the right/wrong word plus the reference
				// paraphrase.
				resultText.setText((result?"做对了":"没做对")+"\n\n参考答案是: "+wordInfo.getParaphrase());
				break;
			case 3:
				wordText.setVisibility(View.VISIBLE);
				resultText.setText("正确答案是"+(char)(correctIndex + 65)+", 您的答案是"+(char)(selectedIndex+65));
				optionAdapter.update(true);
				wordInfo.getGroups().get(selectedIndex).setUserChoiced(true);//记录用户的选择
				break;
			case 4:
				resultText.setText("正确答案是"+(char)(correctIndex + 65)+", 您的答案是"+(char)(selectedIndex+65));
				optionAdapter.update(true);
				wordInfo.getGroups().get(selectedIndex).setUserChoiced(true);//记录用户的选择
				break;
			}
			// On the last page both action rows go away; otherwise the next button appears now
			// that the page is answered.
			if(lastPage){
				firstActionView.setVisibility(View.GONE);
				secondActionView.setVisibility(View.GONE);
			}else{
				nextButton.setVisibility(View.VISIBLE);
			}
			LogUtils.e((((StudyExerciseActivity)getActivity()).getType() == 100) +"^^^^^^^^^^^^^^");
			LogUtils.e(result +"^^^^^^^^^^^^^^");
			LogUtils.e(!((StudyExerciseActivity) getActivity()).isDoneCourseWork +"^^^^^^^^^^^^^^");
			LogUtils.e(((StudyExerciseActivity) getActivity()).wordRightCount +"^^^^^^^^^^^^^^");
			// In mode 101 the result goes to a WordTestTaskThread. In mode 100, a correct answer
			// adds one to the activity's right-word count while course work is not done, then the
			// circle is redrawn. Neither runs while restoring.
			if(!restoringView && ((StudyExerciseActivity)getActivity()).getType() == 101){
				new WordTestTaskThread(this,result).start();
			}else if(!restoringView && ((StudyExerciseActivity)getActivity()).getType() == 100){
				// The count is shared on the activity, so every page sees the new value on its
				// next visible refresh.
				if(result && !((StudyExerciseActivity) getActivity()).isDoneCourseWork){
					((StudyExerciseActivity) getActivity()).wordRightCount+=1;
					progressView.setRightWord(((StudyExerciseActivity) getActivity()).wordRightCount);
					if(((StudyExerciseActivity) getActivity()).wordTotalCount>0){
						progressView.setProgress(((StudyExerciseActivity) getActivity()).wordRightCount*100/((StudyExerciseActivity) getActivity()).wordTotalCount);
					}
				}
			}
		} else {
			resultLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新用户单词库中的用户对该单词的记忆状态
	 * @param known 记住true，不认识false；
	 */
	final void recordWordStatus(final boolean known) {
		// Picks the word library by the stored degree. Above 8 uses the wordsCCourseLibUrl key, 6
		// to 8 the core library, and anything else (including the default -1) the basic library.
		final int degree = PersistentUtil.getGlobalValue("currentWordDegree", -1);
		if (degree > 8) {
			libUrl = PersistentUtil.getGlobalValue("wordsCCourseLibUrl");
		} else if (degree > 5) {
			libUrl = PersistentUtil.getGlobalValue("wordsCoreLibUrl");
		} else {
			libUrl = PersistentUtil.getGlobalValue("wordsLibUrl");
		}
		// The database file under WORD_DB_DIR is named by the hash code of the library URL.
		dbPath = AppConfig.WORD_DB_DIR + libUrl.hashCode();
		if (dbHelper == null) {
			dbHelper = new SDCardDBHelper();
		}
		try {
			// Looks up the lowercased word in the library. If found, the entry takes the current
			// degree, and the known-word table gets it added for a known word or removed for an
			// unknown one. Failures are printed and ignored.
			if (dbHelper.openR(dbPath)) {
				WordDao wordDBDao = dbHelper.queryWord(wordInfo.getWords()
						.toLowerCase(), WordDao.class);
				if (wordDBDao != null) {
					wordDBDao.setDegree(degree);
					if (known) {
						insertWordRecord(false, wordDBDao);
					} else {
						deleteWordRecord(false);
					}

				}
			}
			dbHelper.release();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbHelper.release();
		}
	}

	/**
	 * 将单词记录插入到TK数据库（已有记录时不插入）
	 * @param unknowedWord 参数为true表示插入不认识单词表；参数为false表示插入认识单词表
	 * @param wordDBDao SDCARD单词库的Word表的一个bean
	 */
	private void insertWordRecord(boolean unknowedWord, WordDao wordDBDao) {
		// Inserts the library entry into the chosen table only when no row with the same
		// lowercased WORD exists; a null cursor counts as no row. The cursor is closed in the
		// finally block, and exceptions are printed and swallowed.
		String whereClause;
		String[] whereArgs;
		Uri uri;
		Cursor cursor = null;
		try {
			whereClause = "WORD=?";
			whereArgs = new String[] { wordInfo.getWords().toLowerCase() };
			if (unknowedWord) {
				uri = TkDataProvider.CONTENT_URI_UNKNOWN_WORD;
			} else {
				uri = TkDataProvider.CONTENT_URI_KNOWN_WORD;
			}
			cursor = getActivity()
					.getContentResolver()
					.query(uri, null, whereClause, whereArgs,
							null);
			if (cursor == null || !cursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put("WORD", wordDBDao.getWord());
				values.put("BASE", wordDBDao.getBase());
				values.put("CHINESE", wordDBDao.getChinese());
				values.put("ENGLISH", wordDBDao.getEnglish());
				values.put("ENGLISH_TO_ENGLISH",
						wordDBDao.getEnglish_to_english());
				values.put("PHONETIC", wordDBDao.getPhonetic());
				values.put("DEGREE", wordDBDao.getDegree());

				getActivity().getContentResolver().insert(uri,
						values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}

	/**
	 * 从TK数据库删除单词记录
	 * @param unknowedWord
	 *            参数为true表示从不认识单词表删除；参数为false表示从认识单词表删除
	 */
	private void deleteWordRecord(boolean unknowedWord) {
		// Queries the chosen table first, so delete runs only when a row with this lowercased WORD
		// is present. Errors are printed and swallowed.
		String whereClause;
		String[] whereArgs;
		Uri uri;

		Cursor cursor = null;
		try {
			whereClause = "WORD=?";
			whereArgs = new String[] { wordInfo.getWords().toLowerCase() };
			if (unknowedWord) {
				uri = TkDataProvider.CONTENT_URI_UNKNOWN_WORD;
			} else {
				uri = TkDataProvider.CONTENT_URI_KNOWN_WORD;
			}
			cursor = getActivity()
					.getContentResolver()
					.query(uri, null, whereClause, whereArgs,
							null);
			if (cursor != null && cursor.moveToFirst()) {
				getActivity().getContentResolver().delete(uri,
						whereClause, whereArgs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}

	}

	/**
	 * Submit sends the answer, next asks the activity to move the pager, and the read button
	 * speaks the current word.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.submitButton:
			submitAnswer();
			break;
		case R.id.nextButton:
			((StudyExerciseActivity) getActivity()).nextPage();
			break;
		case R.id.read_article_btn:
			if(wordInfo != null){
				ReadWordUtil.getInstence().readWord(wordInfo.getWords());
			}
			break;
		}
	}
	
	/**
	 * Leaving the page stops audio playback and word reading. Returning refreshes the option list
	 * and rereads the activity's shared counters, which other pages may have changed meanwhile.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(!isVisibleToUser){
			AudioPlayHelperWithoutView.getInstence().stop();
			ReadWordUtil.getInstence().stopRead();
		}else{
			if(optionAdapter != null && getActivity() != null){
				optionAdapter.notifyDataSetChanged();
			}
			if(progressView != null){
				progressView.setWordCount(((StudyExerciseActivity) getActivity()).wordTotalCount + "个单词");
				progressView.setRightWord(((StudyExerciseActivity) getActivity()).wordRightCount);
				if (((StudyExerciseActivity) getActivity()).wordTotalCount > 0) {
					progressView.setProgress(((StudyExerciseActivity) getActivity()).wordRightCount * 100 / ((StudyExerciseActivity) getActivity()).wordTotalCount);
				}
			}
		}
	}

	/**
	 * Questions with options send the chosen option's id and a null text; questions without
	 * options send 0 and the typed text. Mode 100 sends the activity id and question id. Mode 101
	 * also sends hwid, word type, part, degree and cid. A missing choice or empty input shows a
	 * toast and returns before any request or dialog.
	 */
	private void submitAnswer() {
		if(wordInfo.getGroups() != null && wordInfo.getGroups().size()>0){
			if(optionAdapter == null){
				return;
			}
			if(optionAdapter.getSelectOpt() == -1){
				showToast("请先选择一个选项");
				return;
			}
			selectedIndex=optionAdapter.getSelectOpt();
			if(((StudyExerciseActivity)getActivity()).getType() == 100){
				QuestionSubmitUtil.checkCourseWordTestAnswer(((StudyExerciseActivity)getActivity()).getId() +"",wordInfo.getId(),wordInfo.getGroups().get(optionAdapter.getSelectOpt()).getId(),null,this);
			}else if(((StudyExerciseActivity)getActivity()).getType() == 101){
				QuestionSubmitUtil.checkWordTestAnswerAfterMemorize(((StudyExerciseActivity)getActivity()).hwid+"",
						((StudyExerciseActivity)getActivity()).wordType,
						((StudyExerciseActivity)getActivity()).wordPart,
						((StudyExerciseActivity)getActivity()).degree,
						((StudyExerciseActivity)getActivity()).cid,
						wordInfo.getId()+"",wordInfo.getGroups().get(optionAdapter.getSelectOpt()).getId(),null,this);
			}
		}else{
			String answer = answerInput.getText().toString();
			if(StringUtils.isEmpty(answer)){
				showToast("您还没有输入答案");
				return;
			}
			if(((StudyExerciseActivity)getActivity()).getType() == 100){
				QuestionSubmitUtil.checkCourseWordTestAnswer(((StudyExerciseActivity)getActivity()).getId() +"",wordInfo.getId(),0,answer,this);
			}else if(((StudyExerciseActivity)getActivity()).getType() == 101){
				QuestionSubmitUtil.checkWordTestAnswerAfterMemorize(((StudyExerciseActivity)getActivity()).hwid+"",
						((StudyExerciseActivity)getActivity()).wordType,
						((StudyExerciseActivity)getActivity()).wordPart,
						((StudyExerciseActivity)getActivity()).degree,
						((StudyExerciseActivity)getActivity()).cid,
						wordInfo.getId()+"",0,answer,this);
			}
		}
		// The state is switched when the server replies, in onQuesSubmitSuccess, so showResult
		// then takes the answered branch.
		ShowProgressDialog("提交中...");
	}

	/**
	 * Acts only while the activity is alive and not finishing. On success it marks the page
	 * answered and shows the result, using false when the reply lacks a correct field. Then, per
	 * mode, a status of 2 means the whole test is finished. JSON errors are printed and dropped.
	 */
	@Override
	public void onQuesSubmitSuccess(String str) {
		if(getActivity() != null && !getActivity().isFinishing()){
			dismissProgressDialog();
			try {
				JSONObject json = new JSONObject(str);
				if(json.getBoolean("success")){
					answerState = STATE_ANSWERED;
					if(json.has("correct")){
						wordInfo.setCorrect(json.getBoolean("correct"));
						showResult(wordInfo.isCorrect());
					}else{
						showResult(false);
					}
					if(((StudyExerciseActivity)getActivity()).getType() == 100){
						// Mode 100 finishes the course test once: unless the activity state is
						// already 2, it marks the work done, broadcasts status 2, sets the state
						// and stops the timer. If ranks are present, it also opens the ranking
						// screen and shows the ranking button with the same rank data.
						if(json.getInt("status") == 2){
							if(getActivity() != null && ((StudyExerciseActivity)getActivity()).getTaskOrCourseTestState()!=2){
								((StudyExerciseActivity) getActivity()).isDoneCourseWork=true;
								Intent intent = new Intent("com.talroza.wireless.update_practice_state");
								intent.putExtra("status", 2);
								getActivity().sendBroadcast(intent);
								((StudyExerciseActivity)getActivity()).setTaskOrCourseTestState(2);
								((StudyExerciseActivity)getActivity()).stopTimeCounter();
								if(json.has("ranks")){
									Bundle b=new Bundle();
									b.putString("ranks", json.getString("ranks"));
									b.putString("percent", json.getJSONObject("rankMy").getString("percent"));
									b.putString("rank", json.getJSONObject("rankMy").getString("rank"));
									openActivity(WordTestRankingActivity.class,b);
									((StudyExerciseActivity) getActivity()).showRankingBtn(json.getString("ranks"), json.getJSONObject("rankMy").getString("percent"), json.getJSONObject("rankMy").getString("rank"));
								}
							}
						}
					}else if(((StudyExerciseActivity)getActivity()).getType() == 101){
						// Mode 101 needs status 2 and a summary. The condition below passes when
						// the part-and-type flag is still false or the activity reports the word
						// test complete. It then opens the completion screen and sets the flag if
						// the summary is non-empty, broadcasts when hwid is positive, and adds one
						// to the finish counter.
						if(json.has("status") && json.getInt("status") == 2 && json.has("summary")){
							((StudyExerciseActivity) getActivity()).isDoneCourseWork=true;
							String summary=json.getString("summary");
							String shareUrl=json.getString("shareUrl");
							int rmbCount=json.getInt("countRmbed");
							int partCount=json.getInt("countPart");
							// The flag key joins part and type, so part 3 with type 1 gives
							// "word_test_task_complete3and1".
							if(!PersistentUtil.getGlobalValue("word_test_task_complete" + ((StudyExerciseActivity)getActivity()).wordPart + "and" + ((StudyExerciseActivity)getActivity()).wordType, false)
									|| (((StudyExerciseActivity)getActivity()).isWordTestComplete() && PersistentUtil.getGlobalValue("word_test_task_complete" + ((StudyExerciseActivity)getActivity()).wordPart + "and" + ((StudyExerciseActivity)getActivity()).wordType, false))){
								if(!StringUtils.isEmpty(summary)){
									PersistentUtil.setGlobalValue("word_test_task_complete" + ((StudyExerciseActivity)getActivity()).wordPart + "and" + ((StudyExerciseActivity)getActivity()).wordType, true);
									Bundle b = new Bundle();
									b.putString("summary", summary);
									b.putString("shareUrl", shareUrl);
									b.putInt("countRmbed", rmbCount);
									b.putInt("countPart", partCount);
									openActivity(WordTestCompleted.class,b);
									if(((StudyExerciseActivity)getActivity()).hwid > 0){
										Intent intent = new Intent("com.talroza.wireless.update_practice_state");
										getActivity().sendBroadcast(intent);
									}
								}
								// The finish counter under the activity's finishCountKey starts
								// from 0, so the first completion stores 1.
								int count=PersistentUtil.getGlobalValue(((StudyExerciseActivity)getActivity()).finishCountKey, 0) + 1;
								PersistentUtil.setGlobalValue(((StudyExerciseActivity)getActivity()).finishCountKey,count);
							}
						}
						// 最后一页作答后标记为已完成
						if (lastPage) {
							((StudyExerciseActivity) getActivity()).isDoneCourseWork = true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the dialog closes. answerState stays unanswered, so the learner can submit again.
	 */
	@Override
	public void onQuesSubmitFailure() {
		dismissProgressDialog();
	}
}
