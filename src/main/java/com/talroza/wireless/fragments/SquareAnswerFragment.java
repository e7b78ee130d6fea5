/*
 * Shows the question square: a pull-to-refresh, auto-paging list of online questions with a banner
 * of ads as a list header. onActivityCreated runs initView, which builds the header and list,
 * binds the adapter to the shared questions list and sends the first request. loadPage advances
 * the inherited pageid and sends a GET whose reply goes to an AnswerLoadCallback holding this
 * fragment. parseResponse and finishRefresh are package-visible, so that callback can reach them.
 * Page 1 comes from the banner URL and carries both ads and questions; later pages come from the
 * question URL.
 */
package com.talroza.wireless.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.EditQuestionActivity;
import com.talroza.wireless.activities.QuestionDetailActivity;
import com.talroza.wireless.adapters.BannerAdapter;
import com.talroza.wireless.adapters.QuestionAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.Advs;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.talroza.wireless.views.autoscrollviewpager.AutoScrollViewPager;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description: 答疑广场
 */
@SuppressLint("InflateParams") 
public class SquareAnswerFragment extends BaseFragment implements OnItemClickListener,
																  OnLoadMoreListener,
																  OnRefreshListener{
	private AutoScrollViewPager bannerPager;
	LinearLayout bannerIndicators;
	private BannerAdapter bannerAdapter;
	/**
	 * Ads parsed from each page-1 reply; showBanner hands this list to the banner adapter the
	 * first time it runs.
	 */
	List<Advs> advs;
	private View bannerHeader;
	private QuestionAdapter questionAdapter;
	private RefreshListView listView;
	/**
	 * The one list the adapter was built with; parseResponse clears and appends to it in place and
	 * hands it back to the adapter.
	 */
	private List<OnlineQuestionInfo> questions;
	
	View emptyView;
	int pageOffset = 0;
	/**
	 * Sent as the pagesize query parameter on every request.
	 */
	private int pageSize = 20;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout attributes are not resolved against the
		// container.
		return inflater.inflate(R.layout.fragment_square_answer, null);
	}
	private void loadPage(){
		// Incremented before the request, so after onRefresh sets pageid to 0 this call asks for
		// page 1.
		pageid++;
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("pagesize", String.valueOf(pageSize));
		params.addQueryStringParameter("pageid", String.valueOf(pageid));
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		// Page 1 uses the banner URL, whose reply holds the ads under advs and the questions under
		// qas; every later page reads its questions from data.
		String url = pageid == 1 ? AppConfig.URL_SQUARE_BANNER : AppConfig.URL_SQUARE_ONLINEQUES;
		httpUtil.send(HttpMethod.GET, url, params, new AnswerLoadCallback(this));
	}
	
	/**
	 * Ignores an empty reply; any exception from a bad reply is printed and leaves the list
	 * untouched. pageid is read here, when the reply arrives, so it reflects the most recent
	 * loadPage call.
	 */
	final void parseResponse(String resultStr) {
		if (!StringUtils.isEmpty(resultStr)) {
			LogUtils.d(resultStr);
			try {
				JSONObject res = new JSONObject(resultStr);
				if (res.getString("success").equals("true")) {
					List<OnlineQuestionInfo> qs=null;
					if (pageid==1) {
						advs=JSON.parseArray(res.getString("advs"), Advs.class);
						// The header starts hidden, so the banner is built only on the first
						// successful page-1 reply; later refreshes replace advs but do not call
						// showBanner again.
						if(bannerHeader.getVisibility()==View.GONE){
							bannerHeader.setVisibility(View.VISIBLE);
							showBanner();
						};
						qs = JSON.parseArray(res.getString("qas"), OnlineQuestionInfo.class);
					}else {
						qs = JSON.parseArray(res.getString("data"), OnlineQuestionInfo.class);
					}					
					if (qs != null && qs.size() > 0) {
						// Only a non-empty page 1 clears the list, so a refresh that returns
						// nothing keeps the old items and just shows the no-more toast.
						if(pageid==1)questions.clear();
						questions.addAll(qs);
						questionAdapter.setData(questions);
					} else {
						showToast(R.string.no_more);
					}
				}else{
					// When success is not true, the server's messages text is shown as is.
					showToast(res.getString("messages"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 渲染banner的UI
	 * */
	private void showBanner(){
		// Builds the adapter, page listener and dots only once. With a single ad the pager does
		// not auto-scroll; with more it advances every 4000 ms.
		if(bannerAdapter==null){
			bannerAdapter = new BannerAdapter(getActivity(), advs);
		    bannerPager.setAdapter(bannerAdapter);
		    bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));

		    //创建小圆点指示器
		    for(int i = 0; i < advs.size(); i++){
		        ImageView imageView = new ImageView(getActivity());	  
		        // Dots are 15 by 15 raw pixels with a 7 pixel gap, not scaled for screen density.
		        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
		        lp.rightMargin=7;
		        imageView.setLayoutParams(lp);
		        imageView.setImageResource(R.drawable.selector_indicator);
		        // The first dot starts enabled so the selector drawable marks page 0 as current.
		        if(i==0){
		            imageView.setEnabled(true);
		        }else{
		            imageView.setEnabled(false);
		        }		       
		        bannerIndicators.addView(imageView);
		    }
		    
		    //启动广告轮询
		    if(advs.size()>1)bannerPager.startAutoScroll(4000);
		}    
	}
	final void finishRefresh(){
		// Both states are ended on every call, whichever of refresh or load-more started the
		// request.
		listView.onRefreshComplete();//顶部下拉结束
		listView.onLoadMoreComplete();//底部上拉结束
	}
	@Override
	protected void initView() {
		super.initView();
		listView = getViewById(R.id.lv_question);
		emptyView = getViewById(R.id.empty);
		// Clicks on the start-question button arrive in onClick below.
		getViewById(R.id.btn_start_question,true);	
		
		//顶图
		bannerHeader= View.inflate(getActivity(), R.layout.view_ad_layout, null);
		bannerPager = ViewHolder.get(bannerHeader, R.id.ad_pager);
		// Height keeps a 640:210 ratio to screen width; a 1080 pixel wide screen gives
		// 1080*210/640 = 354 pixels after integer division.
		bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				TDevice.getScreenWidth()*210/640
				));
		
		bannerIndicators=ViewHolder.get(bannerHeader, R.id.ad_indic_layout);
		// The header is added before setAdapter, as older ListView versions require, and stays
		// hidden until banner data arrives.
		listView.addHeaderView(bannerHeader);
		bannerHeader.setVisibility(View.GONE);
		listView.setCanRefresh(true);
		listView.setAutoLoadMore(true);
		listView.setCanLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		// The list and adapter must exist before loadPage, because parseResponse writes into them.
		questions = new ArrayList<OnlineQuestionInfo>();
		questionAdapter = new QuestionAdapter(getActivity(),questions);
		listView.setAdapter(questionAdapter);
		loadPage();
		
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		initView();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_start_question:
			openActivity(EditQuestionActivity.class);
			break;
			
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 and 1 are header items, so position p maps to questions index p-2. With 20
		// questions, positions 2 to 21 open details, and anything past that, such as the footer,
		// is ignored.
		if(position>1&&position<=questions.size()+1){//列表前有两个头item
			//统计：在线问答item点击数
			umengEvent("onlinequestion_item");
			OnlineQuestionInfo question = questions.get(position-2);
			Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
			intent.putExtra("onlineQuestionInfo", question);
			startActivity(intent);
		}
			
	}
	//底部加载更多题目
	@Override
	public void onLoadMore() {
		if(!isNetworkConnected()){
			showToast(R.string.tip_network_error);
		}else{
			// Offline, no request is sent and pageid stays as it is.
			loadPage();
		}
	}
	@Override
	public void onRefresh() {
		// Resetting to 0 makes loadPage request page 1, which refetches the ads and replaces the
		// list.
		pageid = 0;
		loadPage();
	}
}
