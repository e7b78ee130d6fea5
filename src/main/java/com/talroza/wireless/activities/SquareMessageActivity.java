/*
 * Lists square messages page by page from URL_SQUARE_MSGS in a RefreshListView that supports
 * pull-to-refresh and automatic load-more. Tapping a message opens its TopUrl. Each request
 * increments the inherited pageid before sending. SquareMessageLoadListener passes the response
 * text to parseMessages, which replaces the list on page 1 and appends on later pages. Refresh and
 * the retry tap reset pageid to 0, so the next request asks for page 1. Opening the screen also
 * zeroes the stored unread count and broadcasts system_message_unread.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.SquareMessageAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.beans.SquareMessage;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.AudioPlayHelper;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SquareMessageActivity extends BaseActivity implements OnItemClickListener, OnLoadMoreListener, OnRefreshListener {
    private List<SquareMessage> messages;
    private SquareMessageAdapter adapter;

    RefreshListView listView;
    EmptyLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        
        ThemeManager.getInstance().apply(this);

        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        
        listView = (RefreshListView) getViewById(R.id.system_msg_list);
        emptyLayout = (EmptyLayout) getViewById(R.id.error_layout, true);
        // Starts in type 2, the same type that the retry path sets before reloading.
        emptyLayout.setErrorType(2);

        // 设置标题
        TextView titleTxt = (TextView) getViewById(R.id.app_title);
        titleTxt.setText("消息列表");

        listView.setCanRefresh(true);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);

        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);

        messages = new ArrayList<SquareMessage>();
        adapter = new SquareMessageAdapter(this, messages);
        listView.setAdapter(adapter);

        loadMessages();

        // 清空未读消息记录，更新消息图像
        PreferenceUtils.setPrefInt(this, "sp_square_msg_count", 0);
        // The preference is zeroed before this broadcast, so any receiver that reads
        // sp_square_msg_count sees 0.
        Intent it = new Intent("com.talroza.wireless.system_message_unread");
        sendBroadcast(it);
    }

    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.error_layout:
            // Retry is accepted only in error states 3 or 1; taps in other states do nothing.
            // Resetting pageid makes loadMessages request page 1.
            if (emptyLayout.getErrorState() == 3
                    || emptyLayout.getErrorState() == 1) {
                emptyLayout.setErrorType(2);
                pageid = 0;
                loadMessages();
            }
            break;

        default:
            break;
        }
    }

    private void loadMessages() {
        // Pre-incremented. From 0 the request asks for page 1, and each later load-more asks for
        // the next page.
        pageid++;

        HttpUtil http = new HttpUtil();
        http.cacheInMemory(false);

        BkzRequestParams params = new BkzRequestParams();
        params.addQueryStringParameter("pageid", pageid + "");
        params.addQueryStringParameter("pagesize", pagesize + "");

        http.send(HttpMethod.GET, AppConfig.URL_SQUARE_MSGS, params, new SquareMessageLoadListener(this));
    }

    /**
     * Package-visible so SquareMessageLoadListener can call it. Empty input is ignored. A false
     * success shows the server's messages text. A true success parses the data array into
     * SquareMessage objects.
     */
    final void parseMessages(String json) {
        if (!StringUtils.isEmpty(json)) {
            LogUtils.d(json);

            try {
                JSONObject jobject = new JSONObject(json);

                boolean success = jobject.getBoolean("success");
                if (success) {
                    List<SquareMessage> currentData = JSON.parseArray(jobject.getString("data"), SquareMessage.class);
                    if (currentData != null && currentData.size() != 0) {
                        // Page 1 replaces the old rows. A refresh therefore discards stale rows
                        // only when the new page has data.
                        if (pageid == 1) {
                            messages.clear();
                        }

                        messages.addAll(currentData);
                        adapter.setData(messages);
                    } else {
                        showToast(R.string.toast_long_press_to_delete);
                    }

                    // An empty adapter after a successful response switches the layout to type 3,
                    // which makes the retry tap active.
                    if (adapter.getCount() == 0) {
                        emptyLayout.setErrorType(3);
                    }

                    // Stops paging once the total falls short of full pages. With pagesize 10 on
                    // page 3, fewer than 30 messages means the last page was partial.
                    if (messages.size() < pageid * pagesize) {
                        listView.setCanLoadMore(false);
                    }
                } else {
                    showToast(jobject.getString("messages"));
                }
            } catch (JSONException e) {
                // A malformed response shows type 3 only when nothing is listed yet, so earlier
                // pages stay visible.
                if (adapter.getCount() == 0) {
                    emptyLayout.setErrorType(3);
                }
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Offline, no request is sent, so pageid does not advance.
        if (! TDevice.hasInternet()) {
            showToast(R.string.no_net_warn);
            return;
        } else {
            loadMessages();
        }
    }

    /**
     * 
     * Describe:条目点击事件处理
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Positions are offset by one: position 1 maps to messages.get(0). Position 0 and anything
        // past the last message are ignored.
        if (position > 0 && position <= messages.size()) {
            SquareMessage message = messages.get(position - 1);

            // Only messages with a non-empty TopUrl navigate; the rest ignore taps.
            if (!StringUtils.isEmpty(message.getTopUrl())) {
                AppManager.getAppManager().gotoActivity(this, message.getTopUrl());
            }
        }
    }

    @Override
    public void onRefresh() {
        if (! TDevice.hasInternet()) {
            showToast(R.string.no_net_warn);
            return;
        } else {
            // Same reset as the retry tap: the next request fetches page 1, and parseMessages then
            // replaces the list.
            pageid = 0;
            loadMessages();
        }
    }

    @Override
    protected void onPause() {
        // Stops AudioPlayHelper playback before the activity pauses.
        AudioPlayHelper.getInstence().stop();
        super.onPause();
    }
}
