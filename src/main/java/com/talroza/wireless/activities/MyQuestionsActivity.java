/*
 * Shows a paged list of questions: the signed-in user's own, or another user's when the "which"
 * extra is 5. initView sets up the RefreshListView and the mode, then starts loading. onRefresh
 * resets the page counter and onLoadMore continues it; both pick loadMyQuestions or
 * loadOtherQuestions by mode. Each load asks for 15 items of the next page and hands the reply to
 * a callback given this activity, and finishRefresh ends both list indicators. Tapping an item
 * opens its answer only when its status is 1.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.MyQuestionsAdapter;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.QuestionBean;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener
{
    RefreshListView listView;
    MyQuestionsAdapter adapter;
    List<QuestionBean> questions = new ArrayList<QuestionBean>();
    private View questionFooter;// 底部布局
    View emptyView;
    private int listType; // 打开此页面的来源，5 表示他人主页
    /**
     * Read only in the other-user mode; -1 if the extra is missing.
     */
    private int targetUserId;
    private TextView emptyHint;

    @Override
    protected void initView()
    {
        super.initView();
        TextView titleTextView = (TextView) getViewById(R.id.tv_head_title);
        listType = getIntent().getIntExtra("which", -1);
        listView = (RefreshListView) getViewById(R.id.lv_questions);
        listView.setAutoLoadMore(true);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        adapter = new MyQuestionsAdapter(this);
        listView.setAdapter(adapter);
        emptyView = getViewById(R.id.network_error);
        questionFooter = getViewById(R.id.rl_questionspaid);
        emptyHint = (TextView) getViewById(R.id.tv_emptyhint);
        if (listType == 5)// 别人主页
        {
            // Other users' lists hide the footer and use their own empty hint and title.
            questionFooter.setVisibility(View.GONE);
            emptyHint.setText("ta还没有提问过哦");
            titleTextView.setText(getString(R.string.others_questions,
                    getIntent().getStringExtra("name")));
            targetUserId = this.getIntent().getIntExtra("id", -1);
            System.out.println("---------id---->" + targetUserId);

        } else
        {
            titleTextView.setText("我的提问");
        }
        // Called only after the refresh, load and item listeners are registered above.
        listView.pull2RefreshManually();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myquestions);
        initView();

    }

    /**
     * 加载自己提问的问题
     */
    private void loadMyQuestions()
    {
        // pageid is increased before sending: after onRefresh sets it to 0, the first request asks
        // for PageId 1, and each load-more asks for the page after that.
        pageid++;
        User user = UserAccount.getInstance().getUser();

        MyRequestParams params = new MyRequestParams();
        // Own questions use the account's id, not targetUserId.
        params.addQueryStringParameter("id", String.valueOf(user.id));
        params.addQueryStringParameter("Pagesize", String.valueOf(15));
        params.addQueryStringParameter("PageId", String.valueOf(pageid));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.sHttpCache.clear();
        httpUtils.send(HttpRequest.HttpMethod.GET, TKOnlineApplication.URL_MYS, params,
                new MyQuestionsCallback(this));

    }

    /**
     * 加载别人的问题
     */
    private void loadOtherQuestions()
    {
        // Same page arithmetic as loadMyQuestions, but sent for targetUserId to the other-user
        // endpoint.
        pageid++;

        MyRequestParams params = new MyRequestParams();
        params.addQueryStringParameter("id", String.valueOf(targetUserId));
        params.addQueryStringParameter("Pagesize", String.valueOf(15));
        params.addQueryStringParameter("PageId", String.valueOf(pageid));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.sHttpCache.clear();
        httpUtils.send(HttpRequest.HttpMethod.GET, TKOnlineApplication.URL_OTHER_QUESTION, params,
                new OtherQuestionsCallback(this));

    }

    /**
     * Ends both the refresh and the load-more state, since either one may be in progress.
     */
    final void finishRefresh()
    {
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    @Override
    public void onBack(View v)
    {
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // When this screen is destroyed and AppManager tracks no HomeActivity, WelcomeActivity is
        // started.
        boolean isHomeActivity = AppManager.getAppManager().findActivity(HomeActivity.class);
        System.out.println("是否存在HomeActivity：" + isHomeActivity);
        if (!isHomeActivity)// 如果HomeActivity不存在，重新打开WelcomeActivity
        {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // List positions are offset by one from questions, so position 1 reads questions[0];
        // status 1 opens the answer, and any other status shows a wait toast.
        if (questions.get(position - 1).getStatus() == 1)
        {
            Intent intent = new Intent(this, AnswerDetailActivity.class);
            intent.putExtra("questionId", questions.get(position - 1).getId());
            startActivity(intent);
        } else
        {
            showToast("请耐心等待老师回答哦");
        }

    }

    @Override
    public void onLoadMore()
    {
        // When offline, the list indicators are stopped and pageid is left unchanged, so a later
        // load-more asks for the same page.
        if (!isNetworkConnected())
        {
            showToast(R.string.network_error);
            finishRefresh();
            return;
        }
        if (listType == 5)// 别人提出的问题
        {
            loadOtherQuestions();
        } else
        {
            loadMyQuestions();
        }

    }

    @Override
    public void onRefresh()
    {
        if (!isNetworkConnected())
        {
            showToast(R.string.network_error);
            finishRefresh();
            return;
        }
        // Resetting to 0 makes the next load ask for page 1.
        pageid = 0;
        if (listType == 5)// 别人提出的问题
        {
            loadOtherQuestions();
        } else
        {
            loadMyQuestions();
        }
    }
}
