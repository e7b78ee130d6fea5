/*
 * Runs the real-exam answering screen. It reads the exam id from the launching intent and fetches
 * the exam with a cache-first request. It then flattens the exam's chapters into one list, where
 * each chapter header and each quiz takes its own page. Saved answers are read back from the
 * exam-answer provider and attached to each quiz as it is added. Pressing back after the adapter
 * exists asks for confirmation first. An analysis-type result from a screen started with EXAM_TYPE
 * deletes this user's stored history and answers for the exam, then closes.
 */
package com.talroza.wireless.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ExamFragmentAdapter;
import com.talroza.wireless.adapters.QuizItemsBaseAdapter;
import com.talroza.wireless.beans.ChapterItem;
import com.talroza.wireless.beans.Examination;
import com.talroza.wireless.beans.ExaminationQuizChapter;
import com.talroza.wireless.beans.ExaminationQuizWrapper;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.persistence.TkDataProvider;
import com.talroza.wireless.requests.GetRealExamItemRequest;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TkTextUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.caseview.ShowcaseView;
import com.talroza.wireless.views.caseview.ShowcaseViews;
import com.talroza.wireless.views.caseview.ShowcaseViews.ItemViewProperties;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 答题界面
 */
public class RealExamContainerActivity extends PractiseAbstractActivity {
    
    View submitView;
    
