/*
 * Shows a paged list of online questions and lets the user ask a new one. Cached JSON stored under
 * "OnlineQuestion" fills the adapter at once, and then a refresh is started. Each refresh sets the
 * pageid counter to 0, and loadQuestions increments it before every request, so pages are
 * requested as 1, 2, 3 and so on. The HTTP results go to OnlineQuestionsCallback and
 * TimePartCallback, each built with this activity. The pull and load-more spinners are stopped
 * through completeRefresh. The ask button shows a one-time dialog first, and only later taps fetch
 * the time part.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.OnlineQuestionsAdapter;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.QuestionBean;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.MyDialog;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.caseview.ShowcaseView;
import com.talroza.wireless.views.caseview.ShowcaseViews;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OnlineQuestionsActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {
    private RefreshListView listView;
    /**
     * Item clicks read from this list, so list position p maps to element p - 1.
     */
    List<QuestionBean> questions = new ArrayList<QuestionBean>();
    OnlineQuestionsAdapter adapter;
    private ImageButton askButton;
    ShowcaseViews tipShowcase;
    /**
     * Its block and hideOnClickOutside flags are both set to false in onCreate, before the tip
     * showcase is built.
     */
    ShowcaseView.ConfigOptions configOptions = new ShowcaseView.ConfigOptions();


    /**
     * Increments the page counter before building the request, so right after onRefresh sets it to
     * 0 the request asks for page 1. Each page holds 15 items, and the response is handled
     * asynchronously by OnlineQuestionsCallback.
     */
    private void loadQuestions() {
        pageid++;// 翻页
        // 入参：int pagesize,int pageid;
        // 出参：json
        User user = UserAccount.getInstance().getUser();
        // Reads user.id directly, so a logged-in user is expected when this runs.
        LogUtils.d(user.id + "-------------user.id");
        MyRequestParams params = new MyRequestParams();

        params.addQueryStringParameter("Pagesize", String.valueOf(15));
        params.addQueryStringParameter("PageId", String.valueOf(pageid));
        HttpUtils https = new HttpUtils();
        // Clears the static xUtils HTTP cache so this GET is not answered from an earlier cached
        // response for the same URL.
        HttpUtils.sHttpCache.clear();
        https.send(HttpMethod.GET, TKOnlineApplication.URL_HOME,
                params, new OnlineQuestionsCallback(OnlineQuestionsActivity.this));

    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators, because either one may have
     * started the request.
     */
    final void completeRefresh() {
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    /**
     * Sends a GET to URL_TIMEPART with no query parameters, and TimePartCallback handles the
     * reply. The user returned by getUser is not used here.
     */
    private void loadTimePart() {
        UserAccount.getInstance().getUser();
        MyRequestParams params = new MyRequestParams();
        HttpUtils https = new HttpUtils();
        HttpUtils.sHttpCache.clear();
        https.send(HttpMethod.GET, TKOnlineApplication.URL_TIMEPART,
                params, new TimePartCallback(OnlineQuestionsActivity.this));
    }

    @Override
    protected void initView() {
        getViewById(R.id.btn_back).setOnClickListener(this);
        listView = (RefreshListView) this.getViewById(R.id.lv_list);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        adapter = new OnlineQuestionsAdapter(this);
        listView.setAdapter(adapter);

        askButton = (ImageButton) this.getViewById(R.id.btn_ask);
        askButton.setOnClickListener(this);

        // Shows cached data before the network answers. The cache must be a JSON object whose
        // "qas" object holds a "data" array of questions. A missing cache, a missing key or bad
        // JSON throws, the exception is only printed, and the adapter keeps no cached rows.
        try {
            JSONObject json = new JSONObject(getCacheData("OnlineQuestion"));
            json = json.getJSONObject("qas");
            List<QuestionBean> questionlist = JSON.parseArray(json.getString("data"),QuestionBean.class);
            adapter.setData(questionlist);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts a refresh as if the user had pulled the list, so fresh data replaces the cached
        // rows.
        listView.pull2RefreshManually();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ask:
                umengEvent("online_tiwen");
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(OnlineQuestionsActivity.this);
                // The first tap only shows the explanatory dialog and saves the "dialogShowed"
                // flag in the default shared preferences. Only taps after that start loading and
                // request the time part.
                boolean dialogShowed = pref.getBoolean("dialogShowed", false);
                if (!dialogShowed) {
                    new MyDialog(OnlineQuestionsActivity.this, getString(R.string.dialog_title), getString(R.string.dialog_message), getString(R.string.dialog_ok)).show();
                    pref.edit().putBoolean("dialogShowed", true).commit();
                } else {
                    startLoadingStatus();
                    loadTimePart();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_online_questions);
        initView();
        // The tip overlay on the ask button appears only while the global "show_online_tip" value
        // is true, which is also its default. ShowcaseTipListener gets this activity.
        if(PersistentUtil.getGlobalValue("show_online_tip",true)) {
            configOptions.block = false;
            configOptions.hideOnClickOutside = false;
            tipShowcase = new ShowcaseViews(this, R.layout.case_showcaseview_online, R.drawable.transparent, R.drawable.transparent, new ShowcaseTipListener(this));
            tipShowcase.setButtonBottomSize(100);
            tipShowcase.addView(new ShowcaseViews.ItemViewProperties(R.id.btn_ask, R.string.online_tip, R.string.online_tip, 1.0f));
            tipShowcase.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        // 友盟统计
        umengEvent("onlineQuestion");
        if (!isNetworkConnected()) {
            showToast(R.string.badnetwork);
        } else {
            // Position 0 and positions past the list size are ignored. For example, with 3
            // questions, positions 1 to 3 map to indices 0 to 2.
            if (position > 0 && position <= questions.size()) {
                // Only questions with status 1 open the answer detail, which receives the question
                // id. Any other status shows a "not answered yet" toast.
                if (questions.get(position - 1).getStatus() == 1) {
                    Intent intent = new Intent(OnlineQuestionsActivity.this,
                            AnswerDetailActivity.class);
                    intent.putExtra("questionId", questions.get(position - 1)
                            .getId());
                    startActivity(intent);
                } else {
                    showToast("该问题老师还没有解答呢");
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // When offline, the indicators are still completed so the spinner does not keep running,
        // and the page counter stays as it was.
        if (!isNetworkConnected()) {
            completeRefresh();
            showToast(R.string.badnetwork);
        } else {
            loadQuestions();
        }
    }

    @Override
    public void onRefresh() {
        if (!isNetworkConnected()) {
            completeRefresh();
            showToast(R.string.badnetwork);
        } else {
            // 将当前页数置为0
            pageid = 0;
            loadQuestions();
        }
    }


}
