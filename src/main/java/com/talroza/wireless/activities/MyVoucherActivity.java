/*
 * Shows the user's vouchers in a pull-to-refresh list that loads further pages automatically.
 * initView builds the list with an adapter over the datas list and requests the first page.
 * loadVouchers bumps the inherited pageid counter before each GET, so resetting it to 0, on
 * refresh or when retrying from the empty view, fetches page 1. setData parses a response string,
 * clears datas only for page 1 and appends the new vouchers. It then switches the empty layout or
 * stops further loading based on the totals.
 */
package com.talroza.wireless.activities;

import static com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.MyVoucherAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.VoucherInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代金券列表页面.
 */
public class MyVoucherActivity extends BaseActivity implements RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {

    /** 可刷新、加载更多的列表 */
    RefreshListView refreshListView;
    EmptyLayout emptyLayout;
    /** 数据源 */
    public List<VoucherInfo> datas;
    // 适配器
    private MyVoucherAdapter voucherAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2130903096);

        ThemeManager.getInstance().apply(this);

        initView();
    }

    /**
     * 初始化View控件
     */
    @Override
    protected void initView() {
        super.initView();
        setActivityTitle("我的代金券");

        getViewById(R.id.btn_rule_activity_my_voucher, true);
        emptyLayout = (EmptyLayout) getViewById(R.id.emptylayout_activity_my_voucher, true);
        // The empty layout starts in state 2 while the first page is requested; setData moves it
        // to state 3 on failure or when nothing was loaded.
        emptyLayout.setErrorType(2);
        refreshListView = (RefreshListView) getViewById(R.id.list_activity_my_voucher);
        refreshListView.setAutoLoadMore(true);
        refreshListView.setOnRefreshListener(MyVoucherActivity.this);
        refreshListView.setOnLoadListener(MyVoucherActivity.this);
        datas = new ArrayList<VoucherInfo>();
        voucherAdapter = new MyVoucherAdapter(this, datas);
        refreshListView.setAdapter(voucherAdapter);
        refreshListView.setOnItemClickListener(this);
        loadVouchers();
            
    }

    @Override
    public void onClick(View v) {
        // Connectivity is checked before the id switch, so an offline click on any view only shows
        // the toast.
        if(!isNetworkConnected()){
            showToast(2131427703);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_rule_activity_my_voucher:
                String ruleUrl = PersistentUtil.getGlobalValue("urlCoupon");
                // A missing stored URL, or the literal text "null", falls back to the built-in
                // rule screen. Otherwise the URL is opened in a web view under the key "URL".
                if (StringUtils.isEmpty(ruleUrl) || ruleUrl.equals("null")) {
                    openActivity(VoucherRuleActivity.class);
                    return;
                }
                Bundle args = new Bundle();
                args.putString("URL", ruleUrl);
                openActivity(WebViewActivity.class, args);
                break;
            case R.id.emptylayout_activity_my_voucher:
                // Only state 3 triggers a retry. pageid goes back to 0 so loadVouchers requests
                // page 1, and the layout returns to state 2 while waiting.
                if (emptyLayout.getErrorState() == 3) {
                    pageid = 0;
                    loadVouchers();
                    emptyLayout.setErrorType(2);
                    return;
                }
                break;
            default:
                break;
        }
    }
    /**
     * 加载代金券列表
     */
    private void loadVouchers() {
        // Incrementing first means pageid always names the page being requested, so a pageid of 0
        // becomes page 1.
        pageid++;
        BkzRequestParams params = new BkzRequestParams();
        HttpUtil util = new HttpUtil();
        util.cacheInMemory(false);
        params.addQueryStringParameter("pageid", ""+pageid);
        params.addQueryStringParameter("pagesize", ""+pagesize);
        
        util.send(GET, AppConfig.URL_GETMYVOUCHER, params, new MyVoucherLoadListener(this));
    }
    protected void setData(String respones) {
        // An empty response leaves the list and the empty layout unchanged.
        if (StringUtils.isEmpty(respones)) {
            return;
        }
        LogUtils.d(respones);
        try {

            JSONObject obj = new JSONObject(respones);
            boolean isSuccess = obj.getBoolean("success");
            
            if (isSuccess) {
                List<VoucherInfo> voucherList = JSON.parseArray(obj.getString("data"), 
                        VoucherInfo.class);
                // An empty page leaves datas as it was, even when it is page 1.
                if (voucherList == null || voucherList.size()==0){
                }else {
                    if(pageid==1){
                        datas.clear();
                    }
                    datas.addAll(voucherList);
                    voucherAdapter.setData(datas);
                }
                // State 3 is shown only when the adapter ends up with no rows.
                if(voucherAdapter.getCount()==0){
                    emptyLayout.setErrorType(3);
                }else {
                    // A short total ends paging. With pagesize 10, a second page of 4 gives 14
                    // vouchers, fewer than 2 * 10 = 20, so load-more is disabled. An empty later
                    // page also leaves the total short and disables it.
                    if (datas != null && datas.size() < pageid * pagesize) {
                        refreshListView.setCanLoadMore(false);
                    }
                }
                
            } else {
                // On a server-side failure the text under "messages" is shown and the layout
                // switches to state 3.
                showToast(obj.getString("messages"));
                emptyLayout.setErrorType(3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON or missing keys also end in state 3.
            emptyLayout.setErrorType(3);
        }
    }

    @Override
    public void onRefresh() {
        if (!TDevice.hasInternet()) {
            showToast(2131427703);
        }else{
            // Refresh restarts from page 1 by resetting the counter that loadVouchers increments.
            pageid = 0;
            loadVouchers();
        }
    }
    @Override
    public void onLoadMore() {
        if (!TDevice.hasInternet()) {
            showToast(2131427703);
        }else{
            // Load-more keeps pageid as it is, so the following page is requested.
            loadVouchers();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        super.onItemClick(arg0, arg1, arg2, arg3);
        if(!isNetworkConnected()){
            showToast(2131427703);
            return;
        }
        // The list position is shifted down by one before use, so position 0 gives -1 and is
        // ignored, as is any position past the end of datas. A valid position is only stored in
        // index.
        index = arg2 - 1;
        if(index<0 || index>=datas.size()){
            return;
        }
    }
}
