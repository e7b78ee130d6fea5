/*
 * Lists the posts of the circle passed as the "CircleInfo" extra, 15 per page, and loads the first
 * page from onCreate. The posts list is handed to PostListAdapter at construction, and later
 * changes are pushed with setData or notifyDataSetChanged. pageid increases before each request
 * and is set back to 0 by refresh and retry. Result codes bring back a new post, which is put
 * first, or an updated post, which replaces the row remembered in index.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.PostListAdapter;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.CircleInfo;
import com.talroza.wireless.beans.PostInfo;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class PostListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {

    private CircleInfo circle;
    /**
     * The adapter is built with this same list object, so edits here are what the list displays.
     */
    List<PostInfo> posts = new ArrayList<PostInfo>();

    /**
     * Created on the first load and reused for every later page.
     */
    private HttpUtils httpUtils;
    RefreshListView listView;
    PostListAdapter adapter;

    private View loadingView;
    View emptyView;
    View retryView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_list);
        circle = (CircleInfo) getIntent().getSerializableExtra("CircleInfo");
        initView();
        loadPosts();
    }

    private void loadPosts() {

        pageid ++;
        MyRequestParams params = new MyRequestParams();
        UserAccount.getInstance().getUser();


        params.addQueryStringParameter("id", circle.getId() + "");
        params.addQueryStringParameter("pagesize", String.valueOf(15));
        params.addQueryStringParameter("pageid", String.valueOf(pageid));
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        httpUtils.send(HttpMethod.GET, TKOnlineApplication.URL_GETCIRCLEPOSTLIST,
                params, new PostListCallback(PostListActivity.this));
    }

    /**
     * Besides stopping both list indicators, it hides the loading view and shows the list, so it
     * also ends the first-load state.
     */
    final void completeRefresh() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    @Override
    protected void initView() {
        ((TextView) getViewById(R.id.top_title)).setText(circle.getName());
        listView = (RefreshListView) getViewById(R.id.lv_list);
        listView.setAutoLoadMore(true);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        getViewById(R.id.btn_post).setOnClickListener(this);
        loadingView = getViewById(R.id.ll_load_box);
        retryView = getViewById(R.id.no_network_text);
        retryView.setOnClickListener(this);
        // The retry view starts hidden. Tapping it resets paging and reloads page 1.
        retryView.setVisibility(View.GONE);

        emptyView = getViewById(R.id.ll_empty_box);

        adapter = new PostListAdapter(this, posts);
        listView.setAdapter(adapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode. Code 10 carries a new post under "newpost"
        // and code 11 carries an updated post under "POSTINFO".
        switch (resultCode) {
            case 10://新增post返回
                if (data != null) {
                    PostInfo post = (PostInfo) data.getSerializableExtra("newpost");
                    // Rebuilds the same list object with the new post in front. For example, [A,
                    // B] becomes [N, A, B]. The cache is then cleared so the next page fetch
                    // reflects the new post.
                    List<PostInfo> infos = new ArrayList<PostInfo>();
                    infos.addAll(posts);
                    posts.clear();
                    posts.add(post);
                    posts.addAll(infos);
                    adapter.setData(posts);
                    if (httpUtils != null) {
                        httpUtils.sHttpCache.clear();
                    }
                }
                break;
            case 11:
                // Replaces the row remembered in index by the last item click. The bound check
                // keeps set() inside the list.
                PostInfo info = (PostInfo) data.getSerializableExtra("POSTINFO");
                if (index < posts.size()) {
                    posts.set(index, info);
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_network_text:
                if (!isNetworkConnected()) {
                    showToast(R.string.badnetwork);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                    retryView.setVisibility(View.GONE);
                    // Resetting to 0 makes loadPosts request page 1 again, after the loading view
                    // is shown.
                    pageid = 0;
                    loadPosts();
                }
                break;
            case R.id.btn_post:
                Bundle bundle = new Bundle();
                bundle.putSerializable("CircleInfo", circle);
                // Opens the reply screen for this circle with request code 100.
                startActivityForResult(
                        new Intent(PostListActivity.this, PostReplyActivity.class)
                                .putExtras(bundle), 100);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        umengEvent("PostClicked");
        if (!isNetworkConnected()) {
            showToast(R.string.badnetwork);
        } else {
            // Only positions up to the list size are taken, and the row position minus one is kept
            // in index. For example, position 1 opens posts[0], and a later result code 11 writes
            // back to that same slot.
            if (position <= posts.size()) {
                index = position - 1;
                Intent intent = new Intent(PostListActivity.this,
                        PostDetailActivity.class);
                intent.putExtra("PostInfo", posts.get(index));
                startActivityForResult(intent, 200);
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (!isNetworkConnected()) {
            completeRefresh();
            showToast(R.string.badnetwork);
        } else {
            loadPosts();
        }
    }

    @Override
    public void onRefresh() {
        // When offline, the indicators are completed and a toast is shown. Otherwise paging
        // restarts from page 1.
        if (!isNetworkConnected()) {
            completeRefresh();
            showToast(R.string.badnetwork);
        } else {
            // 将当前页数置为0
            pageid = 0;
            loadPosts();
        }
    }
}
