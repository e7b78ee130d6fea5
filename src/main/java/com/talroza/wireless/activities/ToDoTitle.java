/*
 * Loads one list of questions from the server, picks the loader by the flag extra (7 work detail,
 * 8 report wrong list, 9 video work), parses the reply in parseQuestions and shows one question
 * per ViewPager page with an "n/total" counter. EmptyLayout is set to type 2 before a request and
 * to 3 after a failure, and tapping it while it is at 3 reruns the same loader. A first-run tip
 * chain lives in persistent flags: showcase, then word-check tip, then audio-repeat tip, each
 * dismissal clearing its flag and possibly showing the next. finish hands the caller's position
 * back, with a result that depends on flag.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.TodoTitlePagerAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.views.AffirmDialog;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.caseview.ShowcaseView.ConfigOptions;
import com.talroza.wireless.views.caseview.ShowcaseViews;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToDoTitle extends BaseActivity implements OnPageChangeListener {

    /**
     * Null until a successful, non-empty parse; showTipAudioExsit and nextPage index it by the
     * pager's current item.
     */
    private List<QuestionInfo> questions;

    private TextView pageCounter;
    private ViewPager viewPager;
    private TodoTitlePagerAdapter pagerAdapter;
    /**
     * Sent as "id" or "cpid" depending on the loader, and given to the adapter as a string only
     * for flags 7 and 9.
     */
    private int workId;
    private View wordCheckTip;
    private View audioRepeatTip;
    /**
     * The caller's row from the "position" extra, put back unchanged in finish.
     */
    private int position;
    private AffirmDialog exitDialog;
    private int flag;    //从哪个页面过来的
    /**
     * Read from the "completeStatus" extra; finish returns it as "status" for flag 7, and with
     * flag 7 any value other than 2 makes back navigation ask for confirmation first.
     */
    public int completeStatus=-1;
    EmptyLayout emptyLayout;

    ShowcaseViews showcaseViews;
    ConfigOptions configOptions = new ConfigOptions();

    /**用户是否对答案进行了修改*/
    public boolean isChange = false;

    /**
     * Always broadcasts the refresh_practice action before closing. A result is set only for flag
     * 7 with a status other than -1 (RESULT_OK with position and status), or for flag 8 when
     * isChange is true (RESULT_OK with no data); in every other case no result is set, so the
     * position extra is never delivered.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        if (flag == 7 && completeStatus != -1) {
            intent.putExtra("status", completeStatus);
            setResult(RESULT_OK, intent);
        } else if(flag== 8 && isChange){
            setResult(RESULT_OK);
        }
        sendBroadcast(new Intent("com.talroza.wireless.refresh_practice"));
        super.finish();
    }


    @Override
    protected void initView() {
        // Every extra defaults to -1, so a missing flag matches none of 7, 8 or 9 and onCreate
        // starts no request.
        completeStatus = getIntent().getIntExtra("completeStatus", -1);
        flag = getIntent().getIntExtra("flag",-1);
        workId = getIntent().getIntExtra("id", -1);
        position = getIntent().getIntExtra("position", -1);
        emptyLayout = (EmptyLayout) getViewById(R.id.emptyLayout, true);
        // Starts in type 2 because onCreate issues the first request right after initView.
        emptyLayout.setErrorType(2);
        wordCheckTip = getViewById(R.id.wordCheckTip);
        getViewById(R.id.btn_ok, true);
        audioRepeatTip = getViewById(R.id.audioRepeatTip);
        getViewById(R.id.btn_ok2, true);
        pageCounter = (TextView) getViewById(R.id.txt_title);
        viewPager = (ViewPager) getViewById(R.id.viewPager);

        // The showcase over txt_text appears only until it has been dismissed once; its dismiss
        // callback clears the flag and then shows the word-check tip, so the tips come one after
        // another, never together.
        if(PersistentUtil.getGlobalValue("show_todotitle_tip",true)){
            // Touches pass through and outside taps don't close the mask, so only the showcase's
            // own dismissal ends it.
            configOptions.block = false;
            configOptions.hideOnClickOutside = false;
            showcaseViews = new ShowcaseViews(this,R.layout.showcaseview_mask,R.drawable.icon_showcase_hand,R.drawable.icon_showcase_hand, new ShowcaseViews.OnShowcaseListener() {
                @Override
                public void onShowcaseDismiss() {
                    PersistentUtil.setGlobalValue("show_todotitle_tip",false);
                    showWordCheckTip();
                }
            });
            showcaseViews.setButtonBottomSize(70);
            showcaseViews.addView(new ShowcaseViews.ItemViewProperties(R.id.txt_text, R.string.showcase_view_hand_height, R.string.showcase_view_hand_height, 1f));
            showcaseViews.show();
        }else{
            showWordCheckTip();
        }
    }

    /**
     * Second step of the tip chain; the btn_ok case in onClick runs the third.
     */
    final void showWordCheckTip(){
        if (PersistentUtil.getGlobalValue("is_show_wordcheck_tip", true)) {
            wordCheckTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared success path of all three loaders. Empty text returns without touching the empty
     * layout, and a false "success" also changes nothing. On success, flag 9 reads the array from
     * data.questions while the others read data itself; a null or empty list shows the server's
     * "messages" text and switches to type 3, as does any JSONException.
     */
    final void parseQuestions(String responseContent){
        if (StringUtils.isEmpty(responseContent)) {
            return;
        }
        LogUtils.d(responseContent);
        try {
            JSONObject object = new JSONObject(responseContent);
            if (object.getBoolean("success")) {
                if(flag == 9){
                    questions = JSON.parseArray(object.getJSONObject("data").getString("questions"), QuestionInfo.class);
                }else{
                    questions = JSON.parseArray(object.getString("data"), QuestionInfo.class);
                }
                if (questions != null && questions.size() > 0) {
                    // Only flags 7 and 9 give the adapter the work id; flag 8 passes null.
                    if(flag == 7 || flag == 9){
                        pagerAdapter = new TodoTitlePagerAdapter(getSupportFragmentManager(),questions,String.valueOf(workId),flag);
                    }else {
                        pagerAdapter = new TodoTitlePagerAdapter(getSupportFragmentManager(),questions, null , flag);
                    }
                    viewPager.setAdapter(pagerAdapter);
                    // The page listener is attached only once questions exist, because
                    // onPageSelected reads questions.size().
                    viewPager.setOnPageChangeListener(this);
                    // The pager starts at item 0, so the counter starts at 1; e.g. 12 questions
                    // give "1/12".
                    pageCounter.setText("1/" + questions.size());
                } else {
                    showToast(object.getString("messages"));
                    emptyLayout.setErrorType(3);
                }
            }
        } catch (JSONException e) {
            emptyLayout.setErrorType(3);
            showToast(R.string.message_no_data);
            e.printStackTrace();
        }
    }

    /**
     * 加载作业(相应作业的题目)
     */
    private void loadWorkDetail() {
        HttpUtil httpUtil = new HttpUtil();
        BkzRequestParams params = new BkzRequestParams();
        // Asks for page 1 with a page size of 500.
        params.addQueryStringParameter("id", String.valueOf(workId));
        params.addQueryStringParameter("pagesize", String.valueOf(500));
        params.addQueryStringParameter("pageid", String.valueOf(1));
        httpUtil.send(HttpMethod.GET, AppConfig.URL_WORK_DETAIL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                parseQuestions(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                emptyLayout.setErrorType(3);
            }
        });
    }

    /**
     * 获取报告中的错题
     */
    private void loadWrongList(){
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.cacheInMemory(false);
        BkzRequestParams params = new BkzRequestParams();
        params.addQueryStringParameter("cpid",String.valueOf(workId));
        params.addQueryStringParameter("pagesize", String.valueOf(500));
        params.addQueryStringParameter("pageid", String.valueOf(1));
        httpUtil.send(HttpMethod.GET, AppConfig.URL_REPORT_WRONGLIST_NEW, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                parseQuestions(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                emptyLayout.setErrorType(3);
            }
        });
    }

    /**
     * 获取视频作业的题目
     */
    private void loadVideoWork() {
        // Only this loader shows the loading status, and both callbacks stop it before doing
        // anything else.
        startLoadingStatus();
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.cacheInMemory(false);
        BkzRequestParams params = new BkzRequestParams();
        params.addQueryStringParameter("id", String.valueOf(workId));
        httpUtil.send(HttpMethod.GET, AppConfig.URL_VIDEO_WORK, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopLoadingStatus();
                parseQuestions(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopLoadingStatus();
                showToast(R.string.message_network_error);
                emptyLayout.setErrorType(3);
            }
        });

    }

    /**
     * 未完成作业,退出确认
     */
    private void showExitConfirm() {
        // Built once and reused; both buttons report to this activity, whose onClick finishes on
        // btn_left and dismisses the dialog on btn_right.
        if(null == exitDialog){
            exitDialog = new AffirmDialog(this, R.drawable.icon_affirm_dialog_confirm, "您的本次作业还没全部完成哦，确认退出吗？", "退出", "继续做题");
            exitDialog.setLeftBtnListener(this);
            exitDialog.setRightBtnListener(this);
        }
        exitDialog.show();
    }


    @Override
    public void onBack(View v) {
        // Only flag 7 with a status other than 2 asks first; every other case goes straight back.
        // onBackPressed applies the same test, so the title-bar back and the system back behave
        // alike.
        if (flag == 7 && completeStatus != 2) {
            showExitConfirm();
        } else {
            super.onBack(v);
        }
    }


    @Override
    public void onBackPressed() {
        if (flag == 7 && completeStatus != 2) {
            showExitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the ids below.
        super.onClick(v);
        switch (v.getId()) {
            // Dismissing the word-check tip clears its flag and may chain into the audio-repeat
            // tip for the current question.
            case R.id.btn_ok:
                wordCheckTip.setVisibility(View.GONE);
                PersistentUtil.setGlobalValue("is_show_wordcheck_tip", false);
                showTipAudioExsit();
                break;
            case R.id.btn_ok2:
                audioRepeatTip.setVisibility(View.GONE);
                PersistentUtil.setGlobalValue("is_show_audio_repeat_tip", false);
                break;
            case R.id.emptyLayout:
                // Only type 3 triggers a retry; it resets to type 2 and reruns the loader for
                // flag, the same choice onCreate makes.
                if (emptyLayout.getErrorState() == 3) {
                    emptyLayout.setErrorType(2);
                    if (flag == 7) {
                        loadWorkDetail();
                    } else if(flag== 8){
                        loadWrongList();
                    }else if (flag == 9) {
                        loadVideoWork();
                    }
                }
                break;
            case R.id.btn_right://底部继续做题
                if (null != exitDialog) {
                    exitDialog.dismiss();
                }
                break;
            case R.id.btn_left://底部退出
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_title);
        ThemeManager.getInstance().apply(this);
        initView();
        // Each of 7, 8 and 9 maps to one loader; any other value leaves the screen without a
        // request.
        if (flag == 7) {
            loadWorkDetail();
        } else if(flag== 8){
            loadWrongList();
        } else if (flag == 9) {
            loadVideoWork();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions are zero-based; selecting position 4 of 10 questions shows "5/10".
        pageCounter.setText((position + 1) + "/" + questions.size());
    }

    public void showAudioRepeatTip(){
        if (PersistentUtil.getGlobalValue("is_show_audio_repeat_tip", true)) {
            audioRepeatTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the audio-repeat tip only after both earlier tips were dismissed and the current
     * question's audio is already cached, stored under AUDIO_CACHE_DIR by the hashCode of its
     * audio string; with no questions loaded it returns at once.
     */
    public void showTipAudioExsit(){
        if(questions==null || questions.size() == 0){
            return;
        }
        QuestionInfo question = questions.get(viewPager.getCurrentItem());
        if (!PersistentUtil.getGlobalValue("is_show_wordcheck_tip", true)
                && !PersistentUtil.getGlobalValue("show_todotitle_tip",true)
                && !StringUtils.isEmpty(question.getAudio())&&
                new File(AppConfig.AUDIO_CACHE_DIR + "/" + question.getAudio().hashCode()).exists()) {
            showAudioRepeatTip();
        }
    }

    /**
     * Moves one page forward with smooth scrolling and does nothing on the last page; e.g. with 5
     * questions, item 4 stays put.
     */
    public void nextPage() {
        if (viewPager.getCurrentItem() < questions.size() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1,true);
        }
    }

}
