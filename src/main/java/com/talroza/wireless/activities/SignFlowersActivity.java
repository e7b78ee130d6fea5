/*
 * Lists the user's study-coin records page by page under a header that shows the current coin
 * count and today's sign-in status. initView builds the header and an adapter over the signInfos
 * list, then asks for the first page. Every later page comes from the list's load-more hook, and
 * the inherited pageid counter links the requests together. handleRecordsResponse appends each
 * page to that same signInfos list and turns load-more off once the records fall short of full
 * pages. Tapping the error layout in state 3 resets pageid to 0 and loads again.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.MyFlowerRecordAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.SignInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.EmptyLayout;
import com.talroza.wireless.views.RefreshListView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <ul>
 * 功能：我的学习币明细界面
 * </ul> 
 */
public class SignFlowersActivity extends BaseActivity implements RefreshListView.OnLoadMoreListener{
	/** 列表 */
	RefreshListView listView;
	/** 大的EmptyLayout */
	EmptyLayout emptyLayout;

	/** 签到信息列表 */
	private List<SignInfo> signInfos;
	/** 签到adapter */
	private MyFlowerRecordAdapter adapter;
    /** 是否签到 */
	private boolean isSigned = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_detail);
		ThemeManager.getInstance().apply(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		
		// Defaults to true, so the header keeps the texts from its layout unless the caller passes
		// false.
		isSigned = getIntent().getBooleanExtra("isSigned", true);
		TextView txt_actionTitle=(TextView) getViewById(R.id.tv_title);
		txt_actionTitle.setText("我的学习币");
		emptyLayout = (EmptyLayout) getViewById(R.id.error_layout, true);
		emptyLayout.setErrorType(2);
		listView = (RefreshListView) getViewById(R.id.lv_study);
		listView.setCanRefresh(false);
		listView.setCanLoadMore(true);
		listView.setOnLoadListener(this);
		
		//添加header
		View headview = View.inflate(this, R.layout.view_sign_flower_record, null);
		ThemeManager.getInstance().addSkinViews(headview);
		TextView flowerCountView = ViewHolder.get(headview, R.id.tv_flower_count);
		TextView statusText = ViewHolder.get(headview, R.id.tv_sign_status);
		TextView maxText = ViewHolder.get(headview, R.id.tv_get_max);
		if (!isSigned) {
			maxText.setText("今日可获得2个");
			statusText.setText("今日未签到");
		}
		// Concatenating with "" turns the award count into the header text.
		flowerCountView.setText(""+UserAccount.getInstance().getUser().getCountAward());
		listView.addHeaderView(headview);
		signInfos = new ArrayList<SignInfo>();
		// The adapter is given the same list object that later responses append to.
		adapter = new MyFlowerRecordAdapter(SignFlowersActivity.this, signInfos);
		listView.setAdapter(adapter);
		loadFlowerRecords();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.error_layout:
			if (emptyLayout.getErrorState() == 3) {
				emptyLayout.setErrorType(2);
				pageid = 0;
				loadFlowerRecords();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
			// With no connection the list's load-more state is ended at once and pageid is not
			// advanced, so the next attempt asks for the same page.
			if (!TDevice.hasInternet()) {
				listView.onLoadMoreComplete();
				showToast(R.string.tip_network_err);
			}else{
				loadFlowerRecords();
			}
	}
	
	/** 加载学习币记录 */
	private void loadFlowerRecords(){
		// pageid is advanced before the request, so after a reset to 0 the first request asks for
		// page 1, at 20 items per page.
		pageid++;
		HttpUtil http = new HttpUtil();
		http.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("pageid", ""+pageid);
		params.addQueryStringParameter("pagesize", "20");
		http.send(HttpMethod.GET, AppConfig.URL_SIGN_DETAIL_LIST, params, new SignFlowersCallback(this));
	}
	
	/** 处理请求结果 */
	final void handleRecordsResponse(String result){
		LogUtils.d(result);
		if (!StringUtils.isEmpty(result)) {
			try {
				JSONObject jsoObject = new JSONObject(result);
				if (jsoObject.getBoolean("success")) {
					List<SignInfo> signList = JSON.parseArray(jsoObject.getString("data"), SignInfo.class);
					if (signList == null || signList.size() == 0) {
						this.showToast(R.string.no_data);
					}else{
						// Appends rather than replaces, so records from earlier pages stay in the
						// list.
						signInfos.addAll(signList);
						adapter.setData(signInfos);
					}
					// Load-more stops once fewer than pageid*20 records have arrived. After page 2
					// with 35 records in total, 40 > 35 ends it, while two full pages of 40 keep
					// it on. An empty page also ends it, because the total stays below pageid*20.
					if (pageid * 20 > signInfos.size()) {
						listView.setCanLoadMore(false);
					}
				} else {
					showToast(jsoObject.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