    /**
     * EXAM_TYPE is matched as the request code and ANALYSIS_TYPE as the "type" extra of the
     * returned intent in onActivityResult.
     */
    public static final int EXAM_TYPE = 1;
    public static final int ANALYSIS_TYPE = 2;
    
    
    /**
     * Set in getRemoteData from the "itemId" extra, and 0 when that extra is missing.
     */
    int examId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        submitView = findViewById(R.id.answer_sheet);
        initActionBar("",
                new ActionBarClickListener(this, this), null,
                null);
        // The showcase tip is shown while the global "show_commit_tip" flag is true, and the flag
        // reads as true when it was never stored.
        if (PersistentUtil.getGlobalValue("show_commit_tip", true)) {
            showcaseConfig.block = false;
            showcaseConfig.hideOnClickOutside = false;
            showcaseViews = new ShowcaseViews(this, R.layout.activity_item,
                    2130838166, 2130838166,
                    new CommitTipCallback(this));
            showcaseViews.addView(new ItemViewProperties(R.id.item, 2131427612, 2131427612, 1f));
            showcaseViews.show();
        }
    }
    
    /**
     * Field initializers run during construction, so this config already exists when onCreate sets
     * its flags.
     */
    ShowcaseView.ConfigOptions showcaseConfig = new ShowcaseView.ConfigOptions();
    
    /**
     * Shows a cancelable dialog asking whether to leave without submitting. What each button does
     * is decided by ExitConfirmListener and ExitCancelListener.
     */
    final void openAnswerSheet() {
    	new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("您还没有提交答案，确认退出吗?")
		.setCancelable(true)
		.setPositiveButton("确认",new ExitConfirmListener(this))
		.setNegativeButton("取消",new ExitCancelListener(this)).create().show();
    }
    
    ShowcaseViews showcaseViews;
    
    @Override
    public void onBackPressed() {
        // Confirmation is asked only once the superclass has set mAdapter. Before that, back
        // closes the screen at once.
        if (mAdapter != null) {
            openAnswerSheet();
        } else {
            finish();
        }
    }

    /**
     * Each non-empty part of the stored answer is parsed as an integer and added to the quiz. For
     * example, "2::0" splits into "2", "" and "0", so answers 2 and 0 are added. A non-numeric
     * part throws, which is caught here, so later parts are lost but earlier ones stay added.
     */
    private void attachAnswers(QuizItem quiz) {
        try {
            String[] asw = queryAnswers(quiz.id);
            if (asw != null && asw.length > 0) {
                for (int i = 0; i < asw.length; i++) {
                    String itemAnswer = asw[i];
                    if (!TkTextUtil.isNullOrEmpty(itemAnswer)) {
                        quiz.addAnswer(Integer.valueOf(itemAnswer));
                    }
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
    
    /**
     * The row is keyed by "userId_quizId", and only the first matching row's QUIZEITEM_ANSER
     * column is read. The method returns null when there is no cursor, no row, or an error such as
     * a null column value. The finally block closes the cursor on every path.
     */
    private String[] queryAnswers(long id) {
        Cursor cursor = null;
        try {
            String userQuizitemId = UserAccount.getInstance().getUserId() + "_" + id;
            String where = "USER_QUIZITEM_ID='" + userQuizitemId + "'";
            cursor = getContentResolver().query(TkDataProvider.CONTENT_URI_EXAM_ANSWER, null, where,
                    null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String answer = cursor.getString(cursor
                            .getColumnIndex("QUIZEITEM_ANSER"));
                    String[] array = answer.split(":");
                    return array;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    protected QuizItemsBaseAdapter getQuizItemAdapter() {
        ExamFragmentAdapter adapter = new ExamFragmentAdapter(getSupportFragmentManager());
        adapter.setPager(mPager);
        return adapter;
    }

    @Override
    protected ArrayList<QuizItem> getQuizItems(Object object) {
        BizResponse response = (BizResponse)object;
        JSONObject result = response.getRawResponse();
        ArrayList<QuizItem> listQuizs = null;
        JSONObject data = result.optJSONObject("examination");
        if (data != null) {
            examination = GsonBeanFactory.getBean(data.toString(), Examination.class);
            if (examination != null && examination.chapters != null
                    && examination.chapters.size() != 0) {
                listQuizs = new ArrayList<QuizItem>();
                int allPageIndex = 0;
                int allQuizIndex = 0;
                
                for (ExaminationQuizChapter chapter : examination.chapters) {
                    ChapterItem chapterItem = new ChapterItem();
                    // uiType is set only on chapter entries; quizzes keep the value they were
                    // parsed with.
                    chapterItem.uiType = 1;
                    chapterItem.title = chapter.label;
                    chapterItem.desc = chapter.description;
                    chapterItem.quizPageindex = allPageIndex;
                    listQuizs.add(chapterItem);
                    allPageIndex++;
                    if (chapter.wrappers != null) {
                        for (ExaminationQuizWrapper wrapper : chapter.wrappers) {
                            // Null quizzes are skipped without using up a page or quiz index.
                            if (wrapper.quiz == null) {
                                continue;
                            }
                            wrapper.quiz.quizPageindex = allPageIndex;
                            wrapper.quiz.quizItemindex = allQuizIndex;
                            listQuizs.add(wrapper.quiz);
                            allPageIndex++;
                            allQuizIndex++;
                            // Answers are attached after the quiz is already in the list, which is
                            // fine because the list holds the same object.
                            attachAnswers(wrapper.quiz);
                        }
                    }
                    
                    // This runs once per chapter over the whole list built so far, so earlier
                    // entries are printed again for each later chapter.
                    for (int i = 0; i < listQuizs.size(); i++) {
                        String dataStr = JSON.toJSONString(listQuizs.get(i));
                        System.out.println("---" + i + "-->" + dataStr);
                    }
                }
            }
        }

        return listQuizs;
    }
    
    //-----------------------fetch data from remote server-------------
    ProgressDialog progressDialog = null;


    /**
     * Replaced on every getQuizItems call that finds an "examination" object.
     */
    Examination examination;
    
    
    @Override
    protected void getRemoteData() {
        examId = getIntent().getIntExtra("itemId", 0);
        // The id is stored in a static field because onActivityResult builds its delete key from
        // ConfigManager.sCurrentExamId, not from examId.
        ConfigManager.sCurrentExamId = examId;
        // ExamItemRequestCallback handles the response to this cache-first request.
        new ExamItemRequestCallback(this).loadHttpContentCacheFirst(new GetRealExamItemRequest(examId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (resultCode == RESULT_OK) {
    		switch (requestCode) {
			case EXAM_TYPE:
				// This assumes the returned intent is non-null whenever the result is RESULT_OK
				// for EXAM_TYPE.
				int type = data.getIntExtra("type", 0);
				if (type == ANALYSIS_TYPE) {
					// The "userId_examId" key has the same format that
					// RealExamListActivity.saveHistory writes into USER_REAL_EXAM.
					String userExamId  = UserAccount.getInstance().getUserId() + "_" + ConfigManager.sCurrentExamId;
					getContentResolver().delete(TkDataProvider.CONTENT_URI_REAL_EXAM_HISTORY,"USER_REAL_EXAM='" + userExamId + "'",null);
					getContentResolver().delete(TkDataProvider.CONTENT_URI_EXAM_ANSWER,"USER_EXAM_ID='" + userExamId + "'",null);
					finish();
					// Returning here skips super.onActivityResult, so the superclass never sees
					// this result.
					return;
				}
				break;

			default:
				break;
			}
		}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    
}
