/*
 * Shows a paged list of knowledge points for one category label and opens a detail screen when an
 * item is tapped. onCreate takes the label from the arguments or the saved state, and initView
 * sets up the list with automatic load-more and requests the first page. Each GET goes through
 * KnowledgePointLoadListener, whose response reaches parseResponse. That method fills items, a
 * list shared with the adapter, and turns load-more off once fewer items arrived than full 20-item
 * pages would hold. pageid is incremented before each request, so setting it to 0 restarts at page
 * 1.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.KnowledgePointDetailActivity;
import com.talroza.wireless.adapters.KnowledgePointAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.AudioPlayHelper;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KnowledgePointListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {

    EmptyLayout emptyLayout;  //错误页面
    private RefreshListView listView; //列表

    private String label; //知识点分类标签

    private List<OnlineQuestionInfo> items; //列表数据
    private KnowledgePointAdapter knowledgeAdapter;  //试题适配器

    /**
     * 界面创建方法
     *
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_knowledge_point_list, null);
        initView(view);
        ThemeManager.getInstance().addSkinViews(view);
        return view;
    }

    /**
     * 标签
     *
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the label comes from the state saved in onSaveInstanceState, otherwise
        // from the arguments. loadPage compares it without a null check, so it must be present.
        if (savedInstanceState == null) {
            label = getArguments().getString("label");
        } else {
            label = savedInstanceState.getString("label");
        }
    }
    //保存标签
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("label",label);
    }
     //初始化界面
    protected void initView(View view) {
        emptyLayout = (EmptyLayout) ViewHolder.get(view, R.id.error_layout);
        emptyLayout.setFocusable(true);
        emptyLayout.setClickable(true);
        emptyLayout.setOnClickListener(this);

        listView = (RefreshListView) ViewHolder.get(view, R.id.list_view);
        listView.setOnItemClickListener(this);

        listView = (RefreshListView) ViewHolder.get(view, R.id.list_view);
        // Pull-to-refresh is off, and more pages load automatically when the end of the list is
        // reached.
        listView.setCanRefresh(false);
        listView.setCanLoadMore(true);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setAutoLoadMore(true);
        listView.setOnItemClickListener(this);

        // The adapter shares this list; parseResponse fills it and passes it back through setData.
        items = new ArrayList<OnlineQuestionInfo>();
        knowledgeAdapter = new KnowledgePointAdapter(getActivity(), items);
        listView.setAdapter(knowledgeAdapter);

        loadPage();

    }
    /**
     * 失败时点击事件，重新加载
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.error_layout:
                // Unless the error layout already shows state 2, it is switched to state 2 and the
                // list reloads from page 1.
                if (emptyLayout.getErrorState() != 2) {
                    emptyLayout.setErrorType(2);
                    pageid = 0;
                    loadPage();
                }
                break;
        }
    }

    /**
     * 加载网络文章列表
     * 参数(拼接在URL里)：
     * ^cid分类id
     * ^label分类标签（全部加载文章列表时不传该参数）
     * ^pagesize每页数据条数
     * ^pageid加载第几页
     */
    private void loadPage() {

        // The increment comes first, so a pageid of 0 after a reset requests page 1.
        pageid++;
        BkzRequestParams params = new BkzRequestParams();
        params.addQueryStringParameter("cid",
                PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID",
                        "6"));
        params.addQueryStringParameter("pagesize", String.valueOf(20));
        params.addQueryStringParameter("pageid", String.valueOf(pageid));
        // The 全部 (all) label sends no label filter.
        if (!label.equals("全部"))
            params.addQueryStringParameter("label", label);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.send(HttpRequest.HttpMethod.GET, AppConfig.URL_GANHUO, params, true, new KnowledgePointLoadListener(KnowledgePointListFragment.this));
    }

    /**
     * 解析JSON，获取列表数据
     */
    final void parseResponse(String response)  {

        // An empty response shows error state 3.
        if (StringUtils.isEmpty(response))
            emptyLayout.setErrorType(3);
        else {
            List<OnlineQuestionInfo> items = null;
            LogUtils.d(response);
            try {
                JSONObject json = new JSONObject(response);
                // success is compared as the string "true".
                if (json.getString("success").equals("true")) {
                    // 第一页
                    if (pageid == 1) {
                        items = JSON.parseArray(json.getString("data"), OnlineQuestionInfo.class);
                    } else {
                        items = JSON.parseArray(json.getString("data"), OnlineQuestionInfo.class);
                    }

                    if (items != null && items.size() > 0) {
                        // Page 1 replaces the list and later pages append to it. An empty later
                        // page only shows the no-data toast.
                        if (pageid == 1)
                            this.items.clear();
                        this.items.addAll(items);
                        knowledgeAdapter.setData(this.items);
                    } else {
                        if (pageid != 1)
                            showToast(R.string.error_no_data);
                    }
                    // With no items at all, state 3 is shown. Otherwise load-more stops when the
                    // total is short of full pages: page 2 with 20 + 13 = 33 items is under 2*20 =
                    // 40.
                    if (knowledgeAdapter.getCount() == 0)
                        emptyLayout.setErrorType(3);
                    else if (this.items != null && this.items.size() < pageid * 20) {
                        listView.setCanLoadMore(false);
                    }
                } else {
                    // A failed request shows the server's messages text and error state 1.
                    showToast(json.getString("messages"));
                    emptyLayout.setErrorType(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // When offline, finishRefresh ends the list's progress indicators and no request is sent.
        if (!isNetworkConnected()) {
            showToast(R.string.error_view_network_error);
            finishRefresh();
            return;
        }
        // Refresh restarts at page 1, while onLoadMore keeps counting from the current page.
        pageid = 0;
        loadPage();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        if (!isNetworkConnected()) {
            showToast(R.string.error_view_network_error);
            finishRefresh();
            return;
        }
        loadPage();
    }

    /**
     * 刷新、加载更多结束
     */
    final void finishRefresh() {
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }
    /**
     * 列表item点击事件
     *
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
     * android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isNetworkConnected()) {
            showToast(R.string.error_view_network_error);
            return;
        }
        // position is shifted by one, so position 1 maps to items[0], and positions outside items
        // are ignored.
        index = position - 1;
        if (index < 0 || index >= items.size())
            return;
        OnlineQuestionInfo info = items.get(index);
        Intent intent = new Intent(getActivity(), KnowledgePointDetailActivity.class);
        intent.putExtra("onlineQuestionInfo", info);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayHelper.getInstence().stop(); //暂停时停止音频
    }
}
