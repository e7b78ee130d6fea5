/*
 * Shows a paged feed of activity entries, either for the logged-in user or for a friend. The
 * "which" intent extra chooses between them: the value 5 means a friend, whose id and name come
 * from the "id" and "name" extras. loadDynas increments pageIndex for each request, and onRefresh
 * first sets it back to 0. A row click opens DynasComments for a result. The returned reply and
 * praise changes are applied to the matching entry in dynas, and the list is pushed back to the
 * adapter. finish reports RESULT_OK only when the adapter says its data changed.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.FriendNewsAdapter;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.ExamDiaryFrirendsNewsBean;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class PersonalDynas extends BaseActivity implements
        RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener {

    RefreshListView listView;

    /**
     * Indexed by row position minus one on click, and by the returned "position" in
     * onActivityResult.
     */
    List<ExamDiaryFrirendsNewsBean> dynas = new ArrayList<ExamDiaryFrirendsNewsBean>();
    View emptyView;

    FriendNewsAdapter adapter;

    // 当前页号
    int pageIndex = 0;
    // 取得是个人的动态还是某一friend的动态
    int sourceType = -1;
    // 好友的id和名字
    int friendId = -1;
    String friendName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynas);
        findViewById(R.id.btn_back).setVisibility(View.GONE);
        sourceType = getIntent().getIntExtra("which", -1);
        if (sourceType != 5) {
            ((TextView) findViewById(R.id.top_title)).setText("我的动态列表");
            emptyView = getViewById(R.id.ll_empty_dynas);
        } else {
            friendId = getIntent().getIntExtra("id", -1);
            // friendName starts empty, so this yields just the name. If the extra is missing,
            // getStringExtra returns null and the title reads "null的动态列表".
            friendName = friendName + getIntent().getStringExtra("name");
            ((TextView) findViewById(R.id.top_title)).setText(friendName + "的动态列表");
            emptyView = getViewById(R.id.ll_empty_box);
        }

        listView = (RefreshListView) this.findViewById(R.id.rlv_my_dynas);
        listView.setAutoLoadMore(true);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        adapter = new FriendNewsAdapter(this);
        listView.setAdapter(adapter);

        listView.pull2RefreshManually();
    }

    /**
     * When offline, it shows a toast and stops the indicators before touching pageIndex, so the
     * next attempt asks for the same page. Otherwise pageIndex goes up first, so a refresh (which
     * sets it to 0) requests page 1 with 15 items.
     */
    private void loadDynas() {
        if (!isNetworkConnected()) {
            showToast(R.string.badnetwork);
            completeRefresh();
            return;
        }

        pageIndex++;
        User user = UserAccount.getInstance().getUser();

        MyRequestParams params = new MyRequestParams();
        // 查看个人动态还是好友动态
        if (sourceType == 5) {
            params.addQueryStringParameter("id", String.valueOf(friendId));
        } else {
            params.addQueryStringParameter("id", String.valueOf(user.id));
        }
        params.addQueryStringParameter("pagesize", String.valueOf(15));
        params.addQueryStringParameter("pageid", String.valueOf(pageIndex));
        HttpUtils https = new HttpUtils();
        // Clears the static xUtils cache so each page is fetched fresh rather than served from a
        // cached GET.
        HttpUtils.sHttpCache.clear();
        https.send(HttpMethod.GET, TKOnlineApplication.URL_OTHER_DYNAS, params, new PersonalDynasCallback(
                PersonalDynas.this));
    }

    final void completeRefresh() {
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
    }

    @Override
    public void finish() {
        // The adapter's change flag is reported to the caller as RESULT_OK and then cleared, so it
        // is not reported again.
        if(adapter.isChanged()) {
            setResult(RESULT_OK);
        }
        adapter.setIsChanged(false);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the one used by onItemClick. The extras say where the entry sits and
        // what changed in the comments screen.
        if(requestCode == 100 && resultCode == RESULT_OK && data != null) {
            int position = data.getIntExtra("position", -1);
            int replaysCount = data.getIntExtra("addCommentsNum", -1);
            boolean isPraised = data.getBooleanExtra("isPraiseChange", false);
            System.out.println("-->isPraiseChange="+isPraised+",addCommentsNum="+replaysCount+", position="+position);
            // A missing position (-1) skips every update. Reply counts grow only by a positive
            // addCommentsNum.
            if(position >= 0) {
                if(replaysCount > 0) {
                    dynas.get(position).setReplysCount(dynas.get(position).getReplysCount() + replaysCount);
                }
                // isPraiseChange toggles the praise state. For example, an entry already praised
                // by me with 5 praises becomes 4 and not praised, and an unpraised one becomes 6
                // and praised.
                if(isPraised) {
                    boolean isIpraised = dynas.get(position).isIpraised();
                    int praiseCount = dynas.get(position).getPraise();
                    if(isIpraised) {
                        dynas.get(position).setPraise(praiseCount - 1);
                    }else {
                        dynas.get(position).setPraise(praiseCount + 1);
                    }
                    dynas.get(position).setIpraised(!isIpraised);
                }
                // The adapter is refreshed only when a count or the praise state actually changed.
                if(replaysCount > 0 || isPraised) {
                    adapter.setData(dynas);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // 将当前页数置为0
        pageIndex = 0;
        loadDynas();
    }

    @Override
    public void onLoadMore() {
        loadDynas();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(PersonalDynas.this, DynasComments.class);
        Bundle bundle = new Bundle();
        // i - 1 turns the row position into a dynas index. That index is sent as "position" so the
        // result can find the same entry.
        bundle.putSerializable("dynas",dynas.get(i-1));
        bundle.putInt("position", i-1);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }
}
