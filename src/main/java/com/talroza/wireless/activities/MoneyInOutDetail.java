/*
 * Shows the signed-in user's income and expense records (titled 收支明细) as a list that grows page by
 * page, with load-more but no pull-to-refresh. initView builds the list around an empty
 * cashDetails list and requests the first page. loadCashList asks for page pageid+1. setData
 * parses a JSON reply: on success it advances pageid, appends the rows and turns load-more off
 * once a page comes back short. onLoadMore asks for the next page only when the device has a
 * connection.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.MoneyDetailAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CashDetailInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyInOutDetail extends BaseActivity implements OnLoadMoreListener{


	EmptyLayout emptyLayout;
	
	RefreshListView listView;
	
	private MoneyDetailAdapter moneyDetailAdapter;
	
	private List<CashDetailInfo> cashDetails;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_moneydetail);
		//更换主题
		ThemeManager.getInstance().apply(this);
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		
		setActivityTitle("收支明细");
		
		emptyLayout =  (EmptyLayout) getViewById(R.id.error_layout,true);
		emptyLayout.setErrorType(2);    //加载中
		
		listView = (RefreshListView) getViewById(R.id.lv_common);
		
		//加载更多列表
		listView.setCanRefresh(false);
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setOnLoadListener(this);
		
		// The adapter is given this same list, and setData later appends into it, so rows collect
		// across pages.
		cashDetails = new ArrayList<CashDetailInfo>();
		moneyDetailAdapter = new MoneyDetailAdapter(this, cashDetails);
		listView.setAdapter(moneyDetailAdapter);
		loadCashList();
	}

	private void loadCashList(){
		// pageid is advanced only once the requested page has arrived. While parsing, it already
		// holds the number of the page just returned.
		HttpUtil httpUtil = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("pageid", ""+(pageid+1));
		params.addQueryStringParameter("pagesize", ""+pagesize);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_CASH_LIST, params, new MoneyDetailLoadListener (this));
	}

	/**
	 * 数据填充
	 * @param string
	 */
	protected void setData(String string) {
		// An empty reply is ignored, so the layout keeps whatever state it was in, such as
		// loading.
		if(!StringUtils.isEmpty(string)){
			LogUtils.d(string);
			JSONObject obj;
			try {
				obj = new JSONObject(string);
				if(obj.getBoolean("success")){
					List<CashDetailInfo> lst = JSON.parseArray(obj.getString("data"), CashDetailInfo.class);
					// pageid is advanced even when the page is empty, so the check below can tell
					// the first page (pageid 1) from later ones.
					pageid++;
					
					if(null == lst || lst.size()==0){
						// Error type 3 is the empty-page view; it is used only when the very first
						// page has no rows.
						if(pageid == 1){//第一页数据为空，显示空页面
							emptyLayout.setErrorType(3);
						}
						else{//非第一页无数据，给出提示
						
							showToast(R.string.error_get_list_data_fail);
						}
						
					}
					else{   //获取到了收支数据处理UI显示
						cashDetails.addAll(lst);
						moneyDetailAdapter.setData(cashDetails);
						// The load-more check: with pagesize 20, after page 2 arrives with 15 rows
						// the total is 35, and 35 < 2*20 = 40, so load-more is turned off.
						if (cashDetails.size()<pageid*pagesize) {
							listView.setCanLoadMore(false);
						}
					}
					
					
				}else{
					// A reply whose success flag is false shows the server's "messages" text and
					// switches the layout to error type 1.
					showToast(obj.getString("messages"));
					
					emptyLayout.setErrorType(1);
				}
			} catch (JSONException e) {			
				e.printStackTrace();
				// A malformed reply also ends in error type 1.
				emptyLayout.setErrorType(1);
			}
		}
	}
	@Override
	public void onLoadMore() {
		if (!TDevice.hasInternet()) {
			// No request is sent here, so onLoadMoreComplete has to end the list's load-more
			// state.
			listView.onLoadMoreComplete();
			showToast(R.string.error_no_network);
		}else {
			loadCashList();
		}
		
	}
	
}
