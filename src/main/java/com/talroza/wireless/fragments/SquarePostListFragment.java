/*
 * Shows one paged list of square posts, recommend or discover, chosen by the type read from the
 * arguments or saved state. initViews builds the list, registers a broadcast receiver and requests
 * page 1. Each loadPage call increments pageid and asks for 20 posts of that page. handleResponse
 * replaces the items on page 1 and appends them on later pages, and it turns load-more off once
 * fewer than pageid*20 posts have arrived. Tapping the empty layout restarts from page 1, and
 * tapping a post opens a video or post detail screen with the page type and the post.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.PostDetailActivity;
import com.talroza.wireless.activities.TeacherVideoDetail;
import com.talroza.wireless.adapters.SquareAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.AudioPlayHelper;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广场：推荐/发现tab
 */
public class SquarePostListFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {

    EmptyLayout emptyLayout;
    private RefreshListView listView;
    SquareAdapter adapter;
    List<OnlineQuestionInfo> items;
    int pageType;
    /**
     * selectedIndex is the items index of the last opened post, and stays -1 until a post is
     * opened.
     */
    int selectedIndex = -1;
    /**
     * httpHandler holds the latest page request so that onDestroy can cancel it.
     */
    private HttpHandler<String> httpHandler;
    private SquarePostReceiver receiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_square_post_list, null);
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the arguments must be set, because getInt on a null bundle would
        // throw.
        if(savedInstanceState == null){
            Bundle argument = getArguments();
            pageType = argument.getInt("type");
        }else {
            pageType = savedInstanceState.getInt("type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable stores the boxed Integer, which getInt in onCreate reads back.
        outState.putSerializable("type", pageType);
    }

    private void initViews(View rootView) {
        emptyLayout = (EmptyLayout) ViewHolder.get(rootView, R.id.error_layout);
        emptyLayout.setOnClickListener(this);
        // The layout starts in error type 2, the same type the retry tap sets.
        emptyLayout.setErrorType(2);
        listView = (RefreshListView) ViewHolder.get(rootView, R.id.refresh_listview);
        // Pull-to-refresh is off, and paging happens through load-more only.
        listView.setCanRefresh(false);
        listView.setCanLoadMore(true);
        listView.setOnLoadListener(this);
        listView.setAutoLoadMore(true);
        listView.setOnItemClickListener(this);
        items = new ArrayList<>();
        adapter = new SquareAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        // Setting pageid to 0 makes the first loadPage request page 1.
        pageid = 0;
        if (receiver == null) {
            receiver = new SquarePostReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            // The receiver listens for new questions, square refreshes and category changes.
            intentFilter.addAction("com.talroza.wireless.new_question");
            intentFilter.addAction("com.talroza.wireless.refresh_square");
            intentFilter.addAction("com.talroza.wireless.AbilityToGrow.categorychanged");
            // Registered once on the activity and unregistered in onDestroy.
            getActivity().registerReceiver(receiver, intentFilter);
        }
        loadPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_layout:
                // Retry resets pageid so that loadPage requests page 1 again.
                pageid = 0;
                loadPage();
                emptyLayout.setErrorType(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered only while an activity is attached, and any pending page
        // request is then cancelled.
        if (receiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
        if(httpHandler != null){
            httpHandler.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser){
            AudioPlayHelper.getInstence().stop();
        }
    }

    final void loadPage(){
        // pageid is incremented before sending, so it always names the page in flight, and
        // handleResponse compares against it. For example, after page 2 has loaded, onLoadMore
        // sends pageid=3.
        pageid++;
        BkzRequestParams loadParams = new BkzRequestParams();
        loadParams.addQueryStringParameter("pagesize", String.valueOf(20));
        loadParams.addQueryStringParameter("pageid", String.valueOf(pageid));
        loadParams.addQueryStringParameter("type", pageType + "");
        HttpUtil util = new HttpUtil();
        util.cacheInMemory(false);
        httpHandler = util.send(HttpRequest.HttpMethod.GET, AppConfig.URL_SQUARE_ONLINEQUES, loadParams,
                true, new SquarePostLoadListener(this));
    }

    void handleResponse(String res) {
        // A null or empty reply gets error type 3, the same type as an empty list.
        if (StringUtils.isEmpty(res)) {
            emptyLayout.setErrorType(3);
        } else {
            LogUtils.d(res);
            try {
                JSONObject jsonObject = new JSONObject(res);
                // getString turns a JSON true into the text "true", so both a boolean and a string
                // reply match.
                boolean success = jsonObject.getString("success").equals("true");
                if (success) {
                    List<OnlineQuestionInfo> data = null;
                    if (pageid == 1) {
                        data = JSON.parseArray(jsonObject.getString("data"), OnlineQuestionInfo.class);
                    } else {
                        data = JSON.parseArray(jsonObject.getString("data"), OnlineQuestionInfo.class);
                    }
                    // An empty page keeps the current items and shows a no-more toast. Page 1
                    // clears the old items only when new data has arrived.
                    if (data != null && data.size() > 0) {
                        if (pageid == 1) {
                            items.clear();
                        }
                        items.addAll(data);
                        adapter.setData(items);
                    } else {
                        showToast(R.string.loaded_no_more);
                    }
                    // Load-more stops once the total falls short of full pages. For example, after
                    // page 3, 55 items is less than 3*20 = 60, so no further page is requested.
                    if (adapter.getCount() == 0) {
                        emptyLayout.setErrorType(3);
                    } else if (items != null && items.size() < pageid * 20) {
                        listView.setCanLoadMore(false);
                    }
                } else {
                    // A reply with success false shows its messages text and error type 1.
                    String msg = jsonObject.getString("messages");
                    showToast(msg);
                    emptyLayout.setErrorType(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                emptyLayout.setErrorType(1);
            }
        }
    }

    @Override
    public void onRefresh() {//刷新
        // While offline, both list indicators are closed instead of sending a request.
        if (!isNetworkConnected()) {
            showToast(R.string.network_error);
            finishLoading();
        } else {
            // A refresh starts again from page 1.
            pageid = 0;
            loadPage();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isNetworkConnected()) {
            showToast(R.string.network_error);
            finishLoading();
        } else {
            loadPage();
        }
    }

    /**
     * Both indicators are closed, since either a refresh or a load-more may be running.
     */
    final void finishLoading() {
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isNetworkConnected()) {
            showToast(R.string.network_error);
            return;
        }
        // position runs one row ahead of items, so position 1 maps to items[0]. Out-of-range
        // positions such as 0 are ignored.
        index = position - 1;
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            OnlineQuestionInfo item = items.get(index);
            Intent intent = null;
            // Posts with a video open TeacherVideoDetail, and all others open PostDetailActivity.
            if (item.getVideo() != null) {
                umengEvent("a_127");
                intent = new Intent(getActivity(), TeacherVideoDetail.class);
            } else {
                umengEvent("a_117");
                intent = new Intent(getActivity(), PostDetailActivity.class);
            }
            intent.putExtra("type", pageType);
            intent.putExtra("onlineQuestionInfo", item);
            startActivity(intent);
        }
    }
}
